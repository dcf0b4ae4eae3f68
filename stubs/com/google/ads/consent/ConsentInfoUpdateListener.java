// Stand-in for the ad consent SDK's update callback.
package com.google.ads.consent;

/** Told the outcome of a consent information update. */
public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
