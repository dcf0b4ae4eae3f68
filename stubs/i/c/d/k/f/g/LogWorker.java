// Stand-in for the crash-reporting SDK's background worker: runs each task at once.
package i.c.d.k.f.g;

public final class LogWorker {
    public void b(Runnable task) {
        task.run();
    }
}
