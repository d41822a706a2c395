/*
 * Runs the lock screen's PIN keypad: touches on the digit, delete and enter keys are turned into
 * calls on a PinPresenter, which holds the PIN state and calls back through PinScreenView to
 * redraw the dots, show warnings and dialogs, or launch the app. The layout and the presenter type
 * are both chosen by API level, so older devices get a SurfaceView-based presenter and Lollipop
 * and newer get a TextureView-based one. Delete edits the presenter's pin fields directly, while
 * digits and enter go through its methods. A forgotten PIN is recovered by swapping in a
 * security-question layout and comparing the typed answer with the saved one.
 */
package com.zennolix.lock.UI.PinScreen;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennolix.lock.AppLockHelper;
import com.zennolix.lock.R;
import com.zennolix.lock.UI.PinScreen.presenter.PinPresenter;
import com.zennolix.lock.UI.PinScreen.presenter.SurfacePinPresenter;
import com.zennolix.lock.UI.PinScreen.presenter.TexturePinPresenter;
import com.zennolix.lock.Views.CustomViews.PinDotsView;
import com.zennolix.lock.apps.AppLockManager;
import com.zennolix.lock.helpers.VibrationHelper;
import eu.pellavan.library.AdPrefs;

/**
 * Key pin ui and logic
 */
