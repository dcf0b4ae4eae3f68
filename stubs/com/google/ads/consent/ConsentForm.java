// Stand-in for the ad consent SDK's consent form: a plain dialog offering the enabled ad choices.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * load() loads the form (tells onConsentFormLoaded() on the main thread); show() shows the dialog,
 * tells onConsentFormOpened(), and reports the choice through
 * onConsentFormClosed(status, userPrefersAdFree): personalised (PERSONALIZED, false),
 * non-personalised (NON_PERSONALIZED, false), ad-free (NON_PERSONALIZED, true).
 */
public final class ConsentForm {
    static final String PERSONALISED = "Personalised ads";
    static final String NON_PERSONALISED = "Non-personalised ads";
    static final String AD_FREE = "Ad-free";

    private final Context context;
    private final ConsentFormListener listener;
    private final List<String> options;

    private ConsentForm(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        options = builder.options;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(listener::onConsentFormLoaded);
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle("How should ads be shown?")
                .setItems(options.toArray(new String[0]), (dialog, which) -> {
                    String option = options.get(which);
                    if (option.equals(PERSONALISED)) {
                        listener.onConsentFormClosed(ConsentStatus.PERSONALIZED, false);
                    } else {
                        listener.onConsentFormClosed(ConsentStatus.NON_PERSONALIZED, option.equals(AD_FREE));
                    }
                })
                .setCancelable(false)
                .show();
        listener.onConsentFormOpened();
    }

    public static final class Builder {
        private final Context context;
        private ConsentFormListener listener;
        private final List<String> options = new ArrayList<>();

        public Builder(Context context, URL privacyPolicy) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /** Offers personalised ads. */
        public Builder withPersonalizedAdsOption() {
            options.add(PERSONALISED);
            return this;
        }

        /** Offers non-personalised ads. */
        public Builder withNonPersonalizedAdsOption() {
            options.add(NON_PERSONALISED);
            return this;
        }

        /** Offers the ad-free option. */
        public Builder withAdFreeOption() {
            options.add(AD_FREE);
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
