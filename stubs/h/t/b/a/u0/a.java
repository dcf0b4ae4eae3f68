// Stand-in for an internal argument-check helper used by the mobile ads SDK.
package h.t.b.a.u0;

/** Argument checks. */
public final class a {

    private a() {
    }

    /** Throws IllegalArgumentException with the message when the condition is false. */
    public static void d(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }
}
