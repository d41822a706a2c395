/*
 * Screen actions invoked through the presenter: moving onward, or showing answer dialogs.
 */
package com.zennolix.lock.UI.SecurityQuestion;

public interface SecurityQuestionCallback {
    void goToMessengerSecurity();
    void showInvalidAnswerError();
    void showEmptyAnswerError();
    void showQuestionChangedSuccess();
}
