/*
 * Sizes and loads a banner ad through either the Google Mobile Ads SDK or MoPub, picking the
 * network by whether the app was installed from the Play Store. The constructor builds both views
 * and computes an adaptive AdMob size from the screen. It then resolves stored or freshly
 * requested consent and calls initAndLoadAds or initAndLoadMopubAds. Those paths build an
 * AdRequest or set MoPub consent, then hand the banner to the companion update methods, which
 * either show and load a view or destroy and hide it. A premium-state listener set on
 * BillingManager hides the MoPub view once premium is reported.
 */
package com.garvezo.qr.code.scanner.adutils

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import app.ads.manager.AdListenerImpl
import app.ads.manager.AdLoadCallback
import app.ads.manager.AdManager
import app.ads.manager.AdTestDeviceIds
import app.ads.manager.BannerListener
import app.ads.manager.BillingManager
import app.ads.manager.MopubInitListener
import app.ads.manager.PlayStoreInstallCheck
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.dynamic.ObjectWrapper
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.mopub.mobileads.MoPubView
import com.google.android.gms.internal.ads.AdapterCreator
import com.google.android.gms.internal.ads.AdsLog
import com.google.android.gms.internal.ads.Flag
import com.google.android.gms.internal.ads.FlagRegistry
import com.google.android.gms.internal.ads.Flags
import com.google.android.gms.internal.ads.InitializationCompleteTask
import com.google.android.gms.internal.ads.MainThread
import com.google.android.gms.internal.ads.MobileAdsService
import com.google.android.gms.internal.ads.MobileAdsSettingManager
import com.google.android.gms.internal.ads.NotifyListenerTask
import com.google.android.gms.internal.ads.PreInitializer
import com.google.android.gms.internal.ads.UnavailableInitializationStatus
import java.util.Objects

/**
 * Each instance creates both views, but the constructor starts at most one network's load path,
 * and none when isPro is true or isNotBanned is false.
 */
