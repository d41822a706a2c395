package eu.pellavan.library;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class Launcher {

    public static void launchApp(Context ctx) {
        Intent appIntent;
        PackageManager manager = ctx.getPackageManager();
        // This returns null when the package has no launcher activity, and the next line then
        // throws.
        appIntent = manager.getLaunchIntentForPackage(ctx.getPackageName());
        // NEW_TASK is required because ctx may be a Service. setFlags replaces any flags already
        // set.
        appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(appIntent);
    }
}
