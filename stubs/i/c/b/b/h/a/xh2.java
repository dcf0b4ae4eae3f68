// Stand-in for an internal of the mobile ads SDK: tells one waiting listener that initialization is over.
package i.c.b.b.h.a;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class xh2 implements Runnable {
    private final vh2 manager;
    private final OnInitializationCompleteListener listener;

    public xh2(vh2 manager, OnInitializationCompleteListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        synchronized (manager.b) {
            manager.a_4.remove(listener);
            manager.d = false;
        }
        listener.onInitializationComplete(new InitializationStatus());
    }
}
