/*
 * These Robolectric tests cover ads and billing around MainActivity. The installer decides between
 * the AdMob and the MoPub banner, and the answer on the consent form is stored and passed on.
 * Clicks count toward a limit that bans the banner, and weighted actions add up to an
 * interstitial. A purchase that stays unpaid keeps the ads, while a purchase the store reports
 * removes them. Each test starts the activity itself through launch() and reads the results from
 * preferences and from the ad_view strip.
 */
package com.garvezo.qr.code.scanner

import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.ads.manager.AdManager
import app.ads.manager.BillingManager
import com.android.billingclient.api.BillingClientImpl
import com.android.billingclient.api.Purchase
import com.garvezo.qr.code.scanner.adutils.checkAdsClickLimit
import com.garvezo.qr.code.scanner.adutils.getDefaultPreferences
import com.garvezo.qr.code.scanner.adutils.getMainPreferences
import com.garvezo.qr.code.scanner.adutils.getPersonalizedAdsConsent
import com.garvezo.qr.code.scanner.adutils.isNotBanned
import com.garvezo.qr.code.scanner.adutils.isPro
import com.garvezo.qr.code.scanner.adutils.setLastAdsClick
import com.garvezo.qr.code.scanner.adutils.showBarcodeDetailFragment
import com.mopub.common.MoPub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPackageManager
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.TimeUnit

class AdsTest : AppTest() {
    /**
     * MainActivity adds both the AdMob and the MoPub banner views to this strip.
     */
    private fun adView(): RelativeLayout = activity.findViewById(R.id.ad_view)

    /** The "Ad" box a banner stand-in shows, if one is loaded. */
    private fun shownBanner(): View? = (0 until adView().childCount).map { adView().getChildAt(it) as ViewGroup }
        .firstOrNull { it.visibility == View.VISIBLE && it.childCount > 0 }?.getChildAt(0)

