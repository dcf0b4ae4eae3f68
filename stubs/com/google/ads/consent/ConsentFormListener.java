// Stand-in for the ad consent SDK's form callback: a closed (with the choice), b error, c loaded, d opened.
package com.google.ads.consent;

public abstract class ConsentFormListener {
    public abstract void a(ConsentStatus consentStatus, boolean userPrefersAdFree);

    public abstract void b(String errorDescription);

    public abstract void c();

    public abstract void d();
}
