// Stand-in for an internal of the mobile ads SDK: the holder set up before initialization (nothing to set up here).
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class PreInitializer {
    public static PreInitializer instance;

    public void setUp(Context context, Object options) {
    }
}
