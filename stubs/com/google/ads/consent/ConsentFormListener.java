// Stand-in for the ad consent SDK's form callback: closed (with the choice), error, loaded, opened.
package com.google.ads.consent;

public abstract class ConsentFormListener {
    public abstract void onConsentFormClosed(ConsentStatus consentStatus, boolean userPrefersAdFree);

    public abstract void onConsentFormError(String errorDescription);

    public abstract void onConsentFormLoaded();

    public abstract void onConsentFormOpened();
}
