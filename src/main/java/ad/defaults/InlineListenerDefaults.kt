/*
 * Gives inline ads bodies for expand, collapse, pause-refresh and resume-refresh events that each
 * receive the listener and return without reading or changing it.
 */
package ad.defaults

import com.mopub.mobileads.AdLifecycleListener

// Set callbacks to "do nothing"
object InlineListenerDefaults {
    fun onAdExpanded(handler: AdLifecycleListener.InlineInteractionListener) {}
    fun onAdCollapsed(handler: AdLifecycleListener.InlineInteractionListener) {}
    fun onAdPauseAutoRefresh(handler: AdLifecycleListener.InlineInteractionListener) {}
    fun onAdResumeAutoRefresh(handler: AdLifecycleListener.InlineInteractionListener) {}
}
