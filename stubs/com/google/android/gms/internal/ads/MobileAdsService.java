// Stand-in for an internal of the mobile ads SDK: the ads service; it initializes locally.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public final class MobileAdsService {
    /** Takes the request configuration; the stand-in requests nothing. */
    public void setRequestConfiguration(RequestConfiguration configuration) {
    }

    /** Takes the ad network adapter creator; the stand-in has no adapters. */
    public void setAdapterCreator(AdapterCreator adapterCreator) {
    }

    public void initialize() {
    }

    /** Runs the wrapped completion task on the main thread; the app id is not used. */
    public void runAfterInitialization(String appId, IObjectWrapper wrappedTask) {
        MainThread.handler.post((Runnable) ObjectWrapper.unwrap(wrappedTask));
    }
}
