// Stand-in for the second ad network's ad interface: an ad with its controller and size.
package com.mopub.mobileads;

import android.graphics.Point;

public interface MoPubAd extends AdLifecycleListener.FullscreenInteractionListener,
        AdLifecycleListener.InlineInteractionListener {

    /** The controller that loads this ad, null once destroyed. */
    AdViewController getAdViewController();

    /** The ad's size in dp (x width, y height). */
    Point resolveAdSize();
}
