// Stand-in for an internal of the mobile ads SDK: the task run when initialization has finished.
package i.c.b.b.h.a;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

/** Marks the manager initialized and tells every waiting listener. */
public final class uh2 implements Runnable {
    private final vh2 manager;

    public uh2(vh2 manager, Context context) {
        this.manager = manager;
    }

    @Override
    public void run() {
        ArrayList<OnInitializationCompleteListener> listeners;
        synchronized (manager.b) {
            manager.e = true;
            manager.d = false;
            listeners = new ArrayList<>(manager.a_4);
            manager.a_4.clear();
        }
        for (OnInitializationCompleteListener listener : listeners) {
            listener.onInitializationComplete(manager.a());
        }
    }
}
