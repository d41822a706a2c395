package com.zennolix.lock.BroadcastReceivers;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zennolix.lock.Services.LockerService;

/**
 * Starts LockerService on any broadcast it receives, unless the service is already running, so the
 * locker comes back after being stopped.
 */
public class RestartService extends BroadcastReceiver {

    public RestartService() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!isServiceRunning(context)) {
            Intent i = new Intent(context, LockerService.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(i);
        }
    }

    /**
     * Matches running services by class name. Integer.MAX_VALUE asks for every entry, so none is
     * cut off.
     */
    boolean isServiceRunning(Context context) {
        boolean isRunning = false;

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (LockerService.class.getName().equals(service.service.getClassName())) {
                isRunning = true;
                break;
            }
        }

        return isRunning;
    }
}
