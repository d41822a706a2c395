/*
 * Wraps one private preferences file that holds the lock's state: the package being unlocked,
 * whether the lock is active, the blocked app, the PIN-change and skip flags, and the PIN itself.
 * Every method opens the file anew through prefs. Every write uses commit, so the value is on disk
 * before the method returns. Other screens, such as the PIN presenter, read the PIN to choose
 * between setting a PIN and unlocking. They read the launcher package to know where to go once
 * unlocked.
 */
package com.zennolix.lock;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Lock state of the app, kept in the "com.zennolix.lock" preferences that SecurityQuestionActivity
 * writes too.
 */
public final class AppLockHelper {

    private static final String PREFS = "com.zennolix.lock";
    private static final String LAUNCHER_PACKAGE = "com.zennolix.lock.launcherpackage";
    private static final String LOCK_ACTIVE = "com.zennolix.lock.lockactive";
    private static final String BLOCKED_APP = "com.zennolix.lock.blockedapp";
    private static final String CHANGING_PIN = "com.zennolix.lock.changingpin";
    private static final String SKIP_LOCK = "com.zennolix.lock.skiplock";
    private static final String IN_APP_NAVIGATION = "com.zennolix.lock.inappnavigation";
    private static final String PIN = "com.zennolix.lock.pin";

    /**
     * Looks the file up on every call instead of caching it, and MODE_PRIVATE keeps it to this
     * app.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Records the package that is being unlocked and marks the lock as active.
     */
    public static void activateLock(Context context, String packageName) {
        // Both values go into one commit, so the recorded package and the active flag are stored
        // together.
        prefs(context).edit().putString(LAUNCHER_PACKAGE, packageName).putBoolean(LOCK_ACTIVE, true).commit();
    }

    public static boolean isLockActive(Context context) {
        return prefs(context).getBoolean(LOCK_ACTIVE, false);
    }

    public static void setLockActive(Context context, boolean active) {
        prefs(context).edit().putBoolean(LOCK_ACTIVE, active).commit();
    }

    /**
     * The package recorded by activateLock, this app's own one before any.
     */
    public static String getLauncherPackage(Context context) {
        // With nothing recorded, the default is this app's own package name, which PinPresenter
        // treats as opening the app's own main screen.
        return prefs(context).getString(LAUNCHER_PACKAGE, context.getPackageName());
    }

    /**
     * The stored security answer: the question number followed by the answer, "" when none.
     */
    public static String getSavedAnswer(Context context) {
        // The key is the bare "ANSWER" rather than a prefixed constant; AppTestBase stores
        // "2paris" there, meaning question 2 with the answer paris.
        return prefs(context).getString("ANSWER", "");
    }

    /**
     * True once the first setup is done; during it there is no way back.
     */
    public static boolean canNavigateUp(Context context) {
        // Reads the registration flag by its literal key, defaulting to false, so a fresh install
        // counts as still being in first setup.
        return prefs(context).getBoolean("com.zennolix.lock.registrationcompleted", false);
    }

    public static String getBlockedApp(Context context) {
        return prefs(context).getString(BLOCKED_APP, "");
    }

    /**
     * A null package clears the blocked app.
     */
    public static void setBlockedApp(Context context, String packageName) {
        // Removing the key, rather than storing null, makes getBlockedApp fall back to its ""
        // default.
        if (packageName == null) {
            prefs(context).edit().remove(BLOCKED_APP).commit();
        } else {
            prefs(context).edit().putString(BLOCKED_APP, packageName).commit();
        }
    }

    public static boolean isChangingPin(Context context) {
        return prefs(context).getBoolean(CHANGING_PIN, false);
    }

    public static void setChangingPin(Context context, boolean changing) {
        prefs(context).edit().putBoolean(CHANGING_PIN, changing).commit();
    }

    public static void setSkipLock(Context context, boolean skip) {
        prefs(context).edit().putBoolean(SKIP_LOCK, skip).commit();
    }

    public static void setInAppNavigation(Context context, boolean inApp) {
        prefs(context).edit().putBoolean(IN_APP_NAVIGATION, inApp).commit();
    }

    /**
     * Closing the photo returns to the main screen inside the app, so the lock stays active.
     */
    public static void onThiefPhotoClosed(Context context) {
        setLockActive(context, true);
    }

    /**
     * The stored PIN, "" while none is set.
     */
    public static String getPin(Context context) {
        // Callers treat the empty result as "no PIN yet", and PinPresenter then starts in
        // NEW_PASSWORD mode.
        return prefs(context).getString(PIN, "");
    }

    public static void savePin(Context context, String pin) {
        // Stores whatever it is given with no length or digit check; PinPresenter calls it only
        // after the 4-to-8 digit check and a matching repeat.
        prefs(context).edit().putString(PIN, pin).commit();
    }
}
