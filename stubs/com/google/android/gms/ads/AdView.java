/* Stand-in for Google's mobile ads SDK (not served): the banner view. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A plain view showing the word "Ad", measured at its {@link AdSize}. Loading needs no network:
 * after loadAd returns, the main thread tells the listener set at that time that an ad loaded.
 */
public class AdView extends TextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private String adUnitId;
    private volatile AdListener listener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        // Shows only the text Ad; the SDK's AdView is a ViewGroup that loads and lays out the ad's
        // own content.
        setText("Ad");
        setGravity(Gravity.CENTER);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Sets the listener told about later events; null removes it.
     */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Loads an ad and tells the listener on the main thread. Needs the size and the ad unit id;
     * does nothing once the view is destroyed.
     */
    public void loadAd(AdRequest request) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit id must be set before loadAd.");
        }
        if (destroyed) {
            return;
        }
        // Always reports a successful load with no network request, whereas the SDK fetches an ad
        // and can report failure through onAdFailedToLoad.
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdListener current = listener;
                if (!destroyed && current != null) {
                    current.onAdLoaded();
                }
            }
        });
    }

    /**
     * Destroys the view: pending reports are dropped and the listener is removed.
     */
    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize != null) {
            float density = getResources().getDisplayMetrics().density;
            int width = resolveSize(Math.round(adSize.widthDp * density), widthMeasureSpec);
            int height = resolveSize(Math.round(adSize.heightDp * density), heightMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
