// Stand-in for an internal of the mobile ads SDK: the ad network adapter creator (there are no adapters).
package com.google.android.gms.internal.ads;

public final class AdapterCreator {
}
