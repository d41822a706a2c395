/* Stand-in for Google's mobile ads SDK (not served): the listener an ad reports to. */
package com.google.android.gms.ads;

/**
 * Receives an ad's events. Every method does nothing; callers override the ones they need.
 */
public class AdListener {

    /**
     * Called when an ad has loaded.
     */
    public void onAdLoaded() {
    }

    /**
     * Called when an ad failed to load.
     */
    public void onAdFailedToLoad() {
    }
}
