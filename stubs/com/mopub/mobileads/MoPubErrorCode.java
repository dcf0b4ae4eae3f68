// Stand-in for the second ad network's error codes.
package com.mopub.mobileads;

public enum MoPubErrorCode {
}
