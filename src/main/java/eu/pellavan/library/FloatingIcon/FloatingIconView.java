package eu.pellavan.library.FloatingIcon;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import eu.pellavan.library.Config;

/**
 * Dieses Objekt stellt die Icone dar, die über den bildschirm gelegt werden.
 */
public final class FloatingIconView extends ImageView {

    /**
     * Die einzige Instanz des Symbols.
     */
    private static FloatingIconView instance;
    /**
     * Die Variabeln, die für des Hud nötig sind, über das Android Betriebssystem.
     */
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    /**
     * Wird verwendet, um den State zu verwalten:
     * Es gibt derzeit nur zwei States, "visible" und "hidden"
     */
    private int state;
    /**
     * Bestimmt, ob das Symbol auf dem Bildschirm angezeigt wird.
     */
    public static final int VISIBLE = 1;
    /**
     * Bestimmt, ob das Symbol nicht auf dem Bildschirm angezeigt wird.
     */
    public static final int HIDDEN = 0;

    /**
     * Um nur eine Instanz der Klasse zu haben, wird ein Singlton verwendet.
     * @param context
     * @return Die statische Instanz
     */
    public static FloatingIconView getInstance(Context context) {
        if (instance == null) {
            // Uses the application context so this process-long singleton holds no Activity or
            // Service.
            instance = new FloatingIconView(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Legt das Symbol an und fügt es dem Fenster hinzu, sofern Overlays erlaubt sind.
     * @param context
     */
    private FloatingIconView(Context context) {
        super(context);
        setImageResource(Config.NOTIFICATION_ID);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // TYPE_PHONE draws above other apps and needs the overlay permission. NOT_FOCUSABLE lets
        // key input go to the windows below.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // Left/top gravity makes x and y offsets from the top-left corner, which the drag code
        // relies on.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;

        // Without permission on M or later, the view is never added but the instance is still
        // cached. state then stays at its default 0, which is HIDDEN.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
            windowManager.addView(this, layoutParams);
            // Starts hidden with the notification shown. Tapping the notification brings the icon
            // back.
            setState(HIDDEN);
            NotificationHelper.getInstance(context).showNotification();
        }

    }

    /**
     * Gibt die Parameter zurück
     * @return Die Parameter
     */
    public WindowManager.LayoutParams getParams() {
        return this.layoutParams;
    }

    /**
     * Gibt den aktuellen State zurück
     * @return Aktueller Wert vom State
     */
    public int getState() {
        return this.state;
    }

    /**
     * Gibt das WindowsManager Objekt zurück
     * @return Das WindowsManager Objekt
     */
    public WindowManager getWindowManager() {
        return this.windowManager;
    }

    /**
     * Setzt den State auf den gewünschten Wert
     * @param aState Gewünschter Wert
     */
    public void setState(int aState) {
        // Values other than VISIBLE and HIDDEN are stored but leave the visibility unchanged.
        this.state = aState;
        if (state == VISIBLE) {
            setVisibility(View.VISIBLE);
            setEnabled(true);
        }
        if (state == HIDDEN) {
            // GONE takes no space, and disabling stops clicks. The window itself stays added.
            setVisibility(GONE);
            setEnabled(false);
        }
    }
}
