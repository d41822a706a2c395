/*
 * Tests SecurityQuestionActivity for each ENTRY_POINT value used. Entry point 1 makes the user
 * choose a question and a non-empty answer and stores the question number followed by the answer.
 * When a question already exists, the same entry point preselects it and confirms the change in a
 * dialog. Entry point 3 only checks the answer against the stored one.
 */
package com.zennolix.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.zennolix.lock.UI.MessengerSecurity.MessengerSecurityActivity;
import com.zennolix.lock.UI.SecurityQuestion.SecurityQuestionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SecurityQuestionTest extends AppTestBase {

    private SecurityQuestionActivity open(int entryPoint) {
        Intent intent = new Intent(app, SecurityQuestionActivity.class).putExtra("ENTRY_POINT", entryPoint);
        return Robolectric.buildActivity(SecurityQuestionActivity.class, intent).setup().get();
    }

    /**
     * A null answer leaves the answer field as it is and only presses done.
     */
    private static void done(SecurityQuestionActivity screen, String answer) {
        if (answer != null) {
            ((EditText) screen.findViewById(R.id.answerEditText)).setText(answer);
        }
        screen.findViewById(R.id.done_button).performClick();
    }

    @Test
    public void setupAsksForAChoiceAndAnAnswerThenStoresThem() {
        SecurityQuestionActivity screen = open(1);
        done(screen, null);
        assertEquals(app.getString(R.string.no_choice_choosed), dialogTitle());

        ((RadioGroup) screen.findViewById(R.id.radioGroup)).check(R.id.thirdRadioButton);
        // Pressing done twice, first with the field untouched and then with an empty string, shows
        // that an empty answer is refused even after a question is chosen.
        done(screen, null);
        done(screen, "");
        assertEquals(app.getString(R.string.toast_empty_answer), dialogTitle());

        done(screen, "rex");
        next(screen, MessengerSecurityActivity.class);
        // The third radio button plus "rex" is stored as "3rex", the question number followed by
        // the answer; navigating up is enabled afterwards.
        assertEquals("3rex", AppLockHelper.getSavedAnswer(app));
        assertEquals(true, AppLockHelper.canNavigateUp(app));
    }

    @Test
    public void changingItFromSettingsConfirmsTheChange() {
        registered("2468");
        SecurityQuestionActivity screen = open(1);
        assertEquals("the stored question is preselected", R.id.secondRadioButton,
                ((RadioGroup) screen.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
        // The field starts empty here, so this press does not reach the change-confirmation
        // dialog; only "berlin" does.
        done(screen, null);
        done(screen, "berlin");
        assertEquals(app.getString(R.string.mail_changed_succesfully), dialogTitle());
        answer(android.content.DialogInterface.BUTTON_POSITIVE);
        next(screen, MessengerSecurityActivity.class);
        // The preselected second question plus "berlin" is stored as "2berlin".
        assertEquals("2berlin", AppLockHelper.getSavedAnswer(app));
    }

    @Test
    public void entryPointThreeChecksTheStoredAnswer() {
        registered("2468");
        // Entry point 3 compares the typed answer with the stored one: "rome" draws the
        // invalid-answer dialog and starts nothing, "paris" opens the main screen.
        SecurityQuestionActivity screen = open(3);
        done(screen, "rome");
        assertEquals(app.getString(R.string.toast_invalid_answer), dialogTitle());
        assertNull(shadowOf(screen).getNextStartedActivity());
        done(screen, "paris");
        next(screen, MessengerSecurityActivity.class);
    }
}
