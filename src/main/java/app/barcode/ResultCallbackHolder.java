package app.barcode;

public final class ResultCallbackHolder {
    /**
     * Static, so a set callback stays until replaced; starts out null.
     */
    public static m.f.a.l_2<? super Boolean, m.b> resultCallback;

}
