// Stand-in for an internal of the mobile ads SDK: its logging helper, writing to android.util.Log.
package com.google.android.gms.internal.ads;

import android.util.Log;

/** Logging for the ads stand-ins. */
public final class AdsLog {

    private static final String TAG = "Ads";

    private AdsLog() {
    }

    /** Logs an informational message. */
    public static void info(String message) {
        Log.i(TAG, message);
    }

    /** Logs an error with its cause. */
    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
