/*
 * Previews the PIN presenter's camera into a SurfaceView. It registers itself as the holder's
 * callback, tracks whether the surface exists, and hands the holder to the camera. previewReady
 * reports the surfaceReady flag, so the base startPreview runs only between surfaceCreated and
 * surfaceDestroyed.
 */
package com.zennolix.lock.UI.PinScreen.presenter;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.zennolix.lock.UI.PinScreen.PinScreenView;

import java.io.IOException;

/**
 * Below API 21: previews the front camera into a SurfaceView.
 */
public final class SurfacePinPresenter extends PinPresenter implements SurfaceHolder.Callback {

    private SurfaceHolder holder;
    private boolean surfaceReady;

    public SurfacePinPresenter(Activity activity, PinScreenView view, SurfaceView surfaceView, TextView keyboardText) {
        super(activity, view, keyboardText);
        holder = surfaceView.getHolder();
        holder.addCallback(this);
    }

    @Override
    protected boolean previewReady() {
        return surfaceReady;
    }

    @Override
    protected void setPreview(Camera camera) throws IOException {
        camera.setPreviewDisplay(holder);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The surface can appear after onResume has already opened the camera, so the preview is
        // also started here.
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Only the flag is cleared; the camera itself is released in onPause.
        surfaceReady = false;
    }
}
