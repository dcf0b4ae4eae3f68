// Stand-in for an internal of the mobile ads SDK: the registry through which a flag is read (its default).
package com.google.android.gms.internal.ads;

public final class FlagRegistry {
    public static final FlagRegistry instance = new FlagRegistry();
    public final Reader reader = new Reader();

    public static final class Reader {
        public boolean read(Flag<Boolean> flag) {
            return flag.defaultValue;
        }
    }
}
