package eu.pellavan.library.interstitial;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

import eu.pellavan.library.AdPrefs;

public final class DelayTimer {
    private static DelayTimer instance;
    public Context context;
    public Timer timer;
    public TimerTask timerTask;

    private DelayTimer(Context context) {
        this.context = context;
    }

    /**
     * Keeps only the application context, so the singleton holds no activity.
     */
    public static DelayTimer getInstance(Context context) {
        if (instance == null) {
            instance = new DelayTimer(context.getApplicationContext());
        }
        return instance;
    }

    // Marks the app as in background two seconds after being started.
    public final void start() {
        // Cancels the previous timer and its thread first, so the fields always hold the only one.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public final void run() {
                AdPrefs.getInstance(context).setInBackground(true);
            }
        };
        timer.schedule(timerTask, 2000);
    }
}
