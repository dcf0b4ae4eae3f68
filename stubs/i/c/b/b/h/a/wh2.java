// Stand-in for an internal of the mobile ads SDK: marks a session in which initialization is unavailable.
package i.c.b.b.h.a;

public final class wh2 {
    public wh2(vh2 manager) {
    }
}
