/*
 * Extension properties and functions on MoPubAd that reach the ad's state through its
 * adViewController, plus listener entry points. When adViewController is null, getters fall back
 * to 0, null or an empty map, and setters and actions return without effect. Loading first stores
 * a resolved size on the controller and then starts its load. Setting content is queued on the
 * controller's handler rather than applied at once. The listener functions pass the ad itself, as
 * the listener type, into the no-op defaults of the fullscreen and inline helpers.
 */
package ad.defaults

import android.location.Location
import android.view.View
import com.mopub.common.MoPub
import com.mopub.common.MoPubReward
import com.mopub.mobileads.MoPubAd
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView
import java.util.TreeMap

@Suppress("unused")
object MoPubAdDefaults {

    //
    // Properties
    //

    val MoPubAd.adWidth: Int
        get() = adViewController?.adWidth ?: 0

    /**
     * Like the width, this gives 0 when there is no controller, so 0 can mean either no size or no
     * controller.
     */
    val MoPubAd.adHeight: Int
        get() = adViewController?.adHeight ?: 0

    val MoPubAd.adUnitId: String?
        get() = adViewController?.adUnitId

    /**
     * Setters on this object return silently when the controller is absent, so a value set before
     * a controller exists is not kept.
     */
    fun MoPubAd.setAdUnitId(adUnitId: String) {
        adViewController?.apply { this.adUnitId = adUnitId }
    }

    val MoPubAd.keywords: String?
        get() = adViewController?.keywords

    fun MoPubAd.setKeywords(keywords: String?) {
        adViewController?.apply { this.keywords = keywords }
    }

    /**
     * Gives null whenever MoPub.canCollectPersonalInformation() is false, even if keywords are
     * stored; the setter below stores them without checking consent.
     */
    val MoPubAd.userDataKeywords: String?
        get() = if (MoPub.canCollectPersonalInformation())
            adViewController?.userDataKeywords
        else null

    fun MoPubAd.setUserDataKeywords(keywords: String?) {
        adViewController?.apply { userDataKeywords = keywords }
    }

    val MoPubAd.location: Location?
        get() = adViewController?.location

    /**
     * Returns a new TreeMap copy, so changing the result does not change the controller's extras;
     * a missing controller or map yields an empty map, and keys come back in sorted order.
     */
    val MoPubAd.localExtras: Map<String, Any?>
        get() = adViewController?.mLocalExtras?.let { TreeMap(it) } ?: TreeMap()

    fun MoPubAd.setLocalExtras(localExtras: Map<String, Any?>) {
        // The caller's map is copied into a new TreeMap, so later edits to it are not seen by the
        // controller.
        adViewController?.apply { this.mLocalExtras = TreeMap(localExtras) }
    }


    //
    // Functions
    //

    fun MoPubAd.loadAd() {
        adViewController?.apply {
            // this@loadAd is needed because inside apply the receiver is the controller; the size
            // is stored before the controller's loadAd call.
            mRequestedAdSize = this@loadAd.resolveAdSize()
            loadAd()
        }
    }

    /**
     * Returns the controller's result, or false when there is no controller.
     */
    fun MoPubAd.loadFailUrl(errorCode: MoPubErrorCode) = adViewController?.loadFailUrl(errorCode) ?: false

    fun MoPubAd.pauseAutoRefresh() {
        // Pausing passes false to setAutoRefreshStatus, while resuming goes through resumeRefresh
        // rather than passing true.
        adViewController?.apply { setAutoRefreshStatus(false) }
    }

    fun MoPubAd.resumeAutoRefresh() {
        adViewController?.apply { resumeRefresh() }
    }

    fun MoPubAd.setAdContentView(view: View) {
        adViewController?.apply {
            // The type check is made on the ad the controller holds, not on the receiver of this
            // function.
            val ad = moPubAd
            // Only MoPubView ads get new content, and other ad types are ignored. The swap is
            // posted to mHandler instead of running inline.
            if (ad is MoPubView) {
                mHandler.post(
                    AdContentViewUpdater(
                        this, ad,
                        view
                    )
                )
            }
        }
    }

    //
    // Listeners
    //

    fun onAdExpanded(ad: MoPubAd) = InlineListenerDefaults.onAdExpanded(ad)

    /**
     * Each listener function here passes the ad as the listener, and the defaults ignore it, so
     * these calls have no effect.
     */
    fun onAdCollapsed(ad: MoPubAd) = InlineListenerDefaults.onAdCollapsed(ad)

    fun onAdPauseAutoRefresh(ad: MoPubAd) = InlineListenerDefaults.onAdPauseAutoRefresh(ad)

    fun onAdResumeAutoRefresh(ad: MoPubAd) = InlineListenerDefaults.onAdResumeAutoRefresh(ad)

    fun onAdDismissed(ad: MoPubAd) = FullscreenListenerDefaults.onAdDismissed(ad)

    fun onAdComplete(ad: MoPubAd, moPubReward: MoPubReward) =
        FullscreenListenerDefaults.onAdComplete(ad, moPubReward)

}
