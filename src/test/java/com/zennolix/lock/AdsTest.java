/*
 * Robolectric tests of ad behaviour on the settings screen. A banner is attached while the screen
 * is resumed and removed on pause. Each pause-and-resume counts as one action toward an
 * interstitial. With a loaded interstitial, the fifth action shows it and resets the count;
 * without one, the count just keeps rising.
 */
package com.zennolix.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.zennolix.lock.UI.Settings.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import eu.pellavan.library.AdPrefs;
import eu.pellavan.library.interstitial.InterstitialLoader;

public class AdsTest extends AppTestBase {

    @Test
    public void aScreenShowsItsBannerWhileResumed() {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        idleFor(10);
        ViewGroup root = (ViewGroup) settings.get().findViewById(R.id.rootView);
        // The banner is expected as the last child of rootView, and its black background is the
        // loaded state the assertion checks.
        AdView banner = (AdView) root.getChildAt(root.getChildCount() - 1);
        assertEquals("loaded", Color.BLACK, ((ColorDrawable) banner.getBackground()).getColor());
        settings.pause();
        // Pausing detaches the banner, so the last child is no longer an AdView.
        assertFalse(root.getChildAt(root.getChildCount() - 1) instanceof AdView);
    }

    @Test
    public void everyFifthActionShowsALoadedInterstitial() {
        InterstitialLoader.getInstance(app).load();
        idleFor(10);
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        // setup counts as action 1, so this loop brings the count to 4 with the interstitial still
        // loaded.
        for (int action = 2; action <= 4; action++) {
            settings.pause().resume();
        }
        assertTrue(InterstitialLoader.getInstance(app).interstitial.isLoaded());
        // Action 5 shows the interstitial, and the count is set back to -1, below the threshold.
        settings.pause().resume();
        assertFalse("shown", InterstitialLoader.getInstance(app).interstitial.isLoaded());
        assertEquals("counted back below the threshold", -1, AdPrefs.getInstance(app).getActionCount());
        // One more action after the showing leaves nothing pending.
        settings.pause().resume();
        assertFalse("no longer pending", AdPrefs.getInstance(app).isInterstitialPending());
    }

    @Test
    public void withoutALoadedInterstitialTheFifthActionKeepsCounting() {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Six actions in all with nothing loaded: the count reaches 6 and no interstitial is
        // marked pending.
        for (int action = 2; action <= 6; action++) {
            settings.pause().resume();
        }
        assertEquals(6, AdPrefs.getInstance(app).getActionCount());
        assertFalse(AdPrefs.getInstance(app).isInterstitialPending());
    }
}