public class EnterPinActivity extends AppCompatActivity
		implements View.OnTouchListener, PinScreenView
{

	/**
	 * Created in onCreate and used by every handler after it; besides its methods, onTouch reads
	 * and writes its pin, pinLength, mode and newPinDigits fields directly when deleting.
	 */
	PinPresenter presenter;



	private FrameLayout keyOneButton;
	private TextView keyOneText;
	private FrameLayout keyTwoButton;
	private TextView keyTwoText;
	private FrameLayout keyThreeButton;
	private TextView keyThreeText;
	private FrameLayout keyFourButton;
	private TextView keyFourText;
	private FrameLayout keyFiveButton;
	private TextView keyFiveText;
	private FrameLayout keySixButton;
	private TextView keySixText;
	private FrameLayout keySevenButton;
	private TextView keySevenText;
	private FrameLayout keyEightButton;
	private TextView keyEightText;

	private FrameLayout keyNineButton;
	private TextView keyNineText;

	private FrameLayout keyDeleteButton;
	private TextView keyDeleteText;
	private FrameLayout keyZeroButton;
	private TextView keyZeroText;
	private FrameLayout keyEnterButton;
	private LinearLayout pinDotContainer;

	private PinDotsView pinDotOne;
	private PinDotsView pinDotTwo;
	private PinDotsView pinDotThree;
	private PinDotsView pinDotFour;
	private PinDotsView pinDotFive;
	private PinDotsView pinDotSix;
	private PinDotsView pinDotSeven;
	private PinDotsView pinDotEight;

	/**
	 * Dots in screen order, so index i is the (i+1)th PIN position; updatePinDots relies on this
	 * order to show and fill a prefix of the row.
	 */
	private PinDotsView[] pinDots;

	private TextView keyboardText;
	private TextView forgotPasswordText;

	/**
	 * Only one of these two preview views is looked up, matching the API-level branch in onCreate;
	 * the other stays null.
	 */
	private SurfaceView surfaceView;
	private TextureView textureView;

	private ImageView logoIcon;


	/**
	 * Passed to the presenter for animation and detached from it in onPause; it is looked up last
	 * in onCreate, after the listeners are attached.
	 */
	private RelativeLayout rootView;

	// Set while the system cancels a press: the key gets its normal look back and adds nothing.
	private boolean pressCancelled;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The two layouts must both define every id looked up below, since the lookups do not
		// depend on the branch.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			setContentView(R.layout.activity_pin_enter_prelolipop);
		}
		else
		{
			setContentView(R.layout.activity_pin_enter_lolipop_plus);
		}

		keyOneButton = findViewById(R.id.keyOne);
		keyTwoButton = findViewById(R.id.keyTwo);
		keyThreeButton = findViewById(R.id.keyThree);
		keyFourButton = findViewById(R.id.keyFour);
		keyFiveButton = findViewById(R.id.keyFive);
		keySixButton = findViewById(R.id.keySix);
		keySevenButton = findViewById(R.id.keySeven);
		keyEightButton = findViewById(R.id.keyEight);
		keyNineButton = findViewById(R.id.keyNine);
		keyDeleteButton = findViewById(R.id.keyDelete);
		keyZeroButton = findViewById(R.id.keyZero);
		keyEnterButton = findViewById(R.id.keyEnter);


		keyOneText = findViewById(R.id.keyOneText);
		keyTwoText = findViewById(R.id.keyTwoText);
		keyThreeText = findViewById(R.id.keyThreeText);
		keyFourText = findViewById(R.id.keyFourText);
		keyFiveText = findViewById(R.id.keyFiveText);
		keySixText = findViewById(R.id.keySixText);
		keySevenText = findViewById(R.id.keySevenText);
		keyEightText = findViewById(R.id.keyEightText);
		keyNineText = findViewById(R.id.keyNineText);
		keyDeleteText = findViewById(R.id.keyDeleteText);
		keyZeroText = findViewById(R.id.keyZeroText);


		pinDotContainer = findViewById(R.id.pinDotLayout);
		pinDotOne = findViewById(R.id.pinDotOne);
		pinDotTwo = findViewById(R.id.pinDotTwo);
		pinDotThree = findViewById(R.id.pinDotThree);
		pinDotFour = findViewById(R.id.pinDotFour);
		pinDotFive = findViewById(R.id.pinDotFive);
		pinDotSix = findViewById(R.id.pinDotSix);
		pinDotSeven = findViewById(R.id.pinDotSeven);
		pinDotEight = findViewById(R.id.pinDotEight);
		// Collected into an array so updatePinDots can loop over the eight positions instead of
		// handling each field.
		pinDots = new PinDotsView[]{pinDotOne, pinDotTwo, pinDotThree, pinDotFour, pinDotFive, pinDotSix, pinDotSeven, pinDotEight};
		for (int i = 0; i < pinDots.length; i++)
		{
			// Only the first four dots are set filled and visible at start; dots five to eight
			// keep whatever state the layout gives them until the presenter first calls
			// updatePinDots.
			if (i < 4)
			{
				pinDots[i].setFilled(true);
				pinDots[i].setVisibility(View.VISIBLE);
			}
		}


		keyboardText = findViewById(R.id.keyboardText);
		forgotPasswordText = findViewById(R.id.forgotPasswordText);

		logoIcon = findViewById(R.id.logo_icon);


		// Uses the same API check as the layout choice above, so the presenter always gets the
		// preview view that the chosen layout defines.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			surfaceView = findViewById(R.id.surfaceView);
			presenter = new SurfacePinPresenter(this, this, surfaceView, keyboardText);
		}
		else
		{
			textureView = findViewById(R.id.textureView);
			presenter = new TexturePinPresenter(this, this, textureView, keyboardText);
		}


		// One shared listener serves all twelve keys; onTouch tells them apart by comparing the
		// view reference.
		keyOneButton.setOnTouchListener(this);
		keyTwoButton.setOnTouchListener(this);
		keyThreeButton.setOnTouchListener(this);
		keyFourButton.setOnTouchListener(this);
		keyFiveButton.setOnTouchListener(this);
		keySixButton.setOnTouchListener(this);
		keySevenButton.setOnTouchListener(this);
		keyEightButton.setOnTouchListener(this);
		keyNineButton.setOnTouchListener(this);
		keyDeleteButton.setOnTouchListener(this);
		keyZeroButton.setOnTouchListener(this);
		keyEnterButton.setOnTouchListener(this);

		// The forgot link uses a plain click listener rather than onTouch, so it gets no press
		// highlight.
		forgotPasswordText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				presenter.onForgotClicked();
			}
		});

		rootView = findViewById(R.id.rootView);
	}

	@Override
	public void onPause()
	{
		// The presenter is paused and the root view detached before super.onPause, while the
		// activity's views are still in their resumed state.
		presenter.onPause();
		presenter.detachRootView(rootView);
		super.onPause();

		// When AdPrefs reports ads as disabled the keypad screen is closed on every pause, so
		// leaving the screen cannot come back to a half-entered PIN.
		if (!AdPrefs.getInstance(this).isAdsEnabled())
		{
			finish();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Falls back to the bundled loading logo when AppLockManager has no icon, so the logo view
		// is never left empty.
		Drawable appIcon = AppLockManager.getInstance(this).appIcon;
		if (appIcon != null)
		{
			logoIcon.setImageDrawable(appIcon);
		}
		else
		{
			logoIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.logo_loading_screen));
		}


		// Hides the status bar each time the screen resumes: the window flag before Jelly Bean,
		// the system UI visibility flag from Jelly Bean onward.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
		{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else
		{
			// Hide the status bar.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		}


		// Runtime permissions exist only from Marshmallow on. The cast always holds here because
		// Marshmallow is above Lollipop, so onCreate built a TexturePinPresenter. Below
		// Marshmallow cameraAllowed is not touched.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
			{
				((TexturePinPresenter) presenter).cameraAllowed = false;
			}
			else
			{
				((TexturePinPresenter) presenter).cameraAllowed = true;
			}
		}


		// Called last so the presenter resumes with the cameraAllowed value just set.
		presenter.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// The action is masked because getAction can carry a pointer index in its upper bits;
		// masking compares only the action code.
		int action = event.getAction();
		// Recomputed on every event, so a cancel affects only the event that carries it.
		pressCancelled = (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL;
		switch (action & MotionEvent.ACTION_MASK)
		{
			// Only the ten digit keys get the hover look on press; delete and enter have no
			// pressed state here.
			case MotionEvent.ACTION_DOWN:
				if (v == keyOneButton)
				{
					keyOneText.setTextColor(ContextCompat.getColor(this, R.color.white));
					keyOneButton.setBackground(ContextCompat.getDrawable(this, R.drawable.round_key_hover));
				}
				else if (v == keyTwoButton)
				{
					keyTwoText.setTextColor(ContextCompat.getColor(this, R.color.white));
					keyTwoButton.setBackground(ContextCompat.getDrawable(this, R.drawable.round_key_hover));
				}
				else if (v == keyThreeButton)
				{
					keyThreeButton.setBackground(ContextCompat.getDrawable(this, R.drawable.round_key_hover));
					keyThreeText.setTextColor(ContextCompat.getColor(this, R.color.white));
				}
				else if (v == keyFourButton)
				{
					keyFourButton.setBackground(ContextCompat.getDrawable(this, R.drawable.round_key_hover));
					keyFourText.setTextColor(ContextCompat.getColor(this, R.color.white));
				}
				else if (v == keyFiveButton)
				{
					keyFiveButton.setBackground(ContextCompat.getDrawable(this, R.drawable.round_key_hover));
					keyFiveText.setTextColor(ContextCompat.getColor(this, R.color.white));
				}
				else if (v == keySixButton)
				{
					keySixText.setTextColor(ContextCompat.getColor(this, R.color.white));
					keySixButton.setBackground(ContextCompat.getDrawable(this, R.drawable.round_key_hover));
				}
				else if (v == keySevenButton)
				{
					keySevenText.setTextColor(ContextCompat.getColor(this, R.color.white));
					keySevenButton.setBackground(ContextCompat.getDrawable(this, R.drawable.round_key_hover));
				}
				else if (v == keyEightButton)
				{
					keyEightText.setTextColor(ContextCompat.getColor(this, R.color.white));
					keyEightButton.setBackground(ContextCompat.getDrawable(this, R.drawable.round_key_hover));
				}
				else if (v == keyNineButton)
				{
					keyNineText.setTextColor(ContextCompat.getColor(this, R.color.white));
					keyNineButton.setBackground(ContextCompat.getDrawable(this, R.drawable.round_key_hover));
				}
				else if (v == keyZeroButton)
				{
					keyZeroText.setTextColor(ContextCompat.getColor(this, R.color.white));
					keyZeroButton.setBackground(ContextCompat.getDrawable(this, R.drawable.round_key_hover));
				}
				break;
			case MotionEvent.ACTION_UP:
			// A cancelled press falls through with release so the key gets its normal look back;
			// addDigit and the delete and enter branches then skip their action because
			// pressCancelled is true.
			case MotionEvent.ACTION_CANCEL:
				if (v == keyOneButton)
				{
					keyOneText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
					keyOneButton.setBackground(ContextCompat.getDrawable(this, R.drawable.round_key));

					// Each digit is added only on release, so dragging off a key that the system
					// then cancels adds nothing.
					addDigit(1);

				}
				else if (v == keyTwoButton)
				{
					keyTwoText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
					keyTwoButton.setBackground(ContextCompat.getDrawable(this, R.drawable.round_key));

					addDigit(2);
				}
				else if (v == keyThreeButton)
				{
					keyThreeText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
					keyThreeButton.setBackground(ContextCompat.getDrawable(this, R.drawable.round_key));

					addDigit(3);
				}
				else if (v == keyFourButton)
				{
					keyFourText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
					keyFourButton.setBackground(ContextCompat.getDrawable(this, R.drawable.round_key));

					addDigit(4);
				}
				else if (v == keyFiveButton)
				{
					keyFiveText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
					keyFiveButton.setBackground(ContextCompat.getDrawable(this, R.drawable.round_key));

					addDigit(5);
				}
				else if (v == keySixButton)
				{
					keySixText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
					keySixButton.setBackground(ContextCompat.getDrawable(this, R.drawable.round_key));

					addDigit(6);
				}
				else if (v == keySevenButton)
				{
					keySevenText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
					keySevenButton.setBackground(ContextCompat.getDrawable(this, R.drawable.round_key));

					addDigit(7);
				}
				else if (v == keyEightButton)
				{
					keyEightText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
					keyEightButton.setBackground(ContextCompat.getDrawable(this, R.drawable.round_key));

					addDigit(8);
				}
				else if (v == keyNineButton)
				{
					keyNineText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
					keyNineButton.setBackground(ContextCompat.getDrawable(this, R.drawable.round_key));

					addDigit(9);
				}
				else if (v == keyZeroButton)
				{
					keyZeroText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
					keyZeroButton.setBackground(ContextCompat.getDrawable(this, R.drawable.round_key));

					addDigit(0);
				}
				else if (v == keyDeleteButton && !pressCancelled)
				{
					// Drop the last entered digit
					if (presenter.pin.length() > 0)
					{
						presenter.pin = presenter.pin.substring(0, presenter.pin.length() - 1);
					}
					// In NEW_PASSWORD mode the presenter also keeps a separate digit count, which
					// is stepped back with each delete.
					if (presenter.mode == PinPresenter.PinMode.NEW_PASSWORD)
					{
						presenter.newPinDigits--;
					}
					// pinLength is reset from the shortened string, for example pin "1234" becomes
					// "123" and pinLength 3, then the presenter is told the new length.
					presenter.pinLength = presenter.pin.length();
					presenter.onPinLengthChanged(presenter.pinLength);
				}
				else if (v == keyEnterButton && !pressCancelled)
				{
					presenter.onSubmit();
				}
				break;
		}

		// Returning true for every event, including ACTION_DOWN, keeps the key as the touch target
		// so it receives the matching UP or CANCEL.
		return true;
	}


	/**
	 * Tells the presenter the length grows by one before passing it the digit, so
	 * onPinLengthChanged sees the new length, for example 3 becomes 4, while the digit is still
	 * being added.
	 */
	private void addDigit(int digit)
	{
		if (pressCancelled)
		{
			return;
		}
		presenter.onPinLengthChanged(presenter.pinLength + 1);
		presenter.onDigitAdded(digit);
	}




	@Override
	public void updatePinDots(int pinLength, int filledDots)
	{
		for (int i = 0; i < pinDots.length; i++)
		{
			if (i < pinLength)
			{
				pinDots[i].setVisibility(View.VISIBLE);
			}
			else
			{
				pinDots[i].setVisibility(View.GONE);
			}

			if (i < filledDots)
			{
				pinDots[i].setFilled(true);
			}
			else
			{
				pinDots[i].setFilled(false);
			}
		}
	}

	@Override
	public void setForgotPasswordVisible(boolean visible)
	{
		if (visible)
		{
			forgotPasswordText.setVisibility(View.VISIBLE);
			forgotPasswordText.setEnabled(true);
		}
		else
		{
			// INVISIBLE keeps the link's space in the layout so the keypad does not shift, and
			// disabling it stops a hidden tap from reaching the click listener.
			forgotPasswordText.setVisibility(View.INVISIBLE);
			forgotPasswordText.setEnabled(false);
		}
	}

	@Override
	public void launchUnlockedApp()
	{
		// Starts the launch intent for the package that AppLockHelper.getLauncherPackage returns,
		// then finishes so the PIN screen is not left under it in the back stack.
		Intent intent = getPackageManager().getLaunchIntentForPackage(AppLockHelper.getLauncherPackage(this));
		startActivity(intent);
		finish();
	}

	@Override
	public void animateRootView()
	{
		// Hands its own root view to the presenter, which runs the animation.
		presenter.animateRoot(this, rootView);
	}

	@Override
	public void showWrongPinDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(EnterPinActivity.this,
				R.style.AppCompatAlertDialogStyle);
		builder.setTitle(R.string.wrong_repeated_pin_title);
		// The dialog only reports the dismissal; the presenter decides what to reset afterwards.
		builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				presenter.onWrongPinDismissed();
			}
		});

		builder.show();
	}

	@Override
	public void showForgotPinDialog()
	{
		AlertDialog.Builder forgotPinDialog = new AlertDialog.Builder(EnterPinActivity.this,
				R.style.AppCompatAlertDialogStyle);
		forgotPinDialog
				.setTitle(R.string.forgot_pin_title)
				.setMessage(R.string.forgot_pin_content)
				.setPositiveButton(R.string.forgot_pin_positive_button, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)

					{
						// Replaces the whole keypad layout with the security-question form inside
						// this same activity, so every lookup below is against the new layout.
						setContentView(R.layout.activity_question_security);
						View toolbar = findViewById(R.id.toolbarContainer);
						toolbar.setVisibility(View.GONE);


						TextView headlineText = findViewById(R.id.headline);
						final TextView questionText = findViewById(R.id.description);
						headlineText.setText(getString(R.string.add_answer_security_question));
						// The stored answer starts with the number of the chosen question
						final int questionNum = Integer.parseInt(AppLockHelper.getSavedAnswer(EnterPinActivity.this).substring(0, 1));
						switch (questionNum)
						{
							case 1:
								questionText.setText(getString(R.string.firstQuestion));
								break;
							case 2:
								questionText.setText(getString(R.string.secondQuestion));
								break;
							case 3:
								questionText.setText(getString(R.string.thirdQuestion));
								break;
							case 4:
								questionText.setText(getString(R.string.forthQuestion));
								break;
						}
						// The radio group is used in the question layout for choosing a question;
						// here it is hidden and disabled because the question is already fixed.
						findViewById(R.id.radioGroup).setVisibility(View.GONE);
						findViewById(R.id.radioGroup).setEnabled(false);

						final EditText answerText = findViewById(R.id.answerEditText);
						findViewById(R.id.done_button).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Rebuilds the stored form by putting the question number in front
								// of the typed text, for example question 2 and input "blue" give
								// "2blue", which must equal the saved answer exactly, including
								// case.
								String enteredAnswer = questionNum+answerText.getText().toString();
								if (AppLockHelper.getSavedAnswer(EnterPinActivity.this).equals(enteredAnswer)&&enteredAnswer.length()>0) {
									presenter.onAnswerCorrect();
									return;
								}else{
									// A wrong answer vibrates and shows a dialog whose button has
									// no listener, so it only closes and the form stays open for
									// another try.
									VibrationHelper.vibrate(EnterPinActivity.this);
									AlertDialog.Builder alertDialog = new AlertDialog.Builder(EnterPinActivity.this,R.style.AppCompatAlertDialogStyle);
									alertDialog.setTitle(R.string.toast_invalid_answer);
									alertDialog
											.setPositiveButton(R.string.forgot_pin_positive_button, null);
									alertDialog.show();
									return;
								}

							}
						});


					}
				})
				.setNegativeButton(R.string.forgot_pin_negative_button, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						presenter.onForgotCancelled();
					}
				})
				.show();
	}

	@Override
	public void showLongPasswordWarning()
	{
		// The long and short warnings are toasts, so they leave the keypad and the entered digits
		// in place.
		Toast.makeText(this, getResources().getString(R.string.long_password_warning),
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void showShortPasswordWarning()
	{
		Toast.makeText(this, getResources().getString(R.string.short_password_warning),
				Toast.LENGTH_LONG).show();
	}


	@Override
	public void onBackPressed()

	{
		// Starts the home screen instead of calling super, so Back does not finish this activity
		// and does not return to whatever was behind the lock screen.
		Intent i = new Intent();
		i.setAction(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
	}



}
