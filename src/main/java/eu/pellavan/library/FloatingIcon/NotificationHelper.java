package eu.pellavan.library.FloatingIcon;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import eu.pellavan.library.Config;

/**
 * Diese Klasse zeigt die Notification an, wenn der Benutzer das Icone ausgeblendet hat.
 */
public final class NotificationHelper {

    /**
     * Die einzige Instanz dieser Klasse.
     */
    private static NotificationHelper instance;
    /**
     * Holds Config.NOTIFICATION_ID, which is used as the drawable for both the small and the large
     * icon.
     */
    private int iconResource;
    private Context context;
    /**
     * Der NotificationManager des Systems.
     */
    NotificationManager notificationManager;
    /**
     * Dieser Builder baut den Inhalt der Notification.
     */
    private NotificationCompat.Builder builder;

    /**
     * Setzt die Notification auf.
     * @param context
     */
    private NotificationHelper(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.iconResource = Config.NOTIFICATION_ID;
    }

    /**
     * Um nur eine Instanz zu haben, muss man auf diese Methode zurückgreifen
     * @param context
     * @return Die Static Instanz
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            // The first caller's application context is kept, and contexts passed later are
            // ignored.
            instance = new NotificationHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Diese Methode zeigt die Notifiklation an; ein Klick darauf startet den Dienst mit einem Extra, welcher das Symbol wieder anzeigt.
     */
    public void showNotification() {
        Intent intent = new Intent(context, FloatingIconService.class);
        // Any extra makes onStartCommand show the icon. The value itself is never read there.
        intent.putExtra("EXTRA", "EXTRA");
        // Request code 0 with FLAG_UPDATE_CURRENT keeps a single pending intent and refreshes its
        // extras.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder = new NotificationCompat.Builder(context)
                .setSmallIcon(iconResource)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconResource))
                .setContentTitle(Config.NOTIFICATION_TITLE)
                .setContentIntent(pendingIntent)
                .setContentText(Config.NOTIFICATION_TEXT);

        Notification notification = builder.build();
        // Ongoing plus no-clear means neither swipe nor clear-all removes it. Only cancel with the
        // same ID does.
        notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        // Reusing the same ID replaces the previous notification instead of adding another.
        notificationManager.notify(Config.NOTIFICATION_ID, notification);
    }
}
