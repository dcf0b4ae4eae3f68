package app.ads.manager

import android.content.Context
import com.garvezo.qr.code.scanner.adutils.AdBanner
import com.garvezo.qr.code.scanner.adutils.checkAdsClickLimit
import com.garvezo.qr.code.scanner.adutils.isNotBanned
import com.garvezo.qr.code.scanner.adutils.setLastBannerClick
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest

/** AdMob banner listener: a click counts toward the click limit, then a fresh banner loads, or none once banned. */
class AdListenerImpl(private val banner: AdBanner, private val adRequest: AdRequest, private val context: Context) : AdListener() {
    override fun onAdClicked() {
        setLastBannerClick(context, checkAdsClickLimit(context))
        AdBanner.updateAdmobBanner(banner, context, if (isNotBanned(context)) adRequest else null)
    }
}
