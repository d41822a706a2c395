package eu.pellavan.library;

public final class Config {

    public static String KEY_SERVICE;
    public static String KEY_PREFS;

    /**
     * This value is also used as the drawable resource ID for the icon and the notification image.
     */
    public static int NOTIFICATION_ID;
    public static String NOTIFICATION_TITLE;
    public static String NOTIFICATION_TEXT;

    public static String ACTION_SHOW;

}
