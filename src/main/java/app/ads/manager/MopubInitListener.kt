package app.ads.manager

import com.garvezo.qr.code.scanner.adutils.AdBanner
import com.garvezo.qr.code.scanner.adutils.getLastInterstitialClick
import com.garvezo.qr.code.scanner.adutils.hasElapsedMinutes
import com.mopub.common.SdkInitializationListener

/** Once MoPub is initialized, loads what AdBanner loads when it already was: the banner, then the interstitial. */
class MopubInitListener(private val banner: AdBanner) : SdkInitializationListener {
    override fun onInitializationFinished() {
        AdBanner.updateMopubBanner(banner, banner.activity)
        if (banner.mopubLoadEnabled) {
            AdManager.loadInterstitial(banner.activity, null,
                hasElapsedMinutes(getLastInterstitialClick(banner.activity), 15), false)
        }
    }
}
