/*
 * Runs a security question screen in three modes: choosing one of four questions, entering an
 * answer for it, or checking an answer against the stored one. The integer step decides what the
 * shared done button does. It is set from the ENTRY_POINT intent extra, by resetToQuestionChooser
 * or by the done handler itself, and the same views are shown or hidden to switch between modes.
 * Typed text flows through a TextWatcher into the presenter, which also supplies the context, the
 * input method manager, the first-run flag and the callback the done handler calls. The stored
 * answer is one preference string: the question number as a leading digit, followed by the answer
 * text.
 */
package com.zennolix.lock.UI.SecurityQuestion;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolix.lock.AppLockHelper;
import com.zennolix.lock.R;
import com.zennolix.lock.UI.MessengerSecurity.MessengerSecurityActivity;
import com.zennolix.lock.helpers.VibrationHelper;
import com.google.android.gms.ads.AdView;

public class SecurityQuestionActivity extends AppCompatActivity implements SecurityQuestionCallback {
    Toolbar toolbar;
    RelativeLayout rootLayout;
    ImageView questionIcon;
    TextView headlineView;
    TextView descriptionView;
    TextView answerLabel;
    EditText answerEditText;
    RadioGroup radioGroup;
    private FrameLayout doneButton;
    Resources resources;
    /**
     * Mode read by the done button: 1 chooses a question, 2 saves an answer, 3 checks an answer.
     * It stays 0 when the entry point is neither 1 nor 3, and in that mode the button does
     * nothing.
     */
    int step;
    /**
     * Question number 1 to 4. 0 means none is chosen, and -1 means the stored answer could not be
     * parsed.
     */
    int selectedQuestion;
    SecurityQuestionPresenter presenter;
    private FrameLayout adContainer;
    private AdView adView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Set by the global layout listener registered in onResume and read by the root click handler.
     */
    boolean keyboardVisible = false;

