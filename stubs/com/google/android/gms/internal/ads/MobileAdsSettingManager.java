// Stand-in for an internal of the mobile ads SDK: the process-wide setting manager AdBanner drives.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

/**
 * Its fields are guarded by lock: the ads service, whether initialization is running or finished,
 * the listeners waiting for it, the request configuration, and the status of a session without
 * initialization.
 */
public final class MobileAdsSettingManager {
    private static final MobileAdsSettingManager instance = new MobileAdsSettingManager();

    public final Object lock = new Object();
    public MobileAdsService service;
    public boolean initializing;
    public boolean initialized;
    public final ArrayList<OnInitializationCompleteListener> initListeners = new ArrayList<>();
    public RequestConfiguration requestConfiguration;
    public UnavailableInitializationStatus unavailableStatus;

    public static MobileAdsSettingManager getInstance() {
        return instance;
    }

    /** The initialization status; throws IllegalStateException until initialization has finished. */
    public InitializationStatus getInitializationStatus() {
        if (!initialized) {
            throw new IllegalStateException("MobileAds.initialize() must finish before the status is read.");
        }
        return new InitializationStatus();
    }

    /** The request configuration to hand to the service: the given one, else the current one. */
    public RequestConfiguration resolveRequestConfiguration(RequestConfiguration configuration) {
        return configuration != null ? configuration : requestConfiguration;
    }

    /** The SDK version. */
    public String getVersionString() {
        return "1.0.0";
    }

    /** Creates the ads service. */
    public void createService(Context context) {
        service = new MobileAdsService();
    }
}