class AdBanner(val activity: Activity,
               idBanner: String,
               idBannerMopub: String,
               val bannerEnabled: Boolean,
               val mopubLoadEnabled: Boolean,
               height1: Int,
               height2: Int,
               padding: Int) {

    var adView: AdView
    var mopubView: MoPubView
    /**
     * Assigned only in the non-Play-Store branch of init. initAndLoadMopubAds reads it when MoPub
     * is not yet initialized, and that method is only called from that same branch, so the value
     * is set before it is read.
     */
    lateinit var sdkConfiguration: SdkConfiguration

    companion object {

        /**
         * Loads and shows the MoPub banner when isPro is false and the banner is enabled,
         * attaching a BannerListener after loadAd; otherwise it tears the view down.
         */
        fun updateMopubBanner(banner: AdBanner, context: Context) {
            val isPremium = isPro(context)

            if (!isPremium && banner.bannerEnabled) {
                banner.mopubView.loadAd()
                makeVisible(banner.mopubView)
                banner.mopubView.bannerAdListener = BannerListener(banner, context)
            } else {
                // The GONE check keeps repeated calls from destroying an already hidden view a
                // second time.
                if (banner.mopubView.visibility != View.GONE) {
                    banner.mopubView.destroy()
                    makeGone(banner.mopubView)
                }
            }
        }

        /**
         * Follows the same rule as updateMopubBanner with one extra condition: a null adRequest,
         * which requestAdsWithConsent passes for pro or banned users, also hides the banner.
         */
        fun updateAdmobBanner(banner: AdBanner, context: Context, adRequest: AdRequest?) {
            val isPremium = isPro(context)

            if (!isPremium && adRequest != null && banner.bannerEnabled) {
                makeVisible(banner.adView)
                banner.adView.loadAd(adRequest)
                banner.adView.setAdListener(AdListenerImpl(banner, adRequest, context))
            } else {
                if (banner.adView.visibility != View.GONE) {
                    banner.adView.destroy()
                    makeGone(banner.adView)
                }
            }
        }


    }

    init {

        // Created up front so the premium listener and the update methods can reference it even
        // when only the AdMob path runs.
        mopubView = MoPubView(activity)

        //ADMOB
        adView = AdView(activity)
        adView.adUnitId = idBanner
        val display = (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density  = outMetrics.density

        // A freshly constructed view has not been laid out yet, so its width is 0 and the full
        // screen width in pixels is used instead.
        var adWidthPixels = adView.width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        // Converts pixels to dp and truncates the result: 1080 px at density 2.75 gives 392.7,
        // which is stored as 392.
        val adWidth = (adWidthPixels / density).toInt()

            var adSize = AdSize.BANNER
            val mainHandler: Handler = MainThread.handler

            // Get the height of the display in dp
            val resources = (activity.applicationContext ?: activity).resources
            // Stays -1 only when the resources, display metrics or configuration is null, and that
            // selects AdSize.INVALID below.
            var screenHeightDp = -1
            if (resources != null) {
                val displayMetrics = resources.displayMetrics
                if (displayMetrics != null) {
                    val configuration = resources.configuration
                    if (configuration != null) {
                        val orientation = configuration.orientation
                        screenHeightDp = if (orientation == orientation) {
                            Math.round(displayMetrics.heightPixels / displayMetrics.density)
                        } else {
                            Math.round(displayMetrics.widthPixels / displayMetrics.density)
                        }
                    }
                }
            }

            adSize = if (screenHeightDp == -1) {
                AdSize.INVALID
            } else {
                // Get the max possible height for given width
                val maxHeight = Math.min(90, Math.round(screenHeightDp * 0.15f))
                // Picks a height tier by width, then clamps it between 50 and maxHeight. For
                // example, adWidth 392 falls in the last tier: round(392 / 320 * 50) =
                // round(61.25) = 61, giving AdSize(392, 61), while adWidth 700 gives round(86.5) =
                // 87. If maxHeight is below 50, the floor of 50 still wins.
                val adHeight = Math.max(Math.min(
                        if (adWidth > 655) {
                            Math.round(adWidth / 728.0f * 90.0f)
                        } else if (adWidth > 632) {
                            81
                        } else if (adWidth > 526) {
                            Math.round(adWidth / 468.0f * 60.0f)
                        } else if (adWidth > 432) {
                            68
                        } else {
                            Math.round(adWidth / 320.0f * 50.0f)
                        }, maxHeight), 50)
                AdSize(adWidth, adHeight)
            }

        // Set on whichever size was chosen, including AdSize.INVALID, before that size is applied
        // to adView.
        adSize.anchoredAdaptive = true
        adView.setAdSize(adSize)

        //MOPUB
        mopubView.setAdUnitId(idBannerMopub)
        mopubView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50)

        // Play Store installs take the AdMob path; any other install source takes the MoPub path.
        if (PlayStoreInstallCheck.isInstalledFromPlayStore(activity)) {

            if (!isPro(activity) && isNotBanned(activity)) {

                val consentAdmob = getPersonalizedAdsConsent(activity)
                // Stored consent is compared by name, ignoring case. UNKNOWN triggers an EEA
                // check, PERSONALIZED loads personalized ads, and any other stored value loads
                // non-personalized ads.
                if (consentAdmob.equals(ConsentStatus.UNKNOWN.name, ignoreCase = true)) {

                    // Ads load from inside this callback, after checkEeaConsent delivers a consent
                    // name.
                    checkEeaConsent(activity, { consent ->
                        val request =
                                when (consent) {
                                    ConsentStatus.PERSONALIZED.name -> true
                                    ConsentStatus.NON_PERSONALIZED.name -> false
                                    else -> {
                                        // Any consent name other than the two above shows the
                                        // remove-ads dialog and still loads non-personalized ads.
                                        showRemoveAdsDialog(activity)
                                        false
                                    }
                                }

                        initAndLoadAds(activity, request)
                    }
                    )
                } else {
                    if (consentAdmob.equals(ConsentStatus.PERSONALIZED.name, ignoreCase = true)) {
                        initAndLoadAds(activity, true)
                    } else {
                        initAndLoadAds(activity, false)
                    }
                }
            }
        } else {
            if (!isPro(activity) && isNotBanned(activity)) {
                sdkConfiguration = SdkConfiguration.Builder(idBanner).build()

                val consentMopub = getPersonalizedAdsConsent(activity)
                if (consentMopub.equals(ConsentStatus.UNKNOWN.name, ignoreCase = true)) {

                    checkEeaConsent(activity, { consent ->

                        val request =
                                when (consent) {
                                    ConsentStatus.PERSONALIZED.name -> true
                                    ConsentStatus.NON_PERSONALIZED.name -> false
                                    else -> {
                                        showRemoveAdsDialog(activity)
                                        false
                                    }
                                }
                        initAndLoadMopubAds(activity, request)
                    }
                    )
                } else {
                    if (consentMopub.equals(ConsentStatus.PERSONALIZED.name, ignoreCase = true)) {
                        initAndLoadMopubAds(activity, true)
                    } else {
                        initAndLoadMopubAds(activity, false)
                    }
                }

            }
        }

        // When BillingManager reports premium, the MoPub view is destroyed and hidden;
        // InitializeRunnable invokes this with its computed state. A false value changes nothing
        // here, and the AdMob view is not touched.
        BillingManager.premiumStateListener = { value ->

            if (value) {
                mopubView.destroy()
                makeGone(mopubView)
            }
        }

    }

    /**
     * Tries the short path first: if reading initializationStatus succeeds, the request is built
     * and the banner and optional interstitial load at once. If anything in the try block throws,
     * the catch path builds the request again and drives the SDK's initialization by hand, loading
     * the banner through AdLoadCallback.
     */
    fun initAndLoadAds(activity: Activity, consent: Boolean) {

        try {
            MobileAdsSettingManager.getInstance().initializationStatus
            requestAdsWithConsent(consent, { adRequest ->
                updateAdmobBanner(this, activity, adRequest)

                // The interstitial is only loaded when mopubLoadEnabled is set. Its third argument
                // says whether 15 minutes have passed since getLastInterstitialClick.
                if (mopubLoadEnabled) {
                    AdManager.loadInterstitial(
                            activity, adRequest, hasElapsedMinutes(getLastInterstitialClick(activity), 15), false
                    )
                }
            })
        } catch (e: Exception) {

            requestAdsWithConsent(consent, {  adRequest ->

                // Initialize the Mobile Ads SDK, the banner is loaded once initialization completes
                val initListener = AdLoadCallback(this, adRequest)
                val settingManager = MobileAdsSettingManager.getInstance()
                // Flags are read and set under the same lock that guards the listener list. Two
                // callers cannot both reach the branch that sets initializing and runs the setup.
                synchronized(settingManager.lock) {
                    // There are three states. While another caller is initializing, the listener
                    // just waits in initListeners. Once initialization is done, the listener fires
                    // at once with the stored status. Otherwise this caller marks initializing,
                    // queues the listener and runs the setup below.
                    if (settingManager.initializing) {
                        MobileAdsSettingManager.getInstance().initListeners.add(initListener)
                    } else {
                        if (settingManager.initialized) {
                            initListener.onInitializationComplete(settingManager.initializationStatus)
                        } else {
                            settingManager.initializing = true
                            MobileAdsSettingManager.getInstance().initListeners.add(initListener)
                            if (activity == null) {
                                throw IllegalArgumentException("Context cannot be null.")
                            }
                            try {
                                // PreInitializer is created once and reused on later calls.
                                if (PreInitializer.instance == null) {
                                    PreInitializer.instance = PreInitializer()
                                }
                                PreInitializer.instance!!.setUp(activity, null)
                                settingManager.createService(activity)
                                settingManager.service.setRequestConfiguration(settingManager.resolveRequestConfiguration(null))
                                settingManager.service.setAdapterCreator(AdapterCreator())
                                settingManager.service.initialize()
                                val service: MobileAdsService = settingManager.service
                                // The completion task is queued with the service to run after its
                                // initialization finishes.
                                val initTask = InitializationCompleteTask(settingManager, activity)
                                service.runAfterInitialization(null, ObjectWrapper.wrap(initTask))
                                Objects.requireNonNull(settingManager.requestConfiguration)
                                Objects.requireNonNull(settingManager.requestConfiguration)
                                Flags.initialize(activity)
                                val initFlag: Flag<Boolean> = Flags.initializationEnabled
                                // If the initialization flag reads false and versionString does
                                // not end with "0", the session is marked unavailable. This
                                // listener is then notified on the main thread through
                                // NotifyListenerTask instead of waiting.
                                if (!FlagRegistry.instance.reader.read(initFlag) && !settingManager.versionString.endsWith("0")) {
                                    AdsLog.info("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.")
                                    settingManager.unavailableStatus = UnavailableInitializationStatus(settingManager)
                                    MainThread.handler.post(NotifyListenerTask(settingManager, initListener))
                                }
                            } catch (e: RemoteException) {
                                // A RemoteException during setup is only logged.
                                AdsLog.error("MobileAdsSettingManager initialization failed", e)
                            }

                        }
                    }
                }

            })

        }
    }

    /**
     * Chooses the load action before consent is applied but runs it afterwards. If MoPub is
     * already initialized, the action updates the banner and may load an interstitial with a null
     * AdRequest. Otherwise it initializes MoPub with sdkConfiguration and a MopubInitListener for
     * this banner.
     */
    fun initAndLoadMopubAds(activity: Activity, consent: Boolean) {

        val loadAds: () -> Unit
        if (MoPub.isSdkInitialized()) {
            loadAds = {
                updateMopubBanner(this, activity)

                if (mopubLoadEnabled) {
                    AdManager.loadInterstitial(activity, null,
                            hasElapsedMinutes(getLastInterstitialClick(activity), 15), false)
                }
            }

        } else {
            //Init SDK only if not initialized before
            loadAds = {
                MoPub.initializeSdk(this.activity, sdkConfiguration, MopubInitListener(this))
            }
        }

        // Consent is granted or revoked first, so the load or initialization that follows sees it.
        // A null manager skips this step.
        val pim = MoPub.getPersonalInformationManager()
        if (consent) {
            pim?.grantConsent() ?: {}
        } else {
            pim?.revokeConsent() ?: {}
        }
        loadAds()
    }


   /**
    * Publishes a request configuration that carries the current test device IDs, then builds the
    * AdRequest and passes it to the callback before returning.
    */
   fun requestAdsWithConsent(consent: Boolean, returnAdMobRequest: (AdRequest?) -> Unit) {
        // update configuration
        val testDeviceIds =
                ArrayList<String>()
        val testDeviceIdsTemp: List<String>? = AdTestDeviceIds.testDeviceIds
        // The list is rebuilt on every call, so a null AdTestDeviceIds.testDeviceIds yields an
        // empty list.
        testDeviceIds.clear()
        if (testDeviceIdsTemp != null) {
            testDeviceIds.addAll(testDeviceIdsTemp)
        }
        val configuration = RequestConfiguration(-1, -1, null, testDeviceIds, null)

        val settingManager = MobileAdsSettingManager.getInstance()
        Objects.requireNonNull(settingManager)
        Preconditions.checkArgument(true, "Null passed to setRequestConfiguration.")
        // The new configuration replaces the old one under the manager's lock, the same lock the
        // initialization path in initAndLoadAds takes.
        synchronized(settingManager.lock) {
            val previousConfiguration = settingManager.requestConfiguration
            settingManager.requestConfiguration = configuration
            if (settingManager.service != null) {
                Objects.requireNonNull(previousConfiguration)
            }
        }

        var adRequest: AdRequest? = null
        // Pro or banned users get a null request, which updateAdmobBanner treats as a reason to
        // hide the banner.
        if (!isPro(activity) && isNotBanned(activity)) {
            val builder = AdRequest.Builder()

            // Without consent, the npa=1 network extra asks AdMob for non-personalized ads.
            if (!consent) {
                val extras = Bundle()
                extras.putString("npa", "1")
                builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            }
            adRequest = AdRequest(builder)
        }
        returnAdMobRequest.invoke(adRequest)
    }
}
