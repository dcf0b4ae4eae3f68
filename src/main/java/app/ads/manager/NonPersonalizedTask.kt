package app.ads.manager

import kotlin.jvm.internal.Ref
import m.f.a.l_2

class NonPersonalizedTask(val done : Ref.BooleanRef, val consentCallback: l_2): Runnable {
    override fun run() {
        // Setting done before calling back stops any later run from reporting again.
        if (!done.element) {
            done.element = true
            consentCallback.b("NON_PERSONALIZED")
        }
    }
}
