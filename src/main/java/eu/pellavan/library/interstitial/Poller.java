/*
 * Repeatedly reposts a counting task on a Handler and calls the stored DelayCallback once the
 * count passes a limit. Both polls share the ticks counter, which is never reset.
 */
package eu.pellavan.library.interstitial;

import android.os.Handler;

public final class Poller {
    public Handler handler = new Handler();

    public Runnable pendingTask;
    /**
     * The callback the polls call when they end; cleared to drop it.
     */
    public DelayCallback callback;
    int ticks = 0;

    /**
     * On a fresh Poller the task runs every 50 ms, and the callback fires on the 301st run, about
     * 15 s after the call.
     */
    public final void pollUntilLoaded(DelayCallback callback) {
        this.callback = callback;
        pendingTask = new Runnable() {
            @Override
            public void run() {
                ticks++;
                if (ticks <= 300) {
                    handler.postDelayed(this, 50);
                } else {
                    Poller.this.callback.onDelayFinished();
                }
            }
        };
        handler.postDelayed(pendingTask, 50);
    }

    /**
     * On a fresh Poller this fires on the 51st run, about 510 ms after the call. Because ticks is
     * shared, an earlier poll shortens it, and pendingTask is not updated here.
     */
    public final void pollBriefly(DelayCallback callback) {
        this.callback = callback;
        Runnable pendingTask = new Runnable() {
            @Override
            public final void run() {
                ticks++;
                if (ticks <= 50) {
                    handler.postDelayed(this, 10);
                } else {
                    Poller.this.callback.onDelayFinished();
                }
            }
        };
        handler.postDelayed(pendingTask, 10);
    }
}
