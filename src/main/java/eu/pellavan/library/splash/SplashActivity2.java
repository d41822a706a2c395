package eu.pellavan.library.splash;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pnikosis.materialishprogress.ProgressWheel;

import eu.pellavan.library.AdPrefs;
import eu.pellavan.library.R;
import eu.pellavan.library.interstitial.DelayCallback;
import eu.pellavan.library.interstitial.DelayTimer;
import eu.pellavan.library.interstitial.InterstitialLoader;
import eu.pellavan.library.interstitial.Poller;

/**
 * Waits either for an interstitial or for a plain delay, then starts the parent activity.
 */
public class SplashActivity2 extends AppCompatActivity implements InterstitialLoader.InterstitialListener, DelayCallback {

    private int maxAttempts = 5;
    protected int backgroundColor;
    protected Drawable logoDrawable;
    private ImageView logoView;
    private ProgressWheel progressWheel;
    protected int progressColor;
    private RelativeLayout rootLayout;
    protected int textColor;
    private TextView loadingText;
    private Poller poller;
    private AdPrefs adPrefs;
    private boolean exitRequested = false;
    private View contentView;

    @Override
    public void onAdShown() {
        // Lowers the counter by maxAttempts + 2. For example, 5 becomes -2.
        adPrefs.setAdCounter(adPrefs.getAdCounter() - maxAttempts - 2);
    }

    @Override
    public void onAdLoaded() {
        // Marks that this screen is left for the ad, so onPause does not finish it.
        exitRequested = true;
        InterstitialLoader.getInstance(this).show();

    }

    @Override
    public void onDelayFinished() {
        // Detaches the listener so that later loader events do not reach this activity.
        InterstitialLoader.getInstance(this).listener = null;
        adPrefs.setAdAllowed(true);
        // Relies on a parent activity being declared for this activity.
        Intent intent = getParentActivityIntent();
        startActivity(intent);
    }

    @Override
    public void onAdLoadFailed() {
        // A failed load continues exactly like a finished delay.
        exitRequested = false;
        onDelayFinished();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.NoActionBarActivity);
        contentView = new SplashLayout(this);
        setContentView(contentView);

    }

    @Override
    public void onPause() {
        // Drops pending poller callbacks so none can fire after pausing.
        if (poller.handler != null) {
            poller.handler.removeCallbacksAndMessages(null);
            poller.handler = null;
            poller.callback = null;
        }
        adPrefs.setPaused(true);
        super.onPause();
        // Leaving for any reason other than the ad starts the DelayTimer and finishes the splash
        // screen.
        if (!exitRequested) {
            DelayTimer.getInstance(this).start();
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new Poller and prefs on every resume. onPause depends on both being set here.
        poller = new Poller();
        adPrefs = AdPrefs.getInstance(this);
        // On the first start the counter is set to maxAttempts. Later starts load an ad only when
        // the counter is at least 4 (maxAttempts - 1).
        if (adPrefs.isAdAllowed()) {
            if (adPrefs.isFirstStart()) {
                adPrefs.setFirstStart(false);
                adPrefs.setAdCounter(maxAttempts);
                InterstitialLoader.getInstance(this).load();
                InterstitialLoader.getInstance(this).listener = this;
                poller.pollUntilLoaded(this);
            } else if (adPrefs.getAdCounter() >= maxAttempts - 1) {
                InterstitialLoader.getInstance(this).load();
                InterstitialLoader.getInstance(this).listener = this;
                poller.pollUntilLoaded(this);
            } else {
                poller.pollBriefly(this);
            }
        } else {
            poller.pollBriefly(this);
        }
        // The permission is used up on every resume. A launcher tap or a finished delay sets it
        // again.
        adPrefs.setAdAllowed(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reapplied on every start. Unless a subclass sets them, the colors are 0 (transparent)
        // and the logo is null.
        setBackgroundColor(backgroundColor);
        setLogo(logoDrawable);
        setProgressColor(progressColor);
        setTextColor(textColor);
    }

    private void setBackgroundColor(@ColorInt int color) {
        rootLayout = contentView.findViewById(R.id.rootView);
        rootLayout.setBackgroundColor(color);
    }

    private void setLogo(Drawable logo) {
        logoView = contentView.findViewById(R.id.iconLogo);
        logoView.setImageDrawable(logo);
    }

    private void setProgressColor(@ColorInt int progressColor) {
        progressWheel = contentView.findViewById(R.id.progress_wheel);
        progressWheel.setBarColor(progressColor);
    }

    private void setTextColor(@ColorInt int textColor) {
        loadingText = contentView.findViewById(R.id.loadingText);
        loadingText.setTextColor(textColor);
    }

}
