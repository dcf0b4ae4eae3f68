// Stand-in for an internal of the mobile ads SDK: the shared handler on the main thread.
package com.google.android.gms.internal.ads;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {
    public static final Handler handler = new Handler(Looper.getMainLooper());
}
