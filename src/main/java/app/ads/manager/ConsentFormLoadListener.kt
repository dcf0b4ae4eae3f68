/*
 * Handles consent form events, sharing a done flag and the consent value through Ref holders with
 * other tasks. The error and load handlers act only while done is false, and then set it. Closing
 * the form stores the choice and reports it without checking done.
 */
package app.ads.manager

import android.content.Context
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.garvezo.qr.code.scanner.adutils.setPersonalizedAds
import kotlin.jvm.internal.Ref

class ConsentFormLoadListener(val context: Context, val done: Ref.BooleanRef,val form: Ref.ObjectRef<Any?>, val consentCallback: (String) -> Unit, val consentValue: Ref.ObjectRef<Any?>) : ConsentFormListener() {
    override fun onConsentFormError(errorDescription: String) {
        if (!done.element) {
            done.element = true
            consentCallback(consentValue.element as String)
        }
    }

    override fun onConsentFormClosed(consentStatus: ConsentStatus, userPrefersAdFree: Boolean) {
        val consentInformation = ConsentInformation.getInstance(context)
        consentInformation.setConsentStatus(consentStatus,"programmatic")
        // Ad-free wins over any status. Otherwise only a status named PERSONALIZED, in any letter
        // case, gives PERSONALIZED, and everything else gives NON_PERSONALIZED.
        val consent = if (userPrefersAdFree){
            "ADS_FREE"
        } else if (consentStatus.name.equals("PERSONALIZED", true)){
            "PERSONALIZED"
        } else {
            "NON_PERSONALIZED"
        }

        consentValue.element = consent

        // This passes the raw status name, not the label, so an ad-free choice still sends the
        // status.
        setPersonalizedAds(context, consentStatus.name)

        consentCallback(consentValue.element as String)
    }

    // The form has loaded: show it, or fall back to the current consent if that fails
    override fun onConsentFormLoaded() {
        if (!done.element) {
            // The flag is set before showing the form, so a later error, or a task sharing the
            // flag, stays silent.
            done.element = true
            try {
                val consentForm = form.element as ConsentForm?
                if (consentForm != null) {
                    consentForm.show()
                }
            } catch (e: Exception) {
                consentCallback(consentValue.element as String)
            }
        }
    }

    override fun onConsentFormOpened() {

    }
}
