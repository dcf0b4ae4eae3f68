// Stand-in for Firebase Crashlytics' background worker: runs each task at once.
package com.google.firebase.crashlytics.internal.common;

public final class CrashlyticsBackgroundWorker {
    public void submit(Runnable task) {
        task.run();
    }
}
