/*
 * Holds one static Boolean-result callback, shared process-wide, initially null.
 */
package app.barcode;

public final class ResultCallbackHolder {
    public static kotlin.jvm.functions.Function1<? super Boolean, kotlin.Unit> resultCallback;

}
