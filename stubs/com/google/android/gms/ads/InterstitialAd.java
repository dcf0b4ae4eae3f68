// Stand-in for the mobile ads SDK's full-screen ad: show() opens a plain "Ad" dialog with a Close button.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * loadAd makes it loaded and tells onAdLoaded (posted). show() opens the dialog and tells
 * onAdOpened; a click on "Ad" tells onAdClicked, closing tells onAdClosed. Once shown it is no
 * longer loaded.
 */
public final class InterstitialAd {
    private final Context context;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /** The stand-in loads from no ad unit. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            adListener.onAdLoaded();
        });
    }

    public void show() {
        loaded = false;
        TextView body = new TextView(context);
        body.setText("Ad");
        body.setTextSize(32f);
        body.setGravity(Gravity.CENTER);
        body.setOnClickListener(v -> adListener.onAdClicked());
        new AlertDialog.Builder(context)
                .setView(body)
                .setPositiveButton("Close", null)
                .setOnDismissListener(dialog -> adListener.onAdClosed())
                .show();
        adListener.onAdOpened();
    }
}
