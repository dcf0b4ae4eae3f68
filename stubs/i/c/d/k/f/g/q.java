// Stand-in for the crash-reporting SDK's controller: e is the worker its log tasks run on.
package i.c.d.k.f.g;

public final class q {
    public final LogWorker e = new LogWorker();
}
