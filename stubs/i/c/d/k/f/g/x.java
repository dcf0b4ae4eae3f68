// Stand-in for the crash-reporting SDK's core: c its start time, f its log controller.
package i.c.d.k.f.g;

public final class x {
    public final long c = System.currentTimeMillis();
    public final q f = new q();
}
