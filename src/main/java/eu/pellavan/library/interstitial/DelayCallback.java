/*
 * Callback that Poller invokes once a polling run has used up its ticks.
 */
package eu.pellavan.library.interstitial;

public interface DelayCallback {
    void onDelayFinished();
}
