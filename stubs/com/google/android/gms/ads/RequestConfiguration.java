// Stand-in for the mobile ads SDK's request configuration: keeps the test device ids.
package com.google.android.gms.ads;

import java.util.List;

public final class RequestConfiguration {
    final List<String> testDeviceIds;

    /** The audience tags, the content rating and the last option are not used by the stand-in. */
    public RequestConfiguration(int childDirectedTag, int underAgeOfConsentTag, String maxAdContentRating,
                                List<String> testDeviceIds, Object options) {
        this.testDeviceIds = testDeviceIds;
    }
}
