package com.zennolix.lock.helpers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zennolix.lock.R;
import com.zennolix.lock.apps.AppInfo;
import com.zennolix.lock.listeners.AppCallback;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class InstalledAppsLoader {

    private Context context;
    private PackageManager packageManager;
    private ArrayList<AppInfo> installedApps;
    private AppCallback callback;

    public InstalledAppsLoader(Context context, AppCallback callback) {
        this.context = context;
        this.callback = callback;
        packageManager = this.context.getPackageManager();
        installedApps = new ArrayList<>();
    }

    /**
     * Sweeps the device to query all installed applications
     * @return An arraylist of installed apps
     */
    public final ArrayList<AppInfo> loadInstalledApps() {
        ArrayList<AppInfo> apps = new ArrayList<>();

        List<PackageInfo> packageList = packageManager
                .getInstalledPackages(PackageManager.GET_PERMISSIONS);
        // Keeps only packages with a launch intent and leaves out the com.zennolix.lock package.
        for (PackageInfo pi : packageList) {
            ApplicationInfo appInfo = pi.applicationInfo;
            // if app can be launched and is not our package
            if (packageManager.getLaunchIntentForPackage(appInfo.packageName) != null && !appInfo.packageName.equals("com.zennolix.lock")){
                // Add the app to list
                AppInfo aInfo = new AppInfo();
                aInfo.icon = packageManager.getApplicationIcon(appInfo);
                aInfo.label = packageManager.getApplicationLabel(appInfo).toString();
                aInfo.packageName = pi.packageName;

                // Check if system app
                if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                    aInfo.category = context.getResources().getString(R.string.system_app);
                }
                else{
                    aInfo.category = context.getResources().getString(R.string.user_app);
                }

                apps.add(aInfo);
                installedApps.add(aInfo);
            }

        }

        // Sort by Aa Bb Cc
        ArrayList<String> appNames = new ArrayList<String>();
        for (AppInfo me : installedApps) {
            appNames.add(me.label);
        }

        // Collator orders by the default locale's rules, so case and accents sort like "Aa Bb Cc"
        // rather than by code point.
        Collections.sort(appNames, Collator.getInstance());

        ArrayList<AppInfo> sortedAppInfos = new ArrayList<>();

        // Each sorted label is matched back by equality; an app already taken for an earlier copy
        // of its label is skipped, so apps sharing a label are listed once each.
        for (String s : appNames) {
            for (AppInfo ai : apps) {
                if (ai.label.equals(s) && !sortedAppInfos.contains(ai)) {
                    sortedAppInfos.add(ai);
                }
            }
        }
        return sortedAppInfos;
    }

}
