// Stand-in for an internal of the mobile ads SDK: the feature flags (no remote values, so the defaults hold).
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class Flags {
    /** Whether initialization (and its completion callback) is available this session. */
    public static final Flag<Boolean> initializationEnabled = new Flag<>(Boolean.TRUE);

    /** Loads the flag values for this app: there are none to load. */
    public static void initialize(Context context) {
    }
}
