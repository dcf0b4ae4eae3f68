package app.ads.manager

import com.garvezo.qr.code.scanner.adutils.AdBanner
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/** Loads the AdMob banner once the Mobile Ads SDK has finished initializing. */
class AdLoadCallback(private val banner: AdBanner, private val adRequest: AdRequest?) : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        AdBanner.updateAdmobBanner(banner, banner.activity, adRequest)
    }
}
