/*
 * Previews the PIN presenter's camera into a TextureView. Readiness comes from the TextureView
 * itself, and the camera previews into its SurfaceTexture. The texture listener starts the preview
 * when the texture appears after the camera has already opened. cameraAllowed is public and true
 * by default, and through photoAllowed it gates both opening the camera and taking photos.
 */
package com.zennolix.lock.UI.PinScreen.presenter;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;
import android.widget.TextView;

import com.zennolix.lock.UI.PinScreen.PinScreenView;

import java.io.IOException;

/**
 * API 21 and up: previews the front camera into a TextureView. EnterPinActivity sets
 * cameraAllowed from the camera permission.
 */
public final class TexturePinPresenter extends PinPresenter implements TextureView.SurfaceTextureListener {

    public boolean cameraAllowed = true;
    private TextureView textureView;

    public TexturePinPresenter(Activity activity, PinScreenView view, TextureView textureView, TextView keyboardText) {
        super(activity, view, keyboardText);
        this.textureView = textureView;
        textureView.setSurfaceTextureListener(this);
    }

    @Override
    protected boolean photoAllowed() {
        return cameraAllowed;
    }

    @Override
    protected boolean previewReady() {
        return textureView.isAvailable();
    }

    @Override
    protected void setPreview(Camera camera) throws IOException {
        camera.setPreviewTexture(textureView.getSurfaceTexture());
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Covers the case where the camera opened on resume before the texture existed.
        startPreview();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true tells the TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
