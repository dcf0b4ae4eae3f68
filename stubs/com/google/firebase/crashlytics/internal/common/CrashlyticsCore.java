// Stand-in for Firebase Crashlytics' core: startTime its start time, controller its log controller.
package com.google.firebase.crashlytics.internal.common;

public final class CrashlyticsCore {
    public final long startTime = System.currentTimeMillis();
    public final CrashlyticsController controller = new CrashlyticsController();
}
