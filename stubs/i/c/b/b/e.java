// Stand-in for an internal of the mobile ads SDK: wraps an object to hand it across a service call.
package i.c.b.b;

public final class e {
    public final Object a;

    private e(Object wrapped) {
        a = wrapped;
    }

    public static e b(Object object) {
        return new e(object);
    }
}
