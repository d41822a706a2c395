/*
 * Shows a bottom-centred banner in a RelativeLayout and removes it again, reusing one AdView
 * across show calls until hide destroys it. show builds the view lazily, requests a fresh ad on
 * every call and adds it to the layout only once. hide destroys, detaches and clears the view, so
 * the next show builds a new one. Interstitial counting and pause handling come from AdBase.
 */
package eu.pellavan.library.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import eu.pellavan.library.Config;

public class BannerAd extends AdBase {
    /**
     * Null until the first show, and null again after hide.
     */
    AdView adView;
    /**
     * Keeps repeated show calls from adding the same view to the layout twice.
     */
    private boolean attached = false;

    public BannerAd(Context context) {
        super(context);
    }

    public final void show(final Activity activity, RelativeLayout mainLayout) {
        if (adView == null) {
            adView = new AdView(appContext);
            adView.setAdSize(AdSize.BANNER);
            // Config.KEY_PREFS is the unit id when it is set; otherwise the literal id below is
            // used.
            if (Config.KEY_PREFS != null) {
                adView.setAdUnitId(Config.KEY_PREFS);
            } else {
                adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
            }
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public final void onAdLoaded() {
                super.onAdLoaded();
                // The background is changed on the UI thread, and the listener removes itself so
                // that this runs once per show call.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        adView.setBackgroundColor(Color.BLACK);
                        adView.setAdListener(null);
                    }
                });
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (!attached) {
            mainLayout.addView(adView, params);
            attached = true;
        }
        adView.setVisibility(View.VISIBLE);
        adView.setEnabled(true);
    }

    public final void hide(RelativeLayout mainLayout) {
        if (adView != null) {
            adView.destroy();
            mainLayout.removeView(adView);
            adView = null;
            attached = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
