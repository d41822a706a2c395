package com.zennolix.lock.UI.MessengerSecurity;

/**
 * Callbacks the presenter uses to drive the main screen.
 */
public interface MessengerSecurityView {
    void showUsageAccessDialog();

    void selectTab(int position);

    void showPermissionBanner();

    void startLockerService();

    void onLockChanged(String appName, boolean locked);
}
