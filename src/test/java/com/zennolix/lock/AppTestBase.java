/*
 * Shared base for the Robolectric tests. Before each test it clears the static instance field of
 * each listed singleton by reflection, so no singleton carries over between tests in the same JVM.
 * Helpers drive the UI as a user does: keypad presses by touch events, dialog buttons, and
 * following started intents to the next activity. Other helpers seed preferences and installed
 * apps through Robolectric shadows.
 */
package com.zennolix.lock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the tests share: a fresh process for each test (the app's singletons dropped), the keypad,
 * the host's installed apps, and following the app from one screen to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Indexed by digit, so KEYS[3] is keyThree, and enter relies on this order.
     */
    protected static final int[] KEYS = {R.id.keyZero, R.id.keyOne, R.id.keyTwo, R.id.keyThree, R.id.keyFour,
            R.id.keyFive, R.id.keySix, R.id.keySeven, R.id.keyEight, R.id.keyNine};

    protected Application app;

    @Before
    public void freshProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each listed class must have a static field named instance, or getDeclaredField throws
        // and the test fails before it starts.
        for (String name : new String[]{"com.zennolix.lock.apps.AppLockManager", "com.zennolix.lock.apps.AttemptCounter",
                "com.zennolix.lock.incidents.IncidentStore", "com.zennolix.lock.helpers.storage.PhotoStorage",
                "eu.pellavan.library.AdPrefs", "eu.pellavan.library.interstitial.DelayTimer",
                "eu.pellavan.library.interstitial.InterstitialLoader", "eu.pellavan.library.FloatingIcon.NotificationHelper",
                "eu.pellavan.library.FloatingIcon.FloatingIconView"}) {
            Field instance = Class.forName(name).getDeclaredField("instance");
            instance.setAccessible(true);
            // Nulling the field makes the next getInstance build a new object.
            instance.set(null, null);
        }
    }

    protected static void idleFor(long millis) {
        // Advances the main looper's clock by the given time, running the tasks that fall due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Presses a button of the dialog shown last. */
    protected static void answer(int button) {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs the work the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The title of the dialog shown last. */
    protected static String dialogTitle() {
        android.widget.TextView title = ShadowDialog.getLatestDialog()
                .findViewById(android.support.v7.appcompat.R.id.alertTitle);
        return title.getText().toString();
    }

    /** Presses and releases a key as a finger does. */
    protected static void press(Activity activity, int id) {
        View key = activity.findViewById(id);
        // Down and up both go through dispatchTouchEvent, so the key sees a full touch, and a
        // click fires from the up event as a finger's would.
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Types the digits on the keypad, then Enter. */
    protected static void enter(Activity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            // digit - '0' turns a character into its value, so '7' gives 7, which picks keySeven.
            press(activity, KEYS[digit - '0']);
        }
        press(activity, R.id.keyEnter);
    }

    /** The state after the first setup: a PIN, and question 2 answered "paris". */
    protected void registered(String pin) {
        AppLockHelper.savePin(app, pin);
        // Mode 0 is MODE_PRIVATE, so this is the same file AppLockHelper uses, and "2paris"
        // follows its question-number-then-answer format.
        app.getSharedPreferences("com.zennolix.lock", 0).edit()
                .putBoolean("com.zennolix.lock.registrationcompleted", true)
                .putBoolean("com.zennolix.lock.first_run", true)
                .putString("ANSWER", "2paris").commit();
    }

    /** Installs a launchable app in the host. */
    protected void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // Registers the package with the shadow package manager; the launcher filter below makes
        // it show up as launchable.
        shadowOf(app.getPackageManager()).installPackage(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** Starts the screen that the given one started last, checking which it is. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Takes the next started intent not yet consumed and fails when its class differs; with
        // none started the intent is null and the call throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The intent is passed on, so extras such as ENTRY_POINT reach the new screen.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        // Launches without an intent and runs the activity through setup up to resumed.
        return Robolectric.buildActivity(screen).setup().get();
    }
}
