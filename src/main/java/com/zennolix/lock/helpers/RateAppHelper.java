/*
 * Sends the user to this app's Play Store listing, either at once through rateApp or after a
 * yes/no dialog through showRatePrompt. rateApp tries the market scheme first and falls back to
 * the web listing. Both URLs are built from the running package name.
 */
package com.zennolix.lock.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.zennolix.lock.R;

/**
 * Opens the app's store page, straight away or after asking.
 */
public final class RateAppHelper {

    /**
     * Opens the store app on this app's page, or the store's web page when no store app takes it.
     */
    public static void rateApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // resolveActivity returns null when nothing handles market: links, as on a device without
        // the store app.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        }
        // The context may not be an activity, and starting an activity from such a context needs
        // NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showRatePrompt(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.rate_prompt_title);
        builder.setMessage(R.string.rate_prompt_message);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                rateApp(activity);
            }
        });
        // A null listener means No only dismisses the dialog.
        builder.setNegativeButton(R.string.no, null);
        builder.show();
    }
}
