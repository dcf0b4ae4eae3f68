// Stand-in for the second ad network's ad interaction listener types.
package com.mopub.mobileads;

public interface AdLifecycleListener {
    interface FullscreenInteractionListener {
    }

    interface InlineInteractionListener {
    }
}
