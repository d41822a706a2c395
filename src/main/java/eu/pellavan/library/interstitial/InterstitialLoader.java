/*
 * Holds one process-wide interstitial ad and relays its load events to a single registered
 * listener. load marks the state as loading and requests an ad. The ad's own listener then stores
 * loaded or failed in loadState and calls onAdLoaded or onAdLoadFailed on whichever listener is
 * set at that moment. show acts only once the ad reports it is loaded, and calls onAdShown before
 * displaying it.
 */
package eu.pellavan.library.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import eu.pellavan.library.Config;

public final class InterstitialLoader {
    private static InterstitialLoader instance;

    public InterstitialAd interstitial;

    /**
     * Holds one of the LoadState values. Until load or an ad event sets it, it is 0, which matches
     * none of them.
     */
    int loadState;

    /**
     * Only one listener at a time: assigning a new one replaces the previous one, and null stops
     * the callbacks.
     */
    public InterstitialListener listener;

    private InterstitialLoader(Context context) {
        interstitial = new InterstitialAd(context);
        // Config.KEY_SERVICE is used when it is set; otherwise the literal unit id is used.
        if (Config.KEY_SERVICE != null) {
            interstitial.setAdUnitId(Config.KEY_SERVICE);
        } else {
            interstitial.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
        }
        interstitial.setAdListener(new AdListener() {
            @Override
            public final void onAdLoaded() {
                loadState = LoadState.loaded;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public final void onAdFailedToLoad() {
                loadState = LoadState.failed;
                if (listener != null) {
                    listener.onAdLoadFailed();
                }
            }
        });
    }

    public static InterstitialLoader getInstance(Context context) {
        if (instance == null) {
            // Built from the application context, so the singleton does not keep a reference to an
            // activity.
            instance = new InterstitialLoader(context.getApplicationContext());
        }
        return instance;
    }

    public final void load() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        try {
            loadState = LoadState.loading;
            interstitial.loadAd(adRequest);
        } catch (Exception e) {
            loadState = LoadState.failed;
        }
    }

    /**
     * When the check passes, the listener is told before interstitial.show() runs. Otherwise nothing
     * happens and the listener is not called.
     */
    public final void show() {
        if (interstitial.isLoaded()) {
            if (listener != null) {
                listener.onAdShown();
            }
            interstitial.show();
        }
    }

    public interface InterstitialListener {
        void onAdLoaded();

        void onAdLoadFailed();

        void onAdShown();
    }

    public static final class LoadState {
        public static final int failed = 1;
        public static final int loaded = 3;
        public static final int loading = 2;
        private static final int[] values;

        protected LoadState() {
        }

        static {
            values = new int[]{LoadState.failed, LoadState.loading, LoadState.loaded};
        }
    }
}
