// Stand-in for the crash-reporting SDK's "write a log line" task: the line goes to android.util.Log only.
package i.c.d.k.f.g;

import android.util.Log;

public final class r implements Runnable {
    private final long elapsedMs;
    private final String message;

    public r(q controller, long elapsedMs, String message) {
        this.elapsedMs = elapsedMs;
        this.message = message;
    }

    @Override
    public void run() {
        Log.d("CrashReport", "+" + elapsedMs + " ms: " + message);
    }
}
