/*
 * Starts SplashActivity the way the launcher or the locker service would. Checks how long it waits
 * before it hands over to EnterPinActivity, and what it records about the locked package and the
 * lock state.
 */
package com.zennolix.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zennolix.lock.UI.PinScreen.EnterPinActivity;
import com.zennolix.lock.UI.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import eu.pellavan.library.AdPrefs;
import eu.pellavan.library.interstitial.InterstitialLoader;

public class LaunchTest extends AppTestBase {

    /**
     * Uses the package's real launch intent, so the activity gets the same intent as a home-screen
     * start, with no startintent extra.
     */
    private SplashActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    @Test
    public void firstStartWaitsForTheInterstitialThenOpensThePinScreen() {
        SplashActivity splash = launch();
        idleFor(100);
        // After 100 ms the interstitial reports not loaded, which the message reads as already
        // shown, and no activity has started yet.
        assertFalse("the interstitial was shown", InterstitialLoader.getInstance(app).interstitial.isLoaded());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // On a first start the hand-over comes only after the long 16000 ms wait, and it records
        // this app's own package as the launcher package.
        idleFor(16000);
        next(splash, EnterPinActivity.class);
        assertEquals("com.zennolix.lock", AppLockHelper.getLauncherPackage(app));
        assertTrue(AppLockHelper.isLockActive(app));
    }

    @Test
    public void laterStartsWaitOnlyTheShortDelay() {
        // Turning ads off models a later start. The 600 ms must be enough for the hand-over, and
        // the finished delay sets the flag back to true.
        AdPrefs.getInstance(app).setAdAllowed(false);
        SplashActivity splash = launch();
        idleFor(600);
        next(splash, EnterPinActivity.class);
        assertTrue("a finished delay allows the next ad", AdPrefs.getInstance(app).isAdAllowed());
    }

    @Test
    public void aStartFromTheLockerServiceKeepsTheLockedPackage() {
        AppLockHelper.activateLock(app, "com.example.mail");
        // The "LOCKER_SERVICE" value under the startintent key keeps the package set by
        // activateLock, whereas a launcher start records this app's own package.
        Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)
                .putExtra("com.zennolix.lock.startintent", "LOCKER_SERVICE")).setup();
        assertEquals("com.example.mail", AppLockHelper.getLauncherPackage(app));
    }
}
