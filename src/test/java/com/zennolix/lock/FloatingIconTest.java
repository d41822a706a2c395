/*
 * Drives the floating icon service through its lifecycle: the icon starts hidden, comes back when
 * the notification's saved intent is sent again to onStartCommand, opens SplashActivity on a
 * single tap and hides again on a double tap. The shared Config fields are set before the service
 * is built, because the notification is later fetched by Config.NOTIFICATION_ID and its title is
 * checked against NOTIFICATION_TITLE.
 */
package com.zennolix.lock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.zennolix.lock.UI.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import eu.pellavan.library.Config;
import eu.pellavan.library.FloatingIcon.FloatingIconService;
import eu.pellavan.library.FloatingIcon.FloatingIconView;

public class FloatingIconTest extends AppTestBase {

    @Test
    public void theIconLaunchesTheAppHidesOnDoubleTapAndComesBackFromTheNotification() {
        Config.NOTIFICATION_ID = R.mipmap.app_icon_180px;
        Config.NOTIFICATION_TITLE = "App Lock";
        Config.NOTIFICATION_TEXT = "Tap to show the icon";
        // The shadow reports overlay drawing as allowed before the service is created.
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<FloatingIconService> service =
                Robolectric.buildService(FloatingIconService.class).create().startCommand(0, 1);
        FloatingIconView icon = FloatingIconView.getInstance(app);
        assertEquals(FloatingIconView.HIDDEN, icon.getState());

        Notification shown = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class))
                .getNotification(Config.NOTIFICATION_ID);
        assertEquals("App Lock", shadowOf(shown).getContentTitle().toString());
        Intent back = shadowOf(shown.contentIntent).getSavedIntent();
        // Sending the notification's content intent again as a second start command, with startId
        // 2, plays the user's tap on the notification.
        service.get().onStartCommand(back, 0, 2);
        assertEquals(FloatingIconView.VISIBLE, icon.getState());

        icon.performClick();
        idleFor(300);
        assertEquals(SplashActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The two clicks come with no idle time between them, and the test expects that pair to
        // hide the icon instead of launching the app a second time.
        icon.performClick();
        icon.performClick();
        idleFor(300);
        assertEquals(FloatingIconView.HIDDEN, icon.getState());
    }
}
