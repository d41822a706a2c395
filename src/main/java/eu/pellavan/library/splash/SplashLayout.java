package eu.pellavan.library.splash;

import android.content.Context;
import android.widget.RelativeLayout;

import eu.pellavan.library.R;

public final class SplashLayout extends RelativeLayout {
    /**
     * Inflates activity_splash_fake into this layout, supplying the view IDs that the splash
     * activity looks up.
     */
    public SplashLayout(Context context) {
        super(context);
        inflate(context, R.layout.activity_splash_fake, this);
    }
}
