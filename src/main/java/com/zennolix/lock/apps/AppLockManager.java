package com.zennolix.lock.apps;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zennolix.lock.R;
import com.zennolix.lock.helpers.InstalledAppsLoader;
import com.zennolix.lock.helpers.storage.PhotoStorage;
import com.zennolix.lock.listeners.AppCallback;

import java.util.ArrayList;

/**
 * The central singleton instance for this application.
 * Manages the locked apps and communication with callback objects.
 */
public class AppLockManager implements AppCallback {

    private static AppLockManager instance;
    protected String packageName;
    protected String appName;
    public Drawable appIcon;
    protected AppInfo selfInfo;
    protected Context context;
    protected ArrayList<AppInfo> apps;
    private String dirName;
    private InstalledAppsLoader appLoader;
    private PhotoStorage photoStorage;

    private AppLockManager(Context context) {
        this.context = context;

        apps = new ArrayList<>();
        // Describes this app and starts locked; it is kept outside apps, since the loader skips
        // the com.zennolix.lock package.
        selfInfo = new AppInfo();
        selfInfo.locked = true;
        selfInfo.packageName = context.getPackageName();
        selfInfo.label = context.getResources().getString(R.string.app_name);
        selfInfo.icon = android.support.v4.content.ContextCompat
                .getDrawable(context, R.mipmap.app_icon_180px);

        dirName = context.getResources().getString(R.string.dir_name_lock_apps);
        appLoader = new InstalledAppsLoader(context, this);
        photoStorage = PhotoStorage.getInstance(context);

        // Replaces the empty list above. Locked names are applied after loading because
        // loadLockedApps only marks entries already in apps.
        apps = appLoader.loadInstalledApps();
        loadLockedApps();
    }

    /**
     * Only used when you want to know if the class instance is available
     * without creating it when it is null.
     * Use carefully with a call to {@link #getInstance(Context)}.
     */
    public static boolean isInitialized() {
        return (instance != null);
    }

    /**
     * The public accessor of this singleton class.
     * @param context The context object provided to create this
     *                class. Its application context is used for
     *                the single instance.
     * @pre context != null
     * @post instance of this class
     */
    public static AppLockManager getInstance(Context context) {

        // Checked again under the class lock so two threads cannot each build an instance.
        if (instance == null) {
            synchronized(AppLockManager.class) {
                if (instance == null) {
                    // Always pass the application context
                    instance = new AppLockManager( context.getApplicationContext() );
                }
            }
        }
        return instance;
    }

    private void loadLockedApps() {
        // Saved names with no installed match are ignored; duplicate names just set locked again.
        ArrayList<String> lockedApps = photoStorage.readList(dirName);

        for (String string : lockedApps) {
            for (AppInfo app : apps) {
                if (app.packageName.equals(string)) {
                    app.locked = true;
                }
            }
        }
    }
    public final String getPackageName() {
        return packageName;
    }
    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    public final String getAppName() {
        return appName;
    }
    public final void setAppName(String appName) {
        this.appName = appName;
    }
    /**
     * Only entries in apps count; selfInfo is never checked here.
     */
    public final boolean hasLockedApps() {
        for (AppInfo app : apps) {
            if (app.locked)
                return true;
        }
        return false;
    }
    public final ArrayList<AppInfo> getApps() {
        return apps;
    }
    /**
     * Points the public name, package and icon at this app's own info.
     */
    public final void updateSelfInfo() {
        packageName = selfInfo.packageName;
        appName = selfInfo.label;
        appIcon = selfInfo.icon;
    }
    /**
     * Changes only the in-memory flags; nothing is written to storage here.
     */
    public final void unlockAll() {
        for (AppInfo app : apps) {
            if (app.locked) {
                app.toggleLocked();
            }
        }
    }
}
