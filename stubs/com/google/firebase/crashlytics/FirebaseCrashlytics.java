// Stand-in for Firebase Crashlytics' entry point: records and sends nothing, it only logs.
package com.google.firebase.crashlytics;

import android.util.Log;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public final CrashlyticsCore core = new CrashlyticsCore();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    /** Sets a custom key: logged, not kept. */
    public void setCustomKey(String key, String value) {
        Log.d("CrashReport", key + " = " + value);
    }

    /** Records a non-fatal exception: logged, not kept or sent. */
    public void recordException(Throwable throwable) {
        Log.w("CrashReport", "non-fatal exception", throwable);
    }
}
