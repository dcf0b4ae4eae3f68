// Stand-in for the second ad network's banner view: shows a plain grey "Ad" box and fetches nothing.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * loadAd() shows the box and then tells the listener onBannerLoaded; a click on the box tells
 * onBannerClicked. destroy() removes it.
 */
public class MoPubView extends FrameLayout implements MoPubAd {

    /** Banner heights in dp. */
    public enum MoPubAdSize {
        /**
         * Only the 50 dp height exists here, while the SDK's enum also offers other heights.
         */
        HEIGHT_50(50);

        final int height;

        MoPubAdSize(int height) {
            this.height = height;
        }
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private AdViewController adViewController = new AdViewController(this);
    private MoPubAdSize adSize = MoPubAdSize.HEIGHT_50;
    private BannerAdListener bannerAdListener;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        adViewController.setAdUnitId(adUnitId);
    }

    public void setAdSize(MoPubAdSize adSize) {
        this.adSize = adSize;
    }

    public BannerAdListener getBannerAdListener() {
        return bannerAdListener;
    }

    public void setBannerAdListener(BannerAdListener bannerAdListener) {
        this.bannerAdListener = bannerAdListener;
    }

    public void loadAd() {
        adViewController.mRequestedAdSize = resolveAdSize();
        adViewController.loadAd();
    }

    public void destroy() {
        removeAllViews();
        bannerAdListener = null;
    }

    @Override
    public AdViewController getAdViewController() {
        return adViewController;
    }

    @Override
    public Point resolveAdSize() {
        float density = getResources().getDisplayMetrics().density;
        return new Point(Math.round(getResources().getDisplayMetrics().widthPixels / density), adSize.height);
    }

    void showPlaceholder(Point sizeDp) {
        removeAllViews();
        TextView box = new TextView(getContext());
        box.setText("Ad");
        box.setGravity(Gravity.CENTER);
        box.setTextColor(Color.DKGRAY);
        box.setBackgroundColor(Color.LTGRAY);
        // A click only tells the listener onBannerClicked. No landing page or browser opens,
        // unlike a real ad's click-through.
        box.setOnClickListener(v -> {
            if (bannerAdListener != null) {
                bannerAdListener.onBannerClicked(this);
            }
        });
        float density = getResources().getDisplayMetrics().density;
        addView(box, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(sizeDp.y * density)));
    }

    void reportLoaded() {
        if (bannerAdListener != null) {
            bannerAdListener.onBannerLoaded(this);
        }
    }

    void reportFailed(MoPubErrorCode errorCode) {
        if (bannerAdListener != null) {
            bannerAdListener.onBannerFailed(this, errorCode);
        }
    }
}
