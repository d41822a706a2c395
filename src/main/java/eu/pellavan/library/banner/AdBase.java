package eu.pellavan.library.banner;

import android.content.Context;

import eu.pellavan.library.AdPrefs;
import eu.pellavan.library.Launcher;
import eu.pellavan.library.interstitial.DelayTimer;
import eu.pellavan.library.interstitial.InterstitialLoader;

public abstract class AdBase implements InterstitialLoader.InterstitialListener {
    protected Context appContext;
    protected AdPrefs prefs;
    protected int loadThreshold = 5;

    public AdBase(Context context) {
        appContext = context.getApplicationContext();
        prefs = AdPrefs.getInstance(context);
    }

    /**
     * Counts one action. At loadThreshold (5 by default), this object registers as listener and
     * shows the interstitial when the check passes, or else may launch the app. While counting is
     * off or an interstitial is pending, the pending flag is cleared instead.
     */
    public void onInterval() {
        // Count this interaction while counting is enabled and no interstitial is pending.
        if (prefs.isCountingEnabled() && !prefs.isInterstitialPending()) {
            int actionCount = prefs.getActionCount() + 1;
            prefs.setActionCount(actionCount);
            // Once the threshold is reached, show a loaded interstitial or fall back to launching the app.
            if (actionCount >= loadThreshold) {
                if (InterstitialLoader.getInstance(appContext).interstitial.isLoaded()) {

                    // Registered before show, because show calls onAdShown on the listener
                    // synchronously.
                    InterstitialLoader.getInstance(appContext).listener = this;
                    prefs.setInterstitialPending(true);
                    InterstitialLoader.getInstance(appContext).show();

                } else if (prefs.isLaunchEnabled() && !prefs.isLaunchSuppressed()) {

                    // Undoes this call's increment, for example 4 to 5 and back to 4, so the next
                    // action reaches the threshold again.
                    actionCount = prefs.getActionCount() - 1;
                    prefs.setActionCount(actionCount);
                    Launcher.launchApp(appContext);

                }
            }
        } else {
            prefs.setInterstitialPending(false);
        }

        if (!prefs.isInterstitialPending()) {
            prefs.setLeftApp(false);
        }

        // Any action cancels the background timer started in onPause and marks the app as in
        // foreground.
        DelayTimer delayTimer = DelayTimer.getInstance(appContext);
        if (delayTimer.timerTask != null) {
            delayTimer.timerTask.cancel();
        }
        if (delayTimer.timer != null) {
            delayTimer.timer.cancel();
        }
        AdPrefs.getInstance(delayTimer.context).setInBackground(false);
    }

    public void onPause() {
        DelayTimer.getInstance(appContext).start();
        if (!prefs.isInterstitialPending()) {
            // Unregister listener.
            InterstitialLoader.getInstance(appContext).listener = null;
        }
    }

    @Override
    public void onAdShown() {
        // Move the counter back below the threshold once the interstitial is shown.
        int actionCount = prefs.getActionCount() - loadThreshold - 1;
        prefs.setActionCount(actionCount);
    }

    @Override
    public void onAdLoaded() {
        // Show the interstitial that just finished loading.
        InterstitialLoader.getInstance(appContext).show();
    }

    @Override
    public void onAdLoadFailed() {
        // Loading failed, so no interstitial is pending any more.
        prefs.setInterstitialPending(false);
        // Unregister listener.
        InterstitialLoader.getInstance(appContext).listener = null;
    }
}
