// Stand-in for the crash-reporting SDK's entry point: records and sends nothing, it only logs.
package i.c.d.k;

import android.util.Log;

import i.c.d.k.f.g.x;

public final class e {
    private static final e instance = new e();

    public final x a = new x();

    public static e a() {
        return instance;
    }

    /** Sets a custom key: logged, not kept. */
    public void c(String key, String value) {
        Log.d("CrashReport", key + " = " + value);
    }

    /** Records a non-fatal exception: logged, not kept or sent. */
    public void b(Throwable throwable) {
        Log.w("CrashReport", "non-fatal exception", throwable);
    }
}
