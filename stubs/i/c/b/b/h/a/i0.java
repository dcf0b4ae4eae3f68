// Stand-in for an internal of the mobile ads SDK: the feature flags (no remote values, so the defaults hold).
package i.c.b.b.h.a;

import android.content.Context;

public final class i0 {
    /** Whether initialization (and its completion callback) is available this session. */
    public static final y<Boolean> a3 = new y<>(Boolean.TRUE);

    /** Loads the flag values for this app: there are none to load. */
    public static void a(Context context) {
    }
}
