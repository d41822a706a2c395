/*
 * Runs the PIN keypad as a three-state machine. NEW_PASSWORD collects a PIN of 4 to 8 digits,
 * REPEAT_PASSWORD asks for it again and saves it on a match, and UNLOCK compares the input with
 * the stored PIN. The constructor picks the starting mode from AppLockHelper, and every mode
 * change clears the typed digits and resets the prompt. A wrong unlock shakes and vibrates the
 * screen, shows the forgot link and, when the subclass allows it, takes a front-camera picture
 * that is stored as an Incident. onResume opens the camera and onPause releases it, so the camera
 * is held only while the screen is in front.
 */
package com.zennolix.lock.UI.PinScreen.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolix.lock.AppLockHelper;
import com.zennolix.lock.R;
import com.zennolix.lock.UI.MessengerSecurity.MessengerSecurityActivity;
import com.zennolix.lock.UI.PinScreen.PinScreenView;
import com.zennolix.lock.UI.SecurityQuestion.SecurityQuestionActivity;
import com.zennolix.lock.apps.AttemptCounter;
import com.zennolix.lock.helpers.VibrationHelper;
import com.zennolix.lock.helpers.storage.PhotoStorage;
import com.zennolix.lock.incidents.Incident;
import com.zennolix.lock.incidents.IncidentStore;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.UUID;

import eu.pellavan.library.banner.BannerAd;

/**
 * The PIN screen's logic: setting a new PIN, unlocking with the stored one, and the front camera
 * that photographs a wrong PIN. The subclasses preview the camera into their own view.
 */
public abstract class PinPresenter extends BannerAd {

    public enum PinMode {
        NEW_PASSWORD,
        REPEAT_PASSWORD,
        UNLOCK
    }

    /**
     * pin holds the typed digits as text, while pinLength and newPinDigits are lengths reported by
     * the view through onPinLengthChanged, not taken from pin.
     */
    public String pin = "";
    public int pinLength;
    public PinMode mode;
    public int newPinDigits;

    protected Activity activity;
    protected PinScreenView view;
    protected Camera camera;
    private TextView keyboardText;
    /**
     * The PIN typed in NEW_PASSWORD, kept so the repeat can be compared against it.
     */
    private String firstPin;

    public PinPresenter(Activity activity, PinScreenView view, TextView keyboardText) {
        super(activity);
        this.activity = activity;
        this.view = view;
        this.keyboardText = keyboardText;
        // An empty stored PIN or a pending PIN change both start the set-PIN flow; otherwise the
        // keypad unlocks.
        if (AppLockHelper.getPin(activity).length() == 0 || AppLockHelper.isChangingPin(activity)) {
            setMode(PinMode.NEW_PASSWORD);
        } else {
            setMode(PinMode.UNLOCK);
        }
    }

    private void setMode(PinMode newMode) {
        // mode is set before clearPin, so updateDots draws the dots for the new mode.
        mode = newMode;
        clearPin();
        if (mode == PinMode.UNLOCK) {
            keyboardText.setText(R.string.enter_pin);
        } else if (mode == PinMode.NEW_PASSWORD) {
            keyboardText.setText(R.string.enter_new_pin);
        } else {
            keyboardText.setText(R.string.repeat_new_pin);
        }
    }

    private void clearPin() {
        pin = "";
        pinLength = 0;
        newPinDigits = 0;
        updateDots();
    }

    private void updateDots() {
        // In UNLOCK the row has as many dots as the stored PIN, for example 6 dots with 2 filled
        // after two keys on a 6-digit PIN. While a PIN is being set, the row grows with the input
        // and every dot is filled.
        if (mode == PinMode.UNLOCK) {
            view.updatePinDots(AppLockHelper.getPin(activity).length(), pinLength);
        } else {
            view.updatePinDots(pinLength, pinLength);
        }
    }

    /**
     * Reported before each new digit, and after a delete with the length already re-synced.
     */
    public void onPinLengthChanged(int length) {
        pinLength = length;
        // Only NEW_PASSWORD records newPinDigits, which onSubmit checks against the 4-to-8 range.
        if (mode == PinMode.NEW_PASSWORD) {
            newPinDigits = length;
        }
        updateDots();
    }

    public void onDigitAdded(int digit) {
        pin = pin + digit;
    }

    public void onSubmit() {
        if (mode == PinMode.NEW_PASSWORD) {
            // The bounds are inclusive: 4 and 8 digits pass, 3 gets the short warning and 9 the
            // long one. pin is not cleared here.
            if (newPinDigits < 4) {
                view.showShortPasswordWarning();
            } else if (newPinDigits > 8) {
                view.showLongPasswordWarning();
            } else {
                // Switching to REPEAT_PASSWORD clears pin, so firstPin is the only copy of the
                // first entry.
                firstPin = pin;
                setMode(PinMode.REPEAT_PASSWORD);
            }
        } else if (mode == PinMode.REPEAT_PASSWORD) {
            if (pin.equals(firstPin)) {
                AppLockHelper.savePin(activity, pin);
                AppLockHelper.setChangingPin(activity, false);
                // During first setup registration is not yet complete, so the security question
                // screen follows with ENTRY_POINT 1. In either case this screen closes.
                if (!AppLockHelper.canNavigateUp(activity)) {
                    Intent intent = new Intent(activity, SecurityQuestionActivity.class);
                    intent.putExtra("ENTRY_POINT", 1);
                    activity.startActivity(intent);
                }
                activity.finish();
            } else {
                view.showWrongPinDialog();
            }
        } else if (pin.equals(AppLockHelper.getPin(activity))) {
            unlock();
        } else {
            // The wrong entry is cleared before the feedback so the next try starts empty. The
            // photo comes last and does nothing without an open camera.
            clearPin();
            view.animateRootView();
            VibrationHelper.vibrate(activity);
            view.setForgotPasswordVisible(true);
            takeIntruderPhoto();
        }
    }

