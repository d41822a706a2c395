/*
 * Checks the background locker: it watches usage stats for the app in front and starts
 * SplashActivity with the LOCKER_SERVICE marker when a locked app shows up. AttemptCounter then
 * leaves an unlocked app alone until it has been away long enough. The last test shows that
 * removing the task schedules an alarm whose broadcast starts the service again.
 */
package com.zennolix.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.usage.UsageStatsManager;
import android.content.Intent;

import com.zennolix.lock.Services.LockerService;
import com.zennolix.lock.UI.SplashActivity;
import com.zennolix.lock.apps.AttemptCounter;
import com.zennolix.lock.helpers.storage.PhotoStorage;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowUsageStatsManager;

public class LockerServiceTest extends AppTestBase {

    /**
     * Adds a daily usage record whose last-used time is now, so the package reads as the one most
     * recently in front.
     */
    private void inFront(String packageName) {
        long now = System.currentTimeMillis();
        shadowOf((UsageStatsManager) app.getSystemService(UsageStatsManager.class)).addUsageStats(
                UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                        .setPackageName(packageName).setFirstTimeStamp(now - 1000).setLastTimeStamp(now)
                        .setLastTimeUsed(now).build());
    }

    @Test
    public void aLockedAppInFrontGetsThePinScreenUntilItIsUnlocked() {
        install("com.example.mail", "Mail");
        // The locked list is stored under the dir_name_lock_apps string, the same key the main
        // screen writes on pause.
        PhotoStorage.getInstance(app).writeList(app.getString(R.string.dir_name_lock_apps),
                new ArrayList<>(Arrays.asList("com.example.mail")));
        inFront("com.example.mail");
        ServiceController<LockerService> locker =
                Robolectric.buildService(LockerService.class).create().startCommand(0, 1);
        idleFor(300);
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("LOCKER_SERVICE", lock.getStringExtra("com.zennolix.lock.startintent"));
        assertEquals("com.example.mail", AppLockHelper.getLauncherPackage(app));
        // Polling with the same locked app still in front must not start a second lock screen.
        assertNull("one lock screen per visit", shadowOf(app).getNextStartedActivity());

        // Tracking the package marks it as unlocked, so 500 ms of further polling starts nothing.
        AttemptCounter.getInstance(app).startTracking("com.example.mail");
        idleFor(500);
        assertNull("an unlocked app is left alone", shadowOf(app).getNextStartedActivity());

        inFront("com.example.other");
        // 6000 ms with another app in front counts as long enough away, so mail's return brings
        // the lock screen back.
        idleFor(6000);
        inFront("com.example.mail");
        idleFor(100);
        assertEquals("locked again after a while away", SplashActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The service is destroyed before the lock flag is cleared; no activity start may follow.
        locker.destroy();
        AppLockHelper.setLockActive(app, false);
        idleFor(100);
        assertNull("a stopped service polls no more", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anUnlockedAppIsForgottenAfterBeingAwayAWhile() {
        AttemptCounter counter = AttemptCounter.getInstance(app);
        counter.startTracking("com.example.mail");
        AppLockHelper.setBlockedApp(app, "com.example.mail");
        // 99 updates with another package still leave mail remembered, so the next mail update
        // returns true and the count restarts from zero.
        for (int i = 0; i < 99; i++) {
            assertFalse(counter.updateCounters("com.example.other"));
        }
        assertTrue("back in time: counted from zero again", counter.updateCounters("com.example.mail"));
        // 100 updates with a null package count as time away. Afterwards the blocked app reads as
        // the empty string and mail is no longer reported as unlocked.
        for (int i = 0; i < 100; i++) {
            counter.updateCounters(null);
        }
        assertEquals("", AppLockHelper.getBlockedApp(app));
        assertFalse(counter.updateCounters("com.example.mail"));
    }

    @Test
    public void aRemovedTaskRestartsTheLockerThroughTheBroadcast() {
        // onTaskRemoved gets null, so the alarm it schedules must not depend on the removed task's
        // intent.
        Robolectric.buildService(LockerService.class).create().get().onTaskRemoved(null);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm restart = alarms.peekNextScheduledAlarm();
        assertEquals("restartAppLock", shadowOf(restart.operation).getSavedIntent().getAction());
        // Firing the alarm delivers the restartAppLock broadcast. After 10 ms of idling, that
        // broadcast has started LockerService.
        alarms.fireAlarm(restart);
        idleFor(10);
        assertEquals(LockerService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
