// Stand-in for an internal of the mobile ads SDK: the shared handler on the main thread.
package i.c.b.b.h.a;

import android.os.Handler;
import android.os.Looper;

public final class ek {
    public static final Handler b = new Handler(Looper.getMainLooper());
}
