// Stand-in for an internal of the mobile ads SDK: the holder set up before initialization (nothing to set up here).
package i.c.b.b.h.a;

import android.content.Context;

public final class ia {
    public static ia b;

    public void a(Context context, Object options) {
    }
}
