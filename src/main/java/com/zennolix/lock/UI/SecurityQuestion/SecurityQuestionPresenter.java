/*
 * Holds state that the security question screen reads directly through package access: its
 * context, the answer typed so far, the callback, the input method manager and the first-run flag.
 */
package com.zennolix.lock.UI.SecurityQuestion;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import eu.pellavan.library.banner.BannerAd;

public final class SecurityQuestionPresenter extends BannerAd {
    Context context;
    String answer;
    SecurityQuestionCallback callback;
    InputMethodManager inputMethodManager;
    /**
     * Read once in the constructor, so later writes to this preference on the same screen do not
     * change it.
     */
    boolean firstRun;

    /**
     * Method is called when the activity using the presenter is created
     * Initializes the presenter
     */
    public SecurityQuestionPresenter(Context context, SecurityQuestionCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        firstRun = this.context.getSharedPreferences("com.zennolix.lock", Context.MODE_PRIVATE).getBoolean("com.zennolix.lock.first_run", false);
    }

    @Override
    public final void onInterval() {
        super.onInterval();
    }
}
