package app.ads.manager

import kotlin.jvm.internal.Ref
import m.f.a.l_2

class ConsentResultTask(val done : Ref.BooleanRef, val consentCallback: l_2, val consentValue: Ref.ObjectRef<Any?>): Runnable  {
    override fun run() {
        if (!done.element) {
            done.element = true
            // A null value passes through; a non-String one throws ClassCastException.
            consentCallback.b(consentValue.element as String?)
        }
    }
}
