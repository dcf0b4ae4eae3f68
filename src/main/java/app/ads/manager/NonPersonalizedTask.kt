/*
 * Reports NON_PERSONALIZED unless another holder of the shared done flag has already reported.
 */
package app.ads.manager

import kotlin.jvm.internal.Ref

class NonPersonalizedTask(val done : Ref.BooleanRef, val consentCallback: (String) -> Unit): Runnable {
    override fun run() {
        if (!done.element) {
            done.element = true
            consentCallback("NON_PERSONALIZED")
        }
    }
}
