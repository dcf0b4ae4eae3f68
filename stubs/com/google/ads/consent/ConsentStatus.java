// Stand-in for the ad consent SDK's consent status.
package com.google.ads.consent;

/** The user's consent for ads. */
public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
