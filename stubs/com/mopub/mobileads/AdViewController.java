// Stand-in for the second ad network's banner controller: keeps the ad's settings and fetches nothing.
package com.mopub.mobileads;

import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.TreeMap;

/**
 * mLocalExtras holds the local extras, mRequestedAdSize the size of the next load. loadAd() has
 * no server to ask: the banner shows its placeholder and is told loaded.
 */
public class AdViewController {
    private final MoPubView view;
    private String adUnitId;
    private String keywords;
    private String userDataKeywords;

    public Map<String, Object> mLocalExtras = new TreeMap<>();
    public Point mRequestedAdSize;
    public final Handler mHandler = new Handler(Looper.getMainLooper());

    AdViewController(MoPubView view) {
        this.view = view;
    }

    public MoPubAd getMoPubAd() {
        return view;
    }

    public int getAdWidth() {
        return mRequestedAdSize == null ? 0 : mRequestedAdSize.x;
    }

    public int getAdHeight() {
        return mRequestedAdSize == null ? 0 : mRequestedAdSize.y;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getUserDataKeywords() {
        return userDataKeywords;
    }

    public void setUserDataKeywords(String userDataKeywords) {
        this.userDataKeywords = userDataKeywords;
    }

    /** The stand-in gathers no location. */
    public Location getLocation() {
        return null;
    }

    public void loadAd() {
        view.showPlaceholder(mRequestedAdSize);
        mHandler.post(view::reportLoaded);
    }

    /** Tries the next ad source after a failure: there is none, so the banner is told it failed. */
    public boolean loadFailUrl(MoPubErrorCode errorCode) {
        mHandler.post(() -> view.reportFailed(errorCode));
        return false;
    }

    /** Turns automatic refresh on or off: the stand-in never refreshes. */
    public void setAutoRefreshStatus(boolean enabled) {
    }

    /** Resumes automatic refresh: the stand-in never refreshes. */
    public void resumeRefresh() {
    }
}
