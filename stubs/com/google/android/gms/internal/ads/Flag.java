// Stand-in for an internal of the mobile ads SDK: a feature flag with its default value.
package com.google.android.gms.internal.ads;

public final class Flag<T> {
    final T defaultValue;

    public Flag(T defaultValue) {
        this.defaultValue = defaultValue;
    }
}
