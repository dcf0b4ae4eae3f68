// Stand-in for an internal of the mobile ads SDK: tells one waiting listener that initialization is over.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class NotifyListenerTask implements Runnable {
    private final MobileAdsSettingManager manager;
    private final OnInitializationCompleteListener listener;

    public NotifyListenerTask(MobileAdsSettingManager manager, OnInitializationCompleteListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        synchronized (manager.lock) {
            manager.initListeners.remove(listener);
            manager.initializing = false;
        }
        listener.onInitializationComplete(new InitializationStatus());
    }
}
