package app.ads.manager

import android.app.Activity
import android.content.Context
import com.garvezo.qr.code.scanner.adutils.checkAdsClickLimit
import com.garvezo.qr.code.scanner.adutils.getMainPreferences
import com.garvezo.qr.code.scanner.adutils.isNotBanned
import com.garvezo.qr.code.scanner.adutils.isPro
import com.garvezo.qr.code.scanner.adutils.setActionCounter
import com.garvezo.qr.code.scanner.adutils.setLastInterstitialClick
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

/**
 * Counts the user's actions (each screen reports its weight) and shows the loaded interstitial
 * once they add up to ACTIONS_PER_INTERSTITIAL. A premium or banned user never gets one.
 */
object AdManager {
    const val ACTIONS_PER_INTERSTITIAL = 10

    var interstitialAd: InterstitialAd? = null

    fun recordActionAndMaybeShow(context: Context, weight: Int) {
        if (isPro(context)) return
        val count = getMainPreferences(context).getInt("KEY_SP_ACTION_COUNTER", 0) + weight
        val ad = interstitialAd
        if (count >= ACTIONS_PER_INTERSTITIAL && ad != null && ad.isLoaded && isNotBanned(context)) {
            setActionCounter(context, 0)
            ad.show()
        } else {
            setActionCounter(context, count)
        }
    }

    /**
     * Loads the interstitial for a non-premium, non-banned user when allowed (15 minutes after the
     * last interstitial click); a click counts toward the click limit, a close loads the next one.
     */
    fun loadInterstitial(activity: Activity, adRequest: AdRequest?, allowed: Boolean, showWhenLoaded: Boolean) {
        if (isPro(activity) || !allowed || !isNotBanned(activity)) return
        val request = adRequest ?: AdRequest(AdRequest.Builder())
        val ad = InterstitialAd(activity)
        ad.setAdUnitId(INTERSTITIAL_UNIT_ID)
        ad.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                if (showWhenLoaded) ad.show()
            }

            override fun onAdClicked() {
                setLastInterstitialClick(activity, checkAdsClickLimit(activity))
            }

            override fun onAdClosed() {
                ad.loadAd(request)
            }
        })
        interstitialAd = ad
        ad.loadAd(request)
    }

    private const val INTERSTITIAL_UNIT_ID = "ca-app-pub-interstitial"
}
