/*
 * Covers EnterPinActivity. First setup takes a new PIN typed twice with length checks, then opens
 * the question setup. On the lock screen, the right PIN opens the main screen or the locked app. A
 * wrong PIN vibrates, shows the forgot link and, when the camera permission is granted, records an
 * intruder photo. The tests end with the forgot flow, which checks the stored security question.
 */
package com.zennolix.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.zennolix.lock.UI.MessengerSecurity.MessengerSecurityActivity;
import com.zennolix.lock.UI.PinScreen.EnterPinActivity;
import com.zennolix.lock.UI.SecurityQuestion.SecurityQuestionActivity;
import com.zennolix.lock.helpers.storage.PhotoStorage;
import com.zennolix.lock.incidents.Incident;
import com.zennolix.lock.incidents.IncidentStore;

import java.io.File;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

public class PinScreenTest extends AppTestBase {

    private static TextView text(EnterPinActivity screen, int id) {
        return (TextView) screen.findViewById(id);
    }

    /**
     * Counts the visible dots among the eight dot views; the stored PIN 2468 shows four.
     */
    private static int visibleDots(EnterPinActivity screen) {
        int visible = 0;
        for (int id : new int[]{R.id.pinDotOne, R.id.pinDotTwo, R.id.pinDotThree, R.id.pinDotFour, R.id.pinDotFive,
                R.id.pinDotSix, R.id.pinDotSeven, R.id.pinDotEight}) {
            visible += screen.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return visible;
    }

    @Test
    public void firstRunSetsANewPinTypedTwiceThenOpensTheQuestionSetup() {
        EnterPinActivity screen = start(EnterPinActivity.class);
        assertEquals(app.getString(R.string.enter_new_pin), text(screen, R.id.keyboardText).getText().toString());

        // Three digits draw the short warning and nine the long one. Valid PINs of four and five
        // digits appear in these tests, and there are eight dot views.
        enter(screen, "123");
        assertEquals(app.getString(R.string.short_password_warning), ShadowToast.getTextOfLatestToast());

        // Four deletes after three digits include one press on empty input, which must do no harm.
        press(screen, R.id.keyDelete);
        press(screen, R.id.keyDelete);
        press(screen, R.id.keyDelete);
        press(screen, R.id.keyDelete);
        enter(screen, "123456789");
        assertEquals(app.getString(R.string.long_password_warning), ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 9; i++) {
            press(screen, R.id.keyDelete);
        }

        enter(screen, "1234");
        assertEquals(app.getString(R.string.repeat_new_pin), text(screen, R.id.keyboardText).getText().toString());
        // A repeat that differs from the first entry opens a dialog, and confirming it starts over
        // at enter_new_pin.
        enter(screen, "4321");
        assertEquals(app.getString(R.string.wrong_repeated_pin_title), dialogTitle());
        answer(Dialog.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.enter_new_pin), text(screen, R.id.keyboardText).getText().toString());

        enter(screen, "1234");
        enter(screen, "1234");
        assertEquals("1234", AppLockHelper.getPin(app));
        Intent setup = shadowOf(screen).getNextStartedActivity();
        assertEquals(SecurityQuestionActivity.class.getName(), setup.getComponent().getClassName());
        // ENTRY_POINT 1 is the value the question screen gets after the first PIN setup.
        assertEquals(1, setup.getIntExtra("ENTRY_POINT", -1));
    }

