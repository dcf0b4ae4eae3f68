// Stand-in for the ad consent SDK's stored consent data: with no server, the request location stays unknown.
package com.google.ads.consent;

public final class ConsentData {
    /** In the EEA or unknown: always, as there is no server to tell. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
