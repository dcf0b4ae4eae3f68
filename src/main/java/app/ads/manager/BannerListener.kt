/*
 * Each click first goes through checkAdsClickLimit, and its result is stored as the last banner
 * click. Only then is the ban read, so the click just counted can be the one that bans. Every
 * other banner event is ignored.
 */
package app.ads.manager

import android.content.Context
import com.garvezo.qr.code.scanner.adutils.AdBanner
import com.garvezo.qr.code.scanner.adutils.checkAdsClickLimit
import com.garvezo.qr.code.scanner.adutils.isNotBanned
import com.garvezo.qr.code.scanner.adutils.makeGone
import com.garvezo.qr.code.scanner.adutils.setLastBannerClick
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView

/** MoPub banner listener: a click counts toward the click limit, and a ban removes the banner. */
class BannerListener(private val banner: AdBanner, private val context: Context) : MoPubView.BannerAdListener {
    override fun onBannerClicked(view: MoPubView) {
        setLastBannerClick(context, checkAdsClickLimit(context))
        if (!isNotBanned(context)) {
            // The banner is destroyed, not just hidden, so it loads no more ads once the user is
            // banned.
            banner.mopubView.destroy()
            makeGone(banner.mopubView)
        }
    }

    override fun onBannerLoaded(view: MoPubView) {}

    override fun onBannerFailed(view: MoPubView, errorCode: MoPubErrorCode) {}

    override fun onBannerExpanded(view: MoPubView) {}

    override fun onBannerCollapsed(view: MoPubView) {}
}
