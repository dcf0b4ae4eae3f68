// Stand-in for the mobile ads SDK's own network adapter class; only used as the key of request extras.
package com.google.ads.mediation.admob;

/** Key class under which the ad request keeps its own network's extras (e.g. "npa"). */
public final class AdMobAdapter {
}
