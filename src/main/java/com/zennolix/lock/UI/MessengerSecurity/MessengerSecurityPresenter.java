package com.zennolix.lock.UI.MessengerSecurity;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zennolix.lock.AppLockHelper;
import com.zennolix.lock.R;
import com.zennolix.lock.UI.PinScreen.EnterPinActivity;
import com.zennolix.lock.apps.AppInfo;
import com.zennolix.lock.apps.AppLockManager;
import com.zennolix.lock.helpers.storage.PhotoStorage;

import java.util.ArrayList;

import eu.pellavan.library.banner.BannerAd;

/**
 * Presenter for the main screen. It extends BannerAd, and its onInterval and onPause call through
 * to it.
 */
public final class MessengerSecurityPresenter extends BannerAd {
    Context context;
    private MessengerSecurityView view;
    int selectedPosition;

    private PhotoStorage appListStore;
    private String lockDirName;

    public MessengerSecurityPresenter(Activity activity, MessengerSecurityView view) {
        super(activity);

        context = activity;
        this.view = view;

        appListStore = PhotoStorage.getInstance(context);

        lockDirName = context.getResources().getString(R.string.dir_name_lock_apps);
    }

    @Override
    public final void onInterval() {
        super.onInterval();

        // When no lock is active, the lock is set again for this app and the PIN screen opens,
        // unless an ad is showing.
        if (!AppLockHelper.isLockActive(context)) {
            AppLockHelper.activateLock(context, "com.zennolix.lock");

            if (!prefs.isInterstitialPending()) {
                Intent intent = new Intent(context, EnterPinActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (AppLockManager.getInstance(context).hasLockedApps() && !hasUsageAccess()) {
                view.showUsageAccessDialog();
            }
        }
        // selectedPosition starts at 0 (the apps tab); onItemClick sets it to 1.
        view.selectTab(selectedPosition);

        view.showPermissionBanner();
    }

    /**
     * Index i must match the list positions shown by the apps adapter. The entry is read again
     * after toggling so the toast reports the new state.
     */
    public final void toggleApp(int i) {
        AppLockManager.getInstance(context).getApps().get(i).toggleLocked();

        AppInfo appInfo = AppLockManager.getInstance(context).getApps().get(i);
        view.onLockChanged(appInfo.label, appInfo.locked);
    }


    @Override
    public final void onPause() {
        // Locked package names are saved under the lock directory name. When nothing is locked, an
        // empty list is saved.
        ArrayList<String> lockedPackages = new ArrayList<>();
        for (AppInfo appInfo : AppLockManager.getInstance(context).getApps()) {
            if (appInfo.locked) {
                lockedPackages.add(appInfo.packageName);
            }
        }

        appListStore.writeList(lockDirName, lockedPackages);
        // The service is started on every pause so locking continues after this screen leaves.
        view.startLockerService();

        super.onPause();
    }

    /**
     * Only MODE_ALLOWED counts as access; any other mode, MODE_DEFAULT included, is treated as
     * denied.
     */
    final boolean hasUsageAccess() {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int uid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        return appOpsManager.checkOpNoThrow("android:get_usage_stats", uid, packageName) == AppOpsManager.MODE_ALLOWED;
    }
}
