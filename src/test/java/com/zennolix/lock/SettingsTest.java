/*
 * Checks the settings screen's actions. Changing the PIN runs the new-PIN flow twice and returns
 * to settings, and changing the question opens the chooser with ENTRY_POINT 1. Back and the
 * toolbar up button both lead to the main screen. Rating opens the store page directly from the
 * main menu, but from settings only after a confirmation dialog.
 */
package com.zennolix.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.zennolix.lock.UI.MessengerSecurity.MessengerSecurityActivity;
import com.zennolix.lock.UI.PinScreen.EnterPinActivity;
import com.zennolix.lock.UI.SecurityQuestion.SecurityQuestionActivity;
import com.zennolix.lock.UI.Settings.SettingsActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class SettingsTest extends AppTestBase {

    @Test
    public void changePinAsksForANewPinTwiceAndStoresIt() {
        registered("2468");
        SettingsActivity settings = start(SettingsActivity.class);
        settings.findViewById(R.id.changePinContainer).performClick();
        // The PIN screen opened from settings starts in new-PIN mode even though a PIN is already
        // registered.
        EnterPinActivity screen = next(settings, EnterPinActivity.class);
        assertEquals(app.getString(R.string.enter_new_pin),
                ((android.widget.TextView) screen.findViewById(R.id.keyboardText)).getText().toString());
        // A five-digit PIN typed twice is stored and closes the PIN screen. A later PIN screen
        // asks for the existing PIN again, using enter_pin rather than enter_new_pin.
        enter(screen, "97531");
        enter(screen, "97531");
        assertEquals("97531", AppLockHelper.getPin(app));
        assertTrue("back to settings", screen.isFinishing());
        assertEquals("the next PIN screen unlocks", app.getString(R.string.enter_pin),
                ((android.widget.TextView) start(EnterPinActivity.class).findViewById(R.id.keyboardText))
                        .getText().toString());
    }

    @Test
    public void changeQuestionOpensTheQuestionChooser() {
        SettingsActivity settings = start(SettingsActivity.class);
        settings.findViewById(R.id.changeEmailContainer).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(SecurityQuestionActivity.class.getName(), intent.getComponent().getClassName());
        // Settings sends the same ENTRY_POINT value, 1, as the first-run setup does.
        assertEquals(1, intent.getIntExtra("ENTRY_POINT", -1));
    }

    @Test
    public void backAndUpReturnToTheMainScreen() {
        SettingsActivity settings = start(SettingsActivity.class);
        assertEquals("back navigates up to it", MessengerSecurityActivity.class.getName(),
                android.support.v4.app.NavUtils.getParentActivityName(settings));
        android.view.ViewGroup toolbar = (android.view.ViewGroup) settings.findViewById(R.id.toolbar);
        // Every ImageButton child of the toolbar is clicked, which includes the up button.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertEquals(MessengerSecurityActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The failure message is the data string itself, so a wrong URI shows up in the assertion
     * error.
     */
    private static void assertStorePage(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString(), intent.getDataString().endsWith("details?id=com.zennolix.lock"));
    }

    @Test
    public void rateFromTheMainMenuOpensTheStorePage() {
        MessengerSecurityActivity screen = start(MessengerSecurityActivity.class);
        // The main menu's rate item opens the store page at once, with no dialog.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.rateApp));
        assertStorePage(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void rateFromSettingsAsksFirst() {
        SettingsActivity settings = start(SettingsActivity.class);
        settings.onOptionsItemSelected(new RoboMenuItem(R.id.rateApp));
        // From settings the same item first shows the rate_prompt dialog, and only the positive
        // answer opens the page.
        assertEquals(app.getString(R.string.rate_prompt_title), dialogTitle());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertStorePage(shadowOf(settings).getNextStartedActivity());
    }
}
