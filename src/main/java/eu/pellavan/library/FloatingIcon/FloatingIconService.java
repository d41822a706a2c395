package eu.pellavan.library.FloatingIcon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import eu.pellavan.library.AdPrefs;
import eu.pellavan.library.Config;
import eu.pellavan.library.Launcher;

/**
 * Dieser Dienst zeichnet die Icone auf den Bildschirm und stellt die Logik, wie auf Klicks des Benutzers reagiert werden soll.
 */
public class FloatingIconService extends Service {

    /**
     * Das schwebende Symbol.
     */
    private FloatingIconView icon;
    /**
     * Dieser Integer stellt die Anzahl an Klicks dar. Ist er nach einem festgelegten Intervall 1, so wird die App gestartet.
     * Ist er hingegen genau 2, wird das Symbol ausgeblendet.
     */
    private int clickCount;

    /**
     * Bei der Erstellung wird das Icone angezeigt und die Listener gesetzt, die dann  erkenne kann, ob das Icone angeklickt oder verschoben wurde
     */
    private void setupIcon() {
        // The view is a singleton, so calling this again reuses the same window view and only
        // replaces its listeners.
        icon = FloatingIconView.getInstance(this);
        clickCount = 0;
        try {
            /**
             *  Dieser Listener wartet auf Klicks des Benutzers.Dabei wartet er 250 Milisekunden, ob ein oder zweimal geklickt wird
             *  bei einem Klick wird die App gestartet.
             *  Bei zwei Klicks jedoch wird das Icone ausgeblendet und die Notification angezeigt.
             */
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCount++;
                    // The Handler uses the looper of the calling thread, which is the main thread
                    // that delivers clicks.
                    final Handler handler = new Handler();
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            if (clickCount == 1) {
                                // Allows an ad on the next splash screen and ends the first-start
                                // state before launching.
                                AdPrefs.getInstance(FloatingIconService.this).setAdAllowed(true);
                                AdPrefs.getInstance(FloatingIconService.this).setFirstStart(false);
                                Launcher.launchApp(FloatingIconService.this);
                            } else if (clickCount == 2) {
                                icon.setState(FloatingIconView.HIDDEN);
                                NotificationHelper.getInstance(getApplicationContext()).showNotification();
                            }
                            clickCount = 0;
                        }
                    };
                    // Only the first tap schedules the check, and later taps just raise the count.
                    // After 250 ms, one tap launches the app and two hide the icon. Three or more
                    // taps do nothing, and the count is reset in every case.
                    if (clickCount == 1) {
                        handler.postDelayed(r, 250);
                    }
                }
            });
        } catch (Exception e) {
        }
        /**
         * Dieser Listener sorgt dafür, dass das Icone verschoben werden kann.
         */
        try {
            icon.setOnTouchListener(new View.OnTouchListener() {
                // Captured once, this is the same params object the view was added with, so
                // changing it moves the window.
                private WindowManager.LayoutParams params = icon.getParams();
                private int startX;
                private int startY;
                private float touchX;
                private float touchY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        // Records the window and finger positions at touch-down. Moves are applied
                        // as offsets from these.
                        case MotionEvent.ACTION_DOWN:
                            startX = params.x;
                            startY = params.y;
                            touchX = event.getRawX();
                            touchY = event.getRawY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Example: window at x=100, finger down at 300 and now at 340 gives
                            // x=140.
                            params.x = startX + (int) (event.getRawX() - touchX);
                            params.y = startY + (int) (event.getRawY() - touchY);
                            icon.getWindowManager().updateViewLayout(icon, params);
                            break;
                    }
                    // Returning false lets the view's own click handling run, so the click
                    // listener above still fires.
                    return false;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Diese Methode muss gesetzt sein, wird jedoch nicht verwendet.
     * @param intent
     * @return Immer null
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Not used
        return null;
    }

    /**
     * Das Icone wird erstellt und aktualisiert.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        setupIcon();
    }

    /**
     * Blendet je nach Intent und vorhandener Berechtigung das Icone ein oder zeigt stattdessen die Notification an.
     * @param intent
     * @param flags
     * @param startId
     * @return START_STICKY
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onCreate normally sets the icon up already. This covers the case where icon is still
        // null.
        if (icon == null) {
            setupIcon();
        }
        // On M and later with overlay permission, every start first hides the icon and shows the
        // notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
            icon.setState(FloatingIconView.HIDDEN);
            NotificationHelper.getInstance(this).showNotification();
        }
        // A null intent, as on a sticky restart, keeps the state set above.
        if (intent != null) {
            // Any extras, such as those from the notification, show the icon again and remove the
            // notification.
            if (intent.getExtras() != null) {
                icon.setState(FloatingIconView.VISIBLE);
                NotificationHelper.getInstance(this).notificationManager.cancel(Config.NOTIFICATION_ID);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
                    icon.setState(FloatingIconView.HIDDEN);
                    NotificationHelper.getInstance(this).showNotification();
                }
            }
        }

        // The system recreates the service after it is killed and passes a null intent.
        return START_STICKY;
    }

    /**
     * Wenn der Benutzer die App zum Beispiel versucht zu schliessen, sendet diese Funktion den Broadcast Config.ACTION_SHOW
     * @param rootIntent Der Intent, der hier ankommt
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // On API 16 and later, Config.ACTION_SHOW is broadcast one second later through
        // AlarmManager. Older versions broadcast it at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            AlarmManager alarmService = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent restart = new Intent(Config.ACTION_SHOW);
            restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 1 with flags 0 reuses any matching pending intent that already exists.
            PendingIntent restartServicePI = PendingIntent.getBroadcast(getApplicationContext(), 1, restart, 0);
            // ELAPSED_REALTIME does not wake the device. If it is asleep, the alarm fires at the
            // next wake.
            alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + DateUtils.SECOND_IN_MILLIS, restartServicePI);
        } else {
            Intent restart = new Intent(Config.ACTION_SHOW);
            sendBroadcast(restart);
        }
    }
}
