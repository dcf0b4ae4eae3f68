// Stand-in for the second ad network's reward of a full-screen ad.
package com.mopub.common;

public final class MoPubReward {
}
