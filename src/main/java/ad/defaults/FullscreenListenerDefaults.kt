/*
 * Holds bodies for fullscreen completion and dismissal events that take the listener, and the
 * reward on completion, and return without using them.
 */
package ad.defaults

import com.mopub.common.MoPubReward
import com.mopub.mobileads.AdLifecycleListener

// Set callbacks to "do nothing"
object FullscreenListenerDefaults {
    fun onAdComplete(handler: AdLifecycleListener.FullscreenInteractionListener, moPubReward: MoPubReward) {}
    fun onAdDismissed(handler: AdLifecycleListener.FullscreenInteractionListener) {}
}