    /**
     * Method is called when the activity is created
     * Initializes the gui elements and starts the presenter
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_security);
        rootLayout = findViewById(R.id.rootView);
        // Tapping the background closes the soft keyboard, but only while the layout listener
        // reports one as open.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyboardVisible) {
                    presenter.inputMethodManager.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
                }
            }
        });
        // Taking focus on the root keeps the answer field from starting focused, so its hint stays
        // visible.
        rootLayout.requestFocus();
        toolbar = findViewById(R.id.toolbarContainer).findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.security_question_title));
        adContainer = findViewById(R.id.adContainer);

        resources = getResources();
        questionIcon = findViewById(R.id.imageView);
        answerEditText = findViewById(R.id.answerEditText);
        answerEditText.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        headlineView = findViewById(R.id.headline);
        descriptionView = findViewById(R.id.description);
        answerLabel = findViewById(R.id.answerTextView);
        doneButton = findViewById(R.id.done_button);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same button drives every mode; the current value of step picks the branch.
                switch (step) {
                    case 1:
                        // Maps the checked radio button to a question number. With nothing
                        // checked, getCheckedRadioButtonId returns -1, which falls to the default
                        // case and gives 0.
                        switch (radioGroup.getCheckedRadioButtonId()) {
                            case R.id.firstRadioButton:
                                selectedQuestion = 1;
                                break;
                            case R.id.secondRadioButton:
                                selectedQuestion = 2;
                                break;
                            case R.id.thirdRadioButton:
                                selectedQuestion = 3;
                                break;
                            case R.id.forthRadioButton:
                                selectedQuestion = 4;
                                break;
                            default:
                                selectedQuestion = 0;
                                break;
                        }
                        if (selectedQuestion != 0) {
                            // switch from the question selection view to the answering view
                            step = 2;
                            getSupportActionBar().setTitle(resources.getString(R.string.answer_text));
                            toolbar.setNavigationIcon(ContextCompat.getDrawable(SecurityQuestionActivity.this, R.drawable.ic_arrow_back_white_24dp));
                            // In answer mode the back arrow returns to the chooser instead of
                            // leaving the screen.
                            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    resetToQuestionChooser();
                                }
                            });
                            headlineView.setText(resources.getString(R.string.add_answer_security_question));
                            switch (selectedQuestion) {
                                case 1:
                                    descriptionView.setText(resources.getString(R.string.firstQuestion));
                                    break;
                                case 2:
                                    descriptionView.setText(resources.getString(R.string.secondQuestion));
                                    break;
                                case 3:
                                    descriptionView.setText(resources.getString(R.string.thirdQuestion));
                                    break;
                                case 4:
                                    descriptionView.setText(resources.getString(R.string.forthQuestion));
                                    break;
                            }
                            questionIcon.setVisibility(View.VISIBLE);
                            headlineView.setVisibility(View.VISIBLE);

                            radioGroup.setVisibility(View.GONE);
                            radioGroup.setEnabled(false);
                            answerLabel.setVisibility(View.VISIBLE);
                            answerEditText.setVisibility(View.VISIBLE);
                            answerEditText.setEnabled(true);
                        }
                        else {
                            // No question chosen: show a dialog and stay at step 1.
                            AlertDialog.Builder builder = new AlertDialog.Builder(SecurityQuestionActivity.this, R.style.AppCompatAlertDialogStyle);
                            builder.setTitle(R.string.no_choice_choosed);
                            builder.setPositiveButton(R.string.ok_button, null);
                            builder.show();
                        }
                        break;
                    case 2: {
                        // store the chosen question together with the entered answer
                        if (presenter.answer != null && presenter.answer.length() != 0) {
                            // Registration is marked complete before the new answer is written.
                            presenter.context.getSharedPreferences("com.zennolix.lock", Context.MODE_PRIVATE).edit().putBoolean("com.zennolix.lock.registrationcompleted", true).commit();
                            // Example: question 3 with the answer "blue" is stored as "3blue".
                            // onCreate and resetToQuestionChooser parse the leading digit back out
                            // of this string.
                            String answerString = Integer.toString(selectedQuestion) + presenter.answer;
                            // The old value is read before the write so that the two can be
                            // compared below.
                            String previousAnswer = AppLockHelper.getSavedAnswer(presenter.context);
                            presenter.context.getSharedPreferences("com.zennolix.lock", Context.MODE_PRIVATE).edit().putString("ANSWER", answerString).commit();
                            // firstRun was read once in the presenter's constructor. When it was
                            // false, the first-run flag is set now and the flow goes straight on
                            // to the messenger screen.
                            if (!presenter.firstRun) {
                                presenter.context.getSharedPreferences("com.zennolix.lock", Context.MODE_PRIVATE).edit().putBoolean("com.zennolix.lock.first_run", true).commit();
                            }
                            else if (!answerString.equals(previousAnswer)) {
                                presenter.callback.showQuestionChangedSuccess();
                                break;
                            }
                            presenter.callback.goToMessengerSecurity();
                            break;
                        }
                        // Reached only when presenter.answer is null or empty.
                        presenter.callback.showEmptyAnswerError();
                        break;
                    }
                    case 3: {
                        // check the entered answer against the stored one
                        String enteredAnswer = selectedQuestion + answerEditText.getText().toString();
                        if (AppLockHelper.getSavedAnswer(presenter.context).equals(enteredAnswer) && enteredAnswer.length() > 0) {
                            presenter.callback.goToMessengerSecurity();
                        }
                        else {
                            // A wrong answer vibrates and shows an error dialog, leaving step at 3
                            // so the user can retry.
                            VibrationHelper.vibrate(presenter.context);
                            presenter.callback.showInvalidAnswerError();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });

        // The done listener only reads radioGroup when clicked, so looking it up after registering
        // the listener still works.
        radioGroup = findViewById(R.id.radioGroup);

        // Restores the question number from the first character of the saved answer for the verify
        // mode. An empty or non-digit value gives -1, and with no saved answer the value stays 0.
        if (AppLockHelper.getSavedAnswer(this) != null) {
            try {
                selectedQuestion = Integer.parseInt(AppLockHelper.getSavedAnswer(this).substring(0, 1));
            }
            catch (Exception ex) {
                selectedQuestion = -1;
            }
        }
        // Created after selectedQuestion is known and before the entry-point branch. The listeners
        // below dereference it.
        presenter = new SecurityQuestionPresenter(this, this);

        // Entry point 1 opens the chooser and 3 opens verification. Any other value, including a
        // missing extra, starts the messenger screen without finishing this one and leaves step at
        // 0.
        switch (getIntent().getIntExtra("ENTRY_POINT", -1)) {
            case 1:
                resetToQuestionChooser();
                step = 1;
                break;
            case 3:
                // show the reset answer view with the stored question
                step = 3;
                getSupportActionBar().setTitle(resources.getString(R.string.security_question_title));
                toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white_24dp));
                // In verify mode the back arrow closes the activity, since there is no chooser to
                // return to.
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
                headlineView.setText(resources.getString(R.string.add_answer_security_question));
                // A selectedQuestion of 0 or -1 matches no case, so the description keeps its
                // earlier text.
                switch (selectedQuestion) {
                    case 1:
                        descriptionView.setText(resources.getString(R.string.firstQuestion));
                        break;
                    case 2:
                        descriptionView.setText(resources.getString(R.string.secondQuestion));
                        break;
                    case 3:
                        descriptionView.setText(resources.getString(R.string.thirdQuestion));
                        break;
                    case 4:
                        descriptionView.setText(resources.getString(R.string.forthQuestion));
                        break;
                }
                questionIcon.setVisibility(View.VISIBLE);
                headlineView.setVisibility(View.VISIBLE);

                radioGroup.setVisibility(View.GONE);
                radioGroup.setEnabled(false);
                answerLabel.setVisibility(View.VISIBLE);
                answerEditText.setVisibility(View.VISIBLE);
                answerEditText.setEnabled(true);
                break;
            default:
                startActivity(new Intent(this, MessengerSecurityActivity.class));
                break;
        }

        // Every edit copies the full text into presenter.answer, which step 2 reads instead of
        // reading the field.
        answerEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                presenter.answer = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The hint shows only while the field is unfocused, and the cursor only while it is
        // focused.
        answerEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    answerEditText.setHint("");
                    answerEditText.setCursorVisible(true);
                }
                else {
                    answerEditText.setHint(getResources().getString(R.string.answerHint));
                    answerEditText.setCursorVisible(false);
                }
            }
        });
    }

    /**
     * Method is used to stop the interval on the presenter
     */
    @Override
    protected void onPause() {
        presenter.onPause();
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        // onResume builds a new listener on every resume. Removing it here keeps at most one
        // registered.
        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);

