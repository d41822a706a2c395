/*
 * Holds one lazily created instance over a private preferences file of counters and flags.
 * Booleans go through get and set, and every write commits before it returns. AdsTest reads
 * actionCount and interstitialPending to check the interstitial shown on every fifth action. The
 * test base clears instance before each test.
 */
package eu.pellavan.library;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's ad and launch state, kept in its own preferences.
 *
 * Flags the code only reads, and their defaults: counting is enabled, so AdBase shows an
 * interstitial every fifth action; ads are enabled, so the PIN screen is kept when it pauses;
 * launching the app in place of a missing interstitial is off and not suppressed, as nothing in
 * the app turns it on. An ad is allowed and it is the first start until the splash uses them up.
 */
public final class AdPrefs {
    private static AdPrefs instance;
    private SharedPreferences prefs;

    private AdPrefs(Context context) {
        prefs = context.getSharedPreferences("eu.pellavan.library", Context.MODE_PRIVATE);
    }

    public static AdPrefs getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton holds no activity.
            instance = new AdPrefs(context.getApplicationContext());
        }
        return instance;
    }

    private boolean get(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    private void set(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public int getAdCounter() {
        // Reads 0 when never set.
        return prefs.getInt("adCounter", 0);
    }

    public void setAdCounter(int count) {
        prefs.edit().putInt("adCounter", count).commit();
    }

    public int getActionCount() {
        // Counts actions. AdsTest expects it to be -1 after an interstitial shows and to keep
        // climbing past 5 when none is loaded.
        return prefs.getInt("actionCount", 0);
    }

    public void setActionCount(int count) {
        prefs.edit().putInt("actionCount", count).commit();
    }

    public boolean isAdAllowed() {
        return get("adAllowed", true);
    }

    public void setAdAllowed(boolean allowed) {
        set("adAllowed", allowed);
    }

    public boolean isFirstStart() {
        return get("firstStart", true);
    }

    public void setFirstStart(boolean firstStart) {
        set("firstStart", firstStart);
    }

    public void setPaused(boolean paused) {
        set("paused", paused);
    }

    public void setInBackground(boolean inBackground) {
        set("inBackground", inBackground);
    }

    public void setLeftApp(boolean leftApp) {
        set("leftApp", leftApp);
    }

    public boolean isInterstitialPending() {
        return get("interstitialPending", false);
    }

    public void setInterstitialPending(boolean pending) {
        set("interstitialPending", pending);
    }

    public boolean isCountingEnabled() {
        return get("countingEnabled", true);
    }

    public boolean isLaunchEnabled() {
        return get("launchEnabled", false);
    }

    public boolean isLaunchSuppressed() {
        return get("launchSuppressed", false);
    }

    public boolean isAdsEnabled() {
        return get("adsEnabled", true);
    }
}
