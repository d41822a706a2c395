/*
 * Callbacks the presenter uses to change the screen: the dot count, the forgot link, dialogs,
 * warnings, the shake, and leaving for the unlocked app.
 */
package com.zennolix.lock.UI.PinScreen;

/**
 * What the PIN presenters drive on the PIN screen.
 */
public interface PinScreenView {
    void updatePinDots(int pinLength, int filledDots);

    void setForgotPasswordVisible(boolean visible);

    void launchUnlockedApp();

    void animateRootView();

    void showWrongPinDialog();

    void showForgotPinDialog();

    void showLongPasswordWarning();

    void showShortPasswordWarning();
}
