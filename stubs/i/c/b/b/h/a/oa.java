// Stand-in for an internal of the mobile ads SDK: the ad network adapter creator (there are no adapters).
package i.c.b.b.h.a;

public final class oa {
}
