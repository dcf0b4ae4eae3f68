/*
 * Turns a consent-info update into a single consent name for callback, storing the EEA flag and
 * the consent it settles on. The shared consentReceived flag lets only the first of
 * onConsentInfoUpdated or onFailedToUpdateConsentInfo act; later calls return without effect.
 */
package com.garvezo.qr.code.scanner.adutils

import android.content.Context
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import kotlin.jvm.internal.Ref

class EeaConsentListener(private val context: Context,
                         private val consentReceived: Ref.BooleanRef,
                         private val callback: (String) -> Unit)
    : ConsentInfoUpdateListener {

    override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
        if (!consentReceived.element) {
            consentReceived.element = true
            val consentInfo = ConsentInformation.getInstance(context)
            //if user being in the EEA, display an option for requesting personalized ads
            if (consentInfo.loadConsentData().isRequestLocationInEeaOrUnknown()) {
                //user is in the EEA
                setEeaStatus(context, true)
                // An UNKNOWN status falls back to the stored consent. A stored UNKNOWN asks the
                // user through loadAdsConsent, a stored PERSONALIZED is passed on, and anything
                // else becomes NON_PERSONALIZED.
                if (consentStatus.name.equals(ConsentStatus.UNKNOWN.name, ignoreCase = true)) {
                    if (getPersonalizedAdsConsent(context).equals(ConsentStatus.UNKNOWN.name, ignoreCase = true)) {
                        loadAdsConsent(context, {
                            consent -> callback(consent)
                        })
                    } else if (getPersonalizedAdsConsent(context).equals(ConsentStatus.PERSONALIZED.name, ignoreCase = true)) {
                        callback(ConsentStatus.PERSONALIZED.name)
                    } else {
                        callback(ConsentStatus.NON_PERSONALIZED.name)
                    }
                } else {
                    // A known status is saved and then read back, so callback receives the stored
                    // value.
                    setPersonalizedAds(context, consentStatus.name)
                    val consent = getPersonalizedAdsConsent(context)!!
                    callback(consent)
                }
            } else {
                //user is not in the EEA
                setEeaStatus(context, false)
                // Outside the EEA, personalized consent is stored and reported without asking the
                // user.
                setPersonalizedAds(context, ConsentStatus.PERSONALIZED.name)
                callback(ConsentStatus.PERSONALIZED.name)
            }

        }
    }

    override fun onFailedToUpdateConsentInfo(reason: String?) {
        if (!consentReceived.element) {
            consentReceived.element = true
            // A failed update reports non-personalized consent.
            callback(ConsentStatus.NON_PERSONALIZED.name)
        }
    }
}
