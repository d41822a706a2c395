/*
 * Vibrates the device once for 500 milliseconds through the system Vibrator service.
 */
package com.zennolix.lock.helpers;

import android.content.Context;
import android.os.Vibrator;

public final class VibrationHelper {
    public static void vibrate(Context context) {
        Vibrator vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibe.vibrate(500L);
    }
}