    /**
     * Clicks the item at this index in the consent dialog and then idles, so the banner load it
     * triggers has run. Index 0 stores PERSONALIZED and index 1 stores NON_PERSONALIZED.
     */
    private fun answerConsentForm(option: Int) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option)
        idle()
    }

    @Test
    fun playStoreInstallAsksConsentThenLoadsTheAdMobBanner() {
        // Removing the stored consent makes launch show the consent form again.
        getDefaultPreferences(context).edit().remove("IS_PERSONALIZED").apply()
        // The Play Store installed the app (Robolectric keeps installers in this map).
        ReflectionHelpers.getStaticField<MutableMap<String, String>>(ShadowPackageManager::class.java, "packageInstallerMap")[context.packageName] = "com.android.vending"
        launch()
        // No banner shows until the consent form is answered.
        assertEquals(null, shownBanner())
        answerConsentForm(0)
        assertEquals("PERSONALIZED", getPersonalizedAdsConsent(context))
        assertTrue(getDefaultPreferences(context).getBoolean("IS_EEA_SP", false))
        assertEquals("Ad", (shownBanner() as TextView).text)
        // A Play Store installer picks AdMob, so the shown box sits directly inside an AdView.
        assertTrue(shownBanner()!!.parent is com.google.android.gms.ads.AdView)
    }

    @Test
    fun otherInstallLoadsTheMoPubBannerWithTheConsentGiven() {
        getDefaultPreferences(context).edit().remove("IS_PERSONALIZED").apply()
        // No installer is set here, so the app does not count as a Play Store install and MoPub is
        // used.
        launch()
        answerConsentForm(1)
        assertEquals("NON_PERSONALIZED", getPersonalizedAdsConsent(context))
        // The non-personalized answer reaches MoPub too, which may then not collect personal
        // information.
        assertFalse(MoPub.canCollectPersonalInformation())
        assertTrue(shownBanner()!!.parent is com.mopub.mobileads.MoPubView)
    }

    @Test
    fun thirdBannerClickWithinThreeHoursBansTheBanner() {
        launch()
        shownBanner()!!.performClick()
        shownBanner()!!.performClick()
        assertTrue(isNotBanned(context))
        // The third click within the window bans the user. BannerListener then destroys the MoPub
        // banner, so nothing visible is left in the strip.
        shownBanner()!!.performClick()
        assertFalse(isNotBanned(context))
        assertEquals(null, shownBanner())
    }

    @Test
    fun clickLimitCountsWithinThreeHoursAndTheBanEndsAfter36Hours() {
        val now = System.currentTimeMillis()
        // After this check the counter is 1. With the last click set to now, the next two checks
        // reach the limit. That bans the user, stores BAN_TIME_STAMP at least 36 hours ahead and
        // resets the counter to 0.
        setLastAdsClick(context, now - TimeUnit.HOURS.toMillis(3))
        checkAdsClickLimit(context)
        assertEquals(1, getDefaultPreferences(context).getLong("ADS_CLICK_COUNTER", 0))
        setLastAdsClick(context, now)
        checkAdsClickLimit(context)
        checkAdsClickLimit(context)
        assertFalse(isNotBanned(context))
        assertEquals(0, getDefaultPreferences(context).getLong("ADS_CLICK_COUNTER", -1))
        val ban = getDefaultPreferences(context).getLong("BAN_TIME_STAMP", 0)
        assertTrue(ban - now >= TimeUnit.HOURS.toMillis(36))
        // Setting the ban stamp to the current time lifts the ban.
        getDefaultPreferences(context).edit().putLong("BAN_TIME_STAMP", System.currentTimeMillis()).apply()
        assertTrue(isNotBanned(context))
    }

    @Test
    fun interstitialShowsOnceTheActionsAddUp() {
        launch()
        showBarcodeDetailFragment(activity, codeData("some text"))
        idle()
        // Three copies leave the counter at 8, still under ACTIONS_PER_INTERSTITIAL of 10, so no
        // interstitial shows yet.
        repeat(3) { click(R.id.btCopy) }
        assertFalse(ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true)
        assertEquals(8, getMainPreferences(context).getInt("KEY_SP_ACTION_COUNTER", 0))
        // The fourth copy reaches the threshold. AdManager resets the counter to 0 and shows the
        // loaded interstitial, which then no longer counts as loaded.
        click(R.id.btCopy)
        val interstitial = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(interstitial.isShowing)
        assertEquals(0, getMainPreferences(context).getInt("KEY_SP_ACTION_COUNTER", -1))
        assertFalse(AdManager.interstitialAd!!.isLoaded)
    }

    @Test
    fun removeAdsStartsThePurchaseWhichEndsUnpaid() {
        launch()
        // Page 4 of the main pager holds the remove-ads button.
        screen().requireView().findViewById<ViewPager>(R.id.vpMain).currentItem = 4
        idle()
        activity.findViewById<View>(R.id.btRemoveAds).performClick()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Confirming the dialog queries the product, and the remove_ads details are stored in
        // skuDetailsList.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("remove_ads", BillingManager.skuDetailsList.single().sku)
        // The flow ends without payment, so the user stays non-premium and the banner still fills
        // the strip at its own height.
        assertFalse(isPro(context))
        assertEquals(View.VISIBLE, adView().visibility)
        assertNotEquals(null, shownBanner())
        assertEquals(shownBanner()!!.height, adView().height)
        assertTrue(adView().height > 0)
    }

    @Test
    fun purchaseReportedByTheStoreRemovesTheAdsAndIsAcknowledged() {
        val purchase = Purchase("""{"productId":"remove_ads","purchaseToken":"t1","acknowledged":false}""", "")
        // At launch the store reports one remove_ads purchase that is not yet acknowledged.
        BillingClientImpl.setPurchasesForTest(listOf(purchase))
        launch()
        // Reading that purchase at launch makes the user premium, hides the ad strip and
        // acknowledges the purchase.
        assertTrue(isPro(context))
        assertEquals(View.GONE, adView().visibility)
        assertTrue(purchase.c.getBoolean("acknowledged"))
        // Started again: no empty strip where no banner loads.
        launch()
        assertEquals(0, adView().height)
    }
}
