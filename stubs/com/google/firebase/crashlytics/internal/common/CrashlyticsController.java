// Stand-in for Firebase Crashlytics' controller: backgroundWorker is the worker its log tasks run on.
package com.google.firebase.crashlytics.internal.common;

public final class CrashlyticsController {
    public final CrashlyticsBackgroundWorker backgroundWorker = new CrashlyticsBackgroundWorker();
}
