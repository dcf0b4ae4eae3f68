// Stand-in for the ad consent SDK's consent information: keeps the status on the device and asks no server.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the consent status and the test devices. With no server, the request location stays
 * unknown, which counts as in the EEA.
 */
public final class ConsentInformation {
    private final SharedPreferences prefs;
    private final String androidId;
    private final List<String> testDevices = new ArrayList<>();

    private ConsentInformation(Context context) {
        prefs = context.getSharedPreferences("consent_information", Context.MODE_PRIVATE);
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public void addTestDevice(String deviceId) {
        testDevices.add(deviceId);
    }

    /** Whether this device was added as a test device. */
    public boolean isTestDevice() {
        return testDevices.contains(getHashedDeviceId());
    }

    /** This device's id. */
    public String getHashedDeviceId() {
        return Integer.toHexString(String.valueOf(androidId).hashCode()).toUpperCase();
    }

    /** The stored consent data, here only where the request came from. */
    public ConsentData loadConsentData() {
        return new ConsentData();
    }

    /** Stores the status, with where it came from (e.g. "programmatic"). */
    public void setConsentStatus(ConsentStatus status, String source) {
        prefs.edit().putString("status", status.name()).putString("source", source).apply();
    }

    ConsentStatus status() {
        return ConsentStatus.valueOf(prefs.getString("status", ConsentStatus.UNKNOWN.name()));
    }

    /** The update: reports the stored status on the main thread. */
    public static final class ConsentInfoUpdateTask {
        private final ConsentInformation information;
        private final ConsentInfoUpdateListener listener;

        public ConsentInfoUpdateTask(String url, ConsentInformation information, List<String> publisherIds,
                                     ConsentInfoUpdateListener listener) {
            this.information = information;
            this.listener = listener;
        }

        public void execute() {
            new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(information.status()));
        }
    }
}
