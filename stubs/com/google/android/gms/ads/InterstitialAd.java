/* Stand-in for Google's mobile ads SDK (not served): the full-screen interstitial ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * An interstitial that loads without network: after loadAd returns, the main thread marks an ad
 * loaded and tells the listener set at that time. Showing uses the ad up until the next load.
 */
public class InterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private volatile AdListener listener;
    private volatile boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Sets the listener told about later events; null removes it.
     */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Loads an ad; the ad unit id must be set first.
     */
    public void loadAd(AdRequest request) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit id must be set before loadAd.");
        }
        // Always succeeds with no network request, whereas the SDK fetches an ad and can fail.
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                AdListener current = listener;
                if (current != null) {
                    current.onAdLoaded();
                }
            }
        });
    }

    /**
     * Returns whether an ad is loaded and not shown yet.
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows the loaded ad, which uses it up. Does nothing when no ad is loaded.
     */
    public void show() {
        // Only clears the flag; the SDK opens a full-screen ad.
        loaded = false;
    }
}
