// Stand-in for Firebase Crashlytics' "write a log line" task: the line goes to android.util.Log only.
package com.google.firebase.crashlytics.internal.common;

import android.util.Log;

public final class WriteToLogTask implements Runnable {
    private final long elapsedMs;
    private final String message;

    public WriteToLogTask(CrashlyticsController controller, long elapsedMs, String message) {
        this.elapsedMs = elapsedMs;
        this.message = message;
    }

    @Override
    public void run() {
        Log.d("CrashReport", "+" + elapsedMs + " ms: " + message);
    }
}
