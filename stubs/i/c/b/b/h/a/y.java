// Stand-in for an internal of the mobile ads SDK: a feature flag with its default value.
package i.c.b.b.h.a;

public final class y<T> {
    final T defaultValue;

    public y(T defaultValue) {
        this.defaultValue = defaultValue;
    }
}
