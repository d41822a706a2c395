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
        // Replaces both fields, so only the latest timer and task can be cancelled through them.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public final void run() {
                (AdPrefs.getInstance(context)).setInBackground(true);
            }
        };
        timer.schedule(timerTask, 2000);
    }
}
