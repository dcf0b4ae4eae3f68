// Stand-in for an internal of the mobile ads SDK: marks a session in which initialization is unavailable.
package com.google.android.gms.internal.ads;

public final class UnavailableInitializationStatus {
    public UnavailableInitializationStatus(MobileAdsSettingManager manager) {
    }
}
