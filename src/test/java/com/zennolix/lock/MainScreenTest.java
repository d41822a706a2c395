/*
 * Exercises the main screen, MessengerSecurityActivity. Its apps page lists installed apps sorted
 * by label and saves the locked ones on pause, starting LockerService. Without usage access it
 * shows a single dialog, and it unlocks everything when access is declined or still missing on
 * return from the settings screen. Other tests cover the PIN check on resume, the single camera
 * request and the intruders page. On that page, opening a photo marks its incident seen and the
 * trash icon deletes the incident together with its photo file. The tests share state through the
 * singletons AppLockManager, PhotoStorage and IncidentStore.
 */
package com.zennolix.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zennolix.lock.Services.LockerService;
import com.zennolix.lock.UI.MessengerSecurity.MessengerSecurityActivity;
import com.zennolix.lock.UI.ThiefPhoto.ThiefPhotoActivity;
import com.zennolix.lock.apps.AppLockManager;
import com.zennolix.lock.helpers.storage.PhotoStorage;
import com.zennolix.lock.incidents.Incident;
import com.zennolix.lock.incidents.IncidentStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestBase {

    /**
     * Sets the usage-stats app op to allowed for this uid and package; the askedForUsageAccess
     * path shows the main screen asking for access when the op is at its default.
     */
    private void allowUsageAccess() {
        shadowOf((AppOpsManager) app.getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
    }

    /**
     * RecyclerView creates child views only during layout, so without this exact 320 by 800
     * measure and layout pass getChildCount would be zero. Only rows within the 800 pixels are
     * laid out.
     */
    private static RecyclerView list(MessengerSecurityActivity screen, int id) {
        RecyclerView list = (RecyclerView) screen.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 800);
        return list;
    }

    /**
     * The row index counts laid-out children from the top, which matches adapter order only
     * because the list is never scrolled.
     */
    private static String label(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void appsPageListsAppsByLabelAndSavesTheLockedOnesOnPause() {
        // "Zed" and "alpha" check case-insensitive sorting: by raw character codes 'Z' (90) would
        // come before 'a' (97), yet the expected order puts Zed last.
        install("com.example.zed", "Zed");
        install("com.example.alpha", "alpha");
        // A second package with the same label "alpha" must still get its own row, giving three
        // rows in all.
        install("com.example.alpha2", "alpha");
        allowUsageAccess();
        ActivityController<MessengerSecurityActivity> controller =
                Robolectric.buildActivity(MessengerSecurityActivity.class).setup();
        RecyclerView apps = list(controller.get(), R.id.recyclerView);
        assertEquals("each app once", 3, apps.getChildCount());
        assertEquals("alpha", label(apps, 0, R.id.messenger_title));
        assertEquals("alpha", label(apps, 1, R.id.messenger_title));
        assertEquals("Zed", label(apps, 2, R.id.messenger_title));

        apps.getChildAt(0).findViewById(R.id.lock_button).performClick();
        assertEquals("alpha locked", ShadowToast.getTextOfLatestToast());

        controller.pause();
        // The test uses whichever package AppLockManager lists first, because both "alpha" rows
        // share a label and their order is not fixed by the label alone.
        assertEquals(Arrays.asList(AppLockManager.getInstance(app).getApps().get(0).packageName),
                PhotoStorage.getInstance(app).readList(app.getString(R.string.dir_name_lock_apps)));
        assertEquals(LockerService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** A locked app and no usage access: the main screen asks for it, once. */
    private ActivityController<MessengerSecurityActivity> askedForUsageAccess() {
        install("com.example.zed", "Zed");
        // MODE_DEFAULT leaves usage access ungranted, which together with a stored locked app
        // makes the screen show the blocking_disabled dialog.
        shadowOf((AppOpsManager) app.getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_DEFAULT);
        PhotoStorage.getInstance(app).writeList(app.getString(R.string.dir_name_lock_apps),
                new ArrayList<>(Arrays.asList("com.example.zed")));
        ActivityController<MessengerSecurityActivity> controller =
                Robolectric.buildActivity(MessengerSecurityActivity.class).setup();
        assertEquals(app.getString(R.string.blocking_disabled_title), dialogTitle());
        // Only one dialog may be shown for a single setup.
        assertEquals("opened once", 1, ShadowDialog.getShownDialogs().size());
        return controller;
    }

    @Test
    public void withoutUsageAccessDecliningTheDialogUnlocksAll() {
        askedForUsageAccess();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(AppLockManager.getInstance(app).hasLockedApps());
    }

    @Test
    public void comingBackFromTheSettingsWithoutUsageAccessUnlocksAll() {
        ActivityController<MessengerSecurityActivity> controller = askedForUsageAccess();
        answer(DialogInterface.BUTTON_POSITIVE);
        // The positive button opens the system usage-access settings for a result.
        ShadowActivity.IntentForResult settings = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", settings.intent.getAction());

        // The activity is paused and stopped before the cancelled result arrives and is restarted
        // after it, matching a return from the settings screen. Access is still at default, so all
        // locks are cleared without a second dialog.
        controller.pause().stop();
        shadowOf(controller.get()).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        controller.restart().resume();
        assertFalse(AppLockManager.getInstance(app).hasLockedApps());
        assertEquals("not asked again", 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void withoutAnActiveLockTheMainScreenAsksForThePin() {
        // Granting the camera up front keeps the permission request out of the way, so the only
        // started activity is the PIN screen.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        ActivityController<MessengerSecurityActivity> controller =
                Robolectric.buildActivity(MessengerSecurityActivity.class).create().start();
        // The lock is cleared between start and resume, so the check that sends the user to
        // EnterPinActivity must run in resume.
        AppLockHelper.setLockActive(app, false);
        controller.resume();
        assertEquals(com.zennolix.lock.UI.PinScreen.EnterPinActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDeniedCameraIsNotAskedForAgainOnTheNextResume() {
        ActivityController<MessengerSecurityActivity> controller =
                Robolectric.buildActivity(MessengerSecurityActivity.class).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        controller.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        controller.pause().resume();
        // The last request is still the same object after pause and resume, so a denial is not
        // asked again.
        assertSame(asked, shadowOf(controller.get()).getLastRequestedPermission());
    }

    /**
     * Stores one new incident and writes a two-byte photo under "ref1" plus photo_suffix, the file
     * name the trash test expects to be deleted.
     */
    private Incident storedIncident() {
        Incident incident = new Incident();
        incident.attackedApp = "com.example.mail";
        incident.time = "Dec 16, 2026 10:00";
        incident.photoRef = "ref1";
        incident.isNew = true;
        IncidentStore.getInstance(app).incidents.add(incident);
        IncidentStore.getInstance(app).saveAll();
        PhotoStorage.getInstance(app).savePhoto("ref1" + app.getString(R.string.photo_suffix), new byte[]{1, 2});
        return incident;
    }

    @Test
    public void intrudersPageOpensThePhotoAndMarksItSeen() {
        Incident incident = storedIncident();
        MessengerSecurityActivity screen = start(MessengerSecurityActivity.class);
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The main looper is idled after switching to the second page so that page's views exist
        // before the list is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView thieves = list(screen, R.id.thievesRecyclerView);
        assertEquals(1, thieves.getChildCount());
        assertEquals("com.example.mail", label(thieves, 0, R.id.attackedAppName));
        // The alert triangle is visible because the incident is still marked new.
        assertEquals(View.VISIBLE, thieves.getChildAt(0).findViewById(R.id.alertTriangle).getVisibility());

        thieves.getChildAt(0).findViewById(R.id.container).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(ThiefPhotoActivity.class.getName(), open.getComponent().getClassName());
        // Opening ThiefPhotoActivity and pausing it is what clears isNew and empties the stored
        // "New" list.
        Robolectric.buildActivity(ThiefPhotoActivity.class, open).setup().pause();
        assertFalse(incident.isNew);
        assertTrue(PhotoStorage.getInstance(app).readList("New").isEmpty());
    }

    @Test
    public void trashRemovesTheIncidentAndItsPhoto() {
        storedIncident();
        // AsyncTasks run inline on the calling thread, so the deletion has finished before the
        // assertions read the store and the files directory.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MessengerSecurityActivity screen = start(MessengerSecurityActivity.class);
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        list(screen, R.id.thievesRecyclerView).getChildAt(0).findViewById(R.id.trashIcon).performClick();
        assertEquals(app.getString(R.string.remove_thief_title), dialogTitle());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(IncidentStore.getInstance(app).incidents.isEmpty());
        // The "Attacked App" list is emptied along with the in-memory incidents, the photo file is
        // removed, and the page shows its empty-state text.
        assertTrue(PhotoStorage.getInstance(app).readList("Attacked App").isEmpty());
        assertFalse(new File(app.getFilesDir(), "ref1" + app.getString(R.string.photo_suffix)).exists());
        assertEquals(app.getString(R.string.no_thieves_detected),
                ((TextView) screen.findViewById(R.id.thievesDetection_textView)).getText().toString());
    }
}
