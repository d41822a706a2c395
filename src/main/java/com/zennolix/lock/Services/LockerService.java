package com.zennolix.lock.Services;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.format.DateUtils;

import com.zennolix.lock.AppLockHelper;
import com.zennolix.lock.UI.SplashActivity;
import com.zennolix.lock.apps.AppInfo;
import com.zennolix.lock.apps.AppLockManager;
import com.zennolix.lock.apps.AttemptCounter;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Sticky service that checks the foreground package every 50 ms and opens SplashActivity when a
 * locked app comes to the front.
 */
public class LockerService extends Service {

	private AlarmManager alarmManager;

	@Override
	public IBinder onBind(Intent arg0) {
		return null; //no binding
	}


	@Override
	public void onCreate() {
		super.onCreate();
        if (!AppLockManager.isInitialized()) {
            AppLockManager.getInstance(this);
        }

        // Created in onCreate, which runs on the main thread, so every poll below also runs on the
        // main thread.
        handler = new Handler();
        // Polls the foreground app and shows the lock screen for locked apps.
        taskRunnable = new Runnable() {
            @Override
            public final void run() {
                // This returns before the reschedule at the end, so the polling chain does not
                // continue from this path.
                if (!AppLockManager.isInitialized()) {
                    return;
                }

                String task = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // noinspection ResourceType
                    UsageStatsManager usageStatsManager = (UsageStatsManager) LockerService.this.getSystemService("usagestats");
                    long now = System.currentTimeMillis();
                    // Only looks at stats used in the last 10 seconds. The entry with the latest
                    // last-used time is taken as the foreground app; if the list is null or empty,
                    // task stays null.
                    List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - DateUtils.SECOND_IN_MILLIS * 10, now);

                    if (usageStatsList != null) {
                        SortedMap<Long, UsageStats> usageStatsSortedMap = new TreeMap<>();
                        for (UsageStats usageStats : usageStatsList) {
                            // Keyed by last-used time, so entries with equal times overwrite each
                            // other and the one later in the list wins.
                            usageStatsSortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                        }
                        if (!usageStatsSortedMap.isEmpty()) {
                            task = usageStatsSortedMap.get(usageStatsSortedMap.lastKey()).getPackageName();
                        }
                    }
                } else {
                    // Before Lollipop the top activity of the most recent task gives the
                    // foreground package.
                    ActivityManager activityManager = (ActivityManager) LockerService.this.getSystemService("activity");
                    List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);

                    if (taskList != null) {
                        task = taskList.get(0).topActivity.getPackageName();
                    }
                }

                LockerService service = LockerService.this;
                if (AppLockManager.getInstance(service).getPackageName() == null) {
                    // Defaults to this app's own package so the equals call below never runs on
                    // null.
                    AppLockManager.getInstance(service).setPackageName("com.zennolix.lock");
                }
                // The active lock is cleared when the foreground app is not the recorded package.
                // A null task leaves the lock state unchanged.
                boolean unlocked = AttemptCounter.getInstance(service).updateCounters(task);
                if (!AppLockManager.getInstance(service).getPackageName().equals(task)) {
                    if (task != null) {
                        AppLockHelper.setLockActive(service, false);
                    }
                }
                if (!unlocked) {
                    for (AppInfo appInfo : AppLockManager.getInstance(service).getApps()) {
                        if (appInfo.packageName.equals(task) && appInfo.locked) {
                            AppLockManager.getInstance(service).setAppName(appInfo.label);
                            AppLockManager.getInstance(service).setPackageName(appInfo.packageName);
                            AppLockManager.getInstance(service).appIcon = appInfo.icon;
                            // The lock screen opens only when no lock is active. The extra tells
                            // SplashActivity that this start came from the service.
                            if (!AppLockHelper.isLockActive(service)) {
                                AppLockHelper.activateLock(service, appInfo.packageName);
                                Intent intent = new Intent(service, SplashActivity.class);
                                intent
                                        .putExtra("com.zennolix.lock.startintent", "LOCKER_SERVICE")
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                service.startActivity(intent);
                            }
                        }
                    }
                }
                // Each run queues the next one 50 ms later, so a single chain keeps polling.
                handler.postDelayed(taskRunnable, TASK_INTERVAL_IN_MILLISECONDS);
            }
        };
        handler.postDelayed(taskRunnable, TASK_INTERVAL_IN_MILLISECONDS);
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY; // run until explicitly stopped.
	}

	@Override
	public void onDestroy() {
		// Ends the polling chain, so a stopped service is not kept polling.
		handler.removeCallbacks(taskRunnable);
		super.onDestroy();
	}

	private Handler handler;
    private Runnable taskRunnable;

	private static final int TASK_INTERVAL_IN_MILLISECONDS = 50;

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		// On API 16 and later the restart broadcast is delayed one second through AlarmManager;
		// older versions send it at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			Intent restartServiceIntent = new Intent("restartAppLock");
			restartServiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			PendingIntent restartServicePendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, restartServiceIntent, 0);

			if (alarmManager == null) {
				alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			}

			// ELAPSED_REALTIME does not wake the device, so the broadcast may arrive later if the
			// device is asleep.
			alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + DateUtils.SECOND_IN_MILLIS, restartServicePendingIntent);
		} else {
			sendBroadcast(new Intent("restartAppLock"));
		}
	}

}