    /** The PIN screen guarding this app after the first setup, PIN 2468. */
    private EnterPinActivity lockingThisApp() {
        registered("2468");
        // Locking this app's own package means a correct PIN goes on to MessengerSecurityActivity
        // rather than to another app.
        AppLockHelper.activateLock(app, "com.zennolix.lock");
        return start(EnterPinActivity.class);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theRightPinOpensTheMainScreenAndAWrongOneShowsForgot() {
        EnterPinActivity screen = lockingThisApp();
        assertEquals("the stored PIN's dots", 4, visibleDots(screen));

        enter(screen, "1357");
        View forgot = screen.findViewById(R.id.forgotPasswordText);
        assertEquals(View.VISIBLE, forgot.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup root = (ViewGroup) screen.findViewById(R.id.rootView);
        // After idling, the banner is expected as the last child of rootView.
        View banner = root.getChildAt(root.getChildCount() - 1);
        assertTrue(banner instanceof AdView);
        assertTrue("forgot and the keypad above it clear of the banner", forgot.getBottom() <= banner.getTop());
        int[] dots = new int[2];
        screen.findViewById(R.id.pinDotLayout).getLocationInWindow(dots);
        assertTrue("the dots on the screen", dots[1] >= 0);
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // A wrong PIN vibrates for 500 ms.
        assertEquals(500L, shadowOf((Vibrator) app.getSystemService(Vibrator.class)).getMilliseconds());

        // The stray digit is removed by one delete, so the following four digits alone form the
        // entry.
        press(screen, R.id.keyNine);
        press(screen, R.id.keyDelete);
        enter(screen, "2468");
        next(screen, MessengerSecurityActivity.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theRightPinLaunchesTheLockedApp() {
        registered("2468");
        install("com.example.mail", "Mail");
        AppLockHelper.activateLock(app, "com.example.mail");
        EnterPinActivity screen = start(EnterPinActivity.class);
        enter(screen, "2468");
        assertEquals("com.example.mail", shadowOf(screen).getNextStartedActivity().getComponent().getPackageName());
        // After unlocking, the counter reports mail as unlocked, so the locker leaves it in front.
        assertTrue("the app is left alone while in front",
                com.zennolix.lock.apps.AttemptCounter.getInstance(app).updateCounters("com.example.mail"));
    }

    /**
     * Registers camera 0 as front-facing so the PIN screen has a front camera to take the intruder
     * photo with.
     */
    private static void frontCamera() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
    }

    @Test
    public void aWrongPinWithTheCameraAllowedRecordsAnIntruder() {
        registered("2468");
        frontCamera();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        AppLockHelper.activateLock(app, "com.example.mail");
        EnterPinActivity screen = start(EnterPinActivity.class);

        enter(screen, "1111");
        assertEquals(1, IncidentStore.getInstance(app).incidents.size());
        Incident incident = IncidentStore.getInstance(app).incidents.get(0);
        assertEquals("com.example.mail", incident.attackedApp);
        assertTrue(incident.isNew);
        assertTrue(new File(app.getFilesDir(), incident.photoRef + app.getString(R.string.photo_suffix)).exists());
        // The photo reference is also saved in the "Attacked App" list so the incident survives a
        // restart.
        assertEquals("saved for the next start", 1, PhotoStorage.getInstance(app).readList("Attacked App").size());
    }

    @Test
    public void withoutTheCameraPermissionNoPhotoIsTaken() {
        registered("2468");
        frontCamera();
        // The camera permission is not granted here, so a wrong PIN stores no incident even with a
        // front camera present.
        enter(start(EnterPinActivity.class), "1111");
        assertEquals(0, IncidentStore.getInstance(app).incidents.size());
    }

    @Test
    public void forgotPinAsksTheStoredQuestion() {
        EnterPinActivity screen = lockingThisApp();
        enter(screen, "1111");
        screen.findViewById(R.id.forgotPasswordText).performClick();
        // Confirming the dialog shows the stored question, the second one, in the description
        // view; "rome" is rejected and "paris" accepted.
        answer(Dialog.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.secondQuestion),
                ((TextView) screen.findViewById(R.id.description)).getText().toString());

        ((EditText) screen.findViewById(R.id.answerEditText)).setText("rome");
        screen.findViewById(R.id.done_button).performClick();
        assertEquals(app.getString(R.string.toast_invalid_answer),
                dialogTitle());
        assertNull(shadowOf(screen).getNextStartedActivity());

        ((EditText) screen.findViewById(R.id.answerEditText)).setText("paris");
        screen.findViewById(R.id.done_button).performClick();
        next(screen, MessengerSecurityActivity.class);
    }

    @Test
    public void cancellingForgotReturnsToAnEmptyKeypad() {
        EnterPinActivity screen = lockingThisApp();
        enter(screen, "1111");
        // A digit typed before opening forgot must be cleared when the dialog is cancelled, or
        // 2468 would not match.
        press(screen, R.id.keyTwo);
        screen.findViewById(R.id.forgotPasswordText).performClick();
        answer(Dialog.BUTTON_NEGATIVE);
        enter(screen, "2468");
        next(screen, MessengerSecurityActivity.class);
    }
}
