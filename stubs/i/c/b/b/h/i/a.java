// Stand-in for the billing library: its logging helper, writes a warning through android.util.Log.
package i.c.b.b.h.i;

import android.util.Log;

public final class a {

    private a() {
    }

    public static void b(String tag, String msg) {
        Log.w(tag, msg);
    }
}