    private void unlock() {
        String packageName = AppLockHelper.getLauncherPackage(activity);
        // Tracking starts before the screen is left. The literal own package opens the app's main
        // screen and finishes this one; any other package is launched by the view.
        AttemptCounter.getInstance(activity).startTracking(packageName);
        if (packageName.equals("com.zennolix.lock")) {
            activity.startActivity(new Intent(activity, MessengerSecurityActivity.class));
            activity.finish();
        } else {
            view.launchUnlockedApp();
        }
    }

    public void onWrongPinDismissed() {
        // A mismatched repeat discards both entries and starts the set-PIN flow over.
        setMode(PinMode.NEW_PASSWORD);
    }

    public void onForgotClicked() {
        view.showForgotPinDialog();
    }

    public void onForgotCancelled() {
        clearPin();
    }

    /**
     * The stored security question was answered right: continues as the right PIN does.
     */
    public void onAnswerCorrect() {
        unlock();
    }

    public void onResume() {
        // The base class's banner work runs first. Then the dots are redrawn for the current mode,
        // and the camera is reopened if photos are allowed.
        super.onInterval();
        show(activity, activity.findViewById(R.id.rootView));
        updateDots();
        if (photoAllowed()) {
            openFrontCamera();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing and nulling the camera makes onResume open a fresh one, and makes
        // takeIntruderPhoto return early while paused.
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public void detachRootView(RelativeLayout rootView) {
        hide(rootView);
    }

    /**
     * A short sideways shake of the root.
     */
    public void animateRoot(Context context, RelativeLayout rootView) {
        // CycleInterpolator(4) swings the root up to 20 pixels to either side four times within
        // the 400 ms.
        TranslateAnimation shake = new TranslateAnimation(0, 20, 0, 0);
        shake.setDuration(400);
        shake.setInterpolator(new CycleInterpolator(4));
        rootView.startAnimation(shake);
    }

    protected boolean photoAllowed() {
        // The base always allows the photo; TexturePinPresenter ties this to its cameraAllowed
        // flag.
        return true;
    }

    /**
     * Whether the subclass's preview view can take the camera's picture now.
     */
    protected abstract boolean previewReady();

    /**
     * Points the camera at the subclass's preview view.
     */
    protected abstract void setPreview(Camera camera) throws IOException;

    /**
     * Starts the preview once both the camera and the preview view are there.
     */
    protected final void startPreview() {
        // Called from the resume path and from the subclass's surface callbacks, because either
        // the camera or the surface can be ready first. Whichever arrives second starts the
        // preview.
        if (camera == null || !previewReady()) {
            return;
        }
        try {
            setPreview(camera);
            camera.startPreview();
        } catch (IOException e) {
            // If the preview target cannot be set, the preview is stopped and the camera stays
            // open without one.
            camera.stopPreview();
        }
    }

    private void openFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Stops at the first front camera that opens. If opening throws, the search goes on to the
        // next camera, and if none opens, camera stays null.
        for (int i = 0; i < Camera.getNumberOfCameras() && camera == null; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    camera = Camera.open(i);
                } catch (RuntimeException e) {
                    camera = null;
                }
            }
        }
        startPreview();
    }

    private void takeIntruderPhoto() {
        if (!photoAllowed() || camera == null) {
            return;
        }
        // Read now rather than in the callback, so the incident names the app that was being
        // unlocked when the wrong PIN came.
        final String attackedApp = AppLockHelper.getLauncherPackage(activity);
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera takenBy) {
                // A random UUID names the photo file. The incident keeps only that id, and readers
                // append photo_suffix to it, as RemoveThiefTask does when deleting.
                String photoRef = UUID.randomUUID().toString();
                PhotoStorage.getInstance(activity).savePhoto(
                        photoRef + activity.getString(R.string.photo_suffix), data);

                Incident incident = new Incident();
                incident.attackedApp = attackedApp;
                incident.time = DateFormat.getDateTimeInstance().format(new Date());
                incident.photoRef = photoRef;
                incident.isNew = true;
                // The incident is appended to the shared list, marked new, and then the whole
                // store is saved.
                IncidentStore.getInstance(activity).incidents.add(incident);
                IncidentStore.getInstance(activity).saveAll();
                // The preview is stopped once a picture is taken, so it is restarted here so that
                // a later wrong PIN can be photographed too.
                takenBy.startPreview();
            }
        });
    }
}
