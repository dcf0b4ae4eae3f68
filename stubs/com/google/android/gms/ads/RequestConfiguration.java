// Stand-in for the mobile ads SDK's request configuration: the stand-in reads none of it.
package com.google.android.gms.ads;

import java.util.List;

public final class RequestConfiguration {
    public RequestConfiguration(int childDirectedTag, int underAgeOfConsentTag, String maxAdContentRating,
                                List<String> testDeviceIds, Object options) {
    }
}
