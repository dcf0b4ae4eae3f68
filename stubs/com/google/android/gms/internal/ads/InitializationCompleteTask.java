// Stand-in for an internal of the mobile ads SDK: the task run when initialization has finished.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

/** Marks the manager initialized and tells every waiting listener. */
public final class InitializationCompleteTask implements Runnable {
    private final MobileAdsSettingManager manager;

    public InitializationCompleteTask(MobileAdsSettingManager manager, Context context) {
        this.manager = manager;
    }

    @Override
    public void run() {
        ArrayList<OnInitializationCompleteListener> listeners;
        synchronized (manager.lock) {
            manager.initialized = true;
            manager.initializing = false;
            listeners = new ArrayList<>(manager.initListeners);
            manager.initListeners.clear();
        }
        for (OnInitializationCompleteListener listener : listeners) {
            listener.onInitializationComplete(manager.getInitializationStatus());
        }
    }
}
