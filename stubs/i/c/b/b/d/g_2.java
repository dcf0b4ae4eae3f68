// Stand-in for an internal of the mobile ads SDK: its logging helper, writing to android.util.Log.
package i.c.b.b.d;

import android.util.Log;

/** Logging for the ads stand-ins. */
public final class g_2 {

    private static final String TAG = "Ads";

    private g_2() {
    }

    /** Logs an informational message. */
    public static void u3(String message) {
        Log.i(TAG, message);
    }

    /** Logs an error with its cause. */
    public static void h3(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
