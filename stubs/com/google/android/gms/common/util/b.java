/* Stand-in for Google Play services' common library (not served): package checks. */
package com.google.android.gms.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Checks on installed packages.
 */
public final class b {

    private b() {
    }

    /**
     * Returns true when the installed package is stopped, so binding to it should be refused;
     * false when it is not stopped or not installed.
     */
    public static boolean a(Context ctx, String pkg) {
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(pkg, 0);
            return (info.flags & ApplicationInfo.FLAG_STOPPED) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
