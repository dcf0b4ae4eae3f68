package app.ads.manager

import kotlin.jvm.internal.Ref

class ConsentResultTask(val done : Ref.BooleanRef, val consentCallback: (String) -> Unit, val consentValue: Ref.ObjectRef<Any?>): Runnable  {
    override fun run() {
        if (!done.element) {
            done.element = true
            // A null or non-String value throws (the callback takes a String).
            consentCallback(consentValue.element as String)
        }
    }
}