        // Sets the helper's skip-lock flag on every pause, as goToMessengerSecurity also does
        // before leaving.
        AppLockHelper.setSkipLock(this, true);
        super.onPause();
    }

    /**
     * Method is used to start the interval on the presenter
     * and to watch whether the keyboard is shown
     */
    @Override
    public void onResume() {
        super.onResume();

        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootLayout.getWindowVisibleDisplayFrame(r);

                View rootView = rootLayout.getRootView();
                // Compares the root view height with the visible frame height. For example, 1920 -
                // 1200 = 720 is above 100, so the keyboard is marked visible; a gap of 0 clears
                // the flag.
                int heightDiff = rootView.getHeight() - (r.bottom - r.top);
                if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
                    keyboardVisible = true;
                } else {
                    keyboardVisible = false;
                }
            }
        };

        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // Delegates to the presenter, which passes straight through to its base class.
        presenter.onInterval();
    }

    /**
     * Method is used to show a message that the entered answer is empty
     */
    @Override
    public final void showEmptyAnswerError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.toast_empty_answer);
        builder.setPositiveButton(R.string.forgot_pin_positive_button, null);
        builder.show();
    }

    /**
     * Method is used to show a confirmation dialog that continues
     * to the MessengerSecurity Activity when it is confirmed
     */
    @Override
    public final void showQuestionChangedSuccess() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.mail_changed_succesfully);
        // Navigation waits for the OK press. If the dialog is dismissed another way, the user
        // stays on the answer view.
        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                goToMessengerSecurity();
            }
        });
        builder.show();
    }

    /**
     * Method is used to go back to the question selection view
     */
    public final void resetToQuestionChooser() {
        // Shows the chooser layout and sets step 1. The up arrow is installed only when the helper
        // allows up navigation; otherwise the toolbar keeps whatever icon and listener it already
        // had.
        step = 1;
        getSupportActionBar().setTitle(resources.getString(R.string.security_question_title));
        if (AppLockHelper.canNavigateUp(this)) {
            toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white_24dp));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavUtils.navigateUpFromSameTask(SecurityQuestionActivity.this);
                }
            });
        }
        headlineView.setText(resources.getString(R.string.forgot_pin_bold_text));
        descriptionView.setText(resources.getString(R.string.choose_question_description));
        questionIcon.setVisibility(View.VISIBLE);
        headlineView.setVisibility(View.VISIBLE);
        radioGroup.setVisibility(View.VISIBLE);
        radioGroup.setEnabled(true);
        answerLabel.setVisibility(View.INVISIBLE);
        answerEditText.setVisibility(View.INVISIBLE);
        answerEditText.setEnabled(false);
        // Pre-checks the button matching the leading digit of the stored answer. A digit outside 1
        // to 4 checks nothing.
        if (!AppLockHelper.getSavedAnswer(this).equals("")) {
            switch (Integer.parseInt(AppLockHelper.getSavedAnswer(this).substring(0, 1))) {
                case 1:
                    radioGroup.check(R.id.firstRadioButton);
                    break;
                case 2:
                    radioGroup.check(R.id.secondRadioButton);
                    break;
                case 3:
                    radioGroup.check(R.id.thirdRadioButton);
                    break;
                case 4:
                    radioGroup.check(R.id.forthRadioButton);
                    break;
            }
        }
    }

    /**
     * Method is used to go to the MessengerSecurity Activity if
     * a correct answer was entered
     */
    @Override
    public final void goToMessengerSecurity() {
        // Finishes this activity after starting the messenger screen, so going back does not
        // return here.
        AppLockHelper.setSkipLock(this, true);
        startActivity(new Intent(this, MessengerSecurityActivity.class));
        finish();
    }

    /**
     * Method is used to present the user that the answer
     * entered was incorrect
     */
    @Override
    public final void showInvalidAnswerError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.toast_invalid_answer);
        builder.setPositiveButton(R.string.forgot_pin_positive_button, null);
        builder.show();
    }
}
