package com.zennolix.lock.UI;

import android.support.v4.content.ContextCompat;

import com.zennolix.lock.AppLockHelper;
import com.zennolix.lock.R;
import com.zennolix.lock.apps.AppLockManager;

import eu.pellavan.library.splash.SplashActivity2;

public class SplashActivity extends SplashActivity2 {

    @Override
    protected void onStart() {
        backgroundColor = ContextCompat.getColor(this, R.color.white);
        logoDrawable = ContextCompat.getDrawable(this, R.drawable.logo_loading_screen);
        progressColor = ContextCompat.getColor(this, R.color.colorPrimaryDark);
        textColor = ContextCompat.getColor(this, R.color.colorPrimaryDark);

        super.onStart();
        // Only starts that did not come from LockerService set this app as the lock target and
        // refresh its own entry. Service starts keep the package the service recorded.
        if (getIntent() != null
                && !"LOCKER_SERVICE".equals(getIntent().getStringExtra("com.zennolix.lock.startintent"))) {
            AppLockHelper.activateLock(this, "com.zennolix.lock");
            AppLockManager.getInstance(this).updateSelfInfo();
        } else {
            AppLockManager.getInstance(this);
        }
    }

}
