package com.zennolix.lock.apps;

import android.content.Context;

import com.zennolix.lock.AppLockHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps track of the number of unlock attempts for an application
 */
public final class AttemptCounter {

    private static AttemptCounter instance;
    private Context context;
    private HashMap<String, Integer> attemptCounts;

    private AttemptCounter(Context context) {
        this.context = context;
        attemptCounts = new HashMap<>();
    }

    /**
     * Created lazily without locking; it keeps the application context so it outlives any one
     * activity.
     */
    public static AttemptCounter getInstance(Context context) {
        if (instance == null) {
            // Always pass the application context
            instance = new AttemptCounter( context.getApplicationContext() );
        }
        return instance;
    }

    /**
     * Add app to be tracked for unlock activity
     * @param appName The package of the app in question
     */
    public final void startTracking(String appName) {
        // Starting an app that is already tracked resets its count to 0.
        attemptCounts.put(appName, 0);
    }

    /**
     * Resets the counter of the given app and increments the counters
     * of all other tracked apps. Apps whose counter reached the limit
     * are no longer tracked.
     *
     * @param currentApp App in the foreground
     * @return true if the current app is tracked
     */
    public final boolean updateCounters(String currentApp) {

        boolean found = false;
        // Walks with an explicit iterator so entries can be removed during the loop.
        Iterator<Map.Entry<String, Integer>> iterator = attemptCounts.entrySet().iterator();
        while (iterator.hasNext())
        {
            Map.Entry<String, Integer> entry = iterator.next();

            // If current app in foreground == app in list -> reset int
            if (currentApp != null && currentApp.equals(entry.getKey())) {
                entry.setValue(0);
                found = true;
                if (attemptCounts.size() == 0)
                    break;
            }
            else // current app is another tracked app -> increment int
            {
                int tries = entry.getValue();

                // A count of 99 is removed on the next update instead of becoming 100; if that app
                // is the blocked one, the block is cleared too.
                if (tries >= 99) {
                    String key = entry.getKey();
                    // Calls equals on the returned value, so getBlockedApp must not return null
                    // here.
                    if (AppLockHelper.getBlockedApp(context).equals(key)) {
                        AppLockHelper.setBlockedApp(context, null);
                    }
                    // Remove app from the attempts list
                    iterator.remove();
                } else {
                    entry.setValue(++tries);
                }
            }
        }

        return found;
    }
}
