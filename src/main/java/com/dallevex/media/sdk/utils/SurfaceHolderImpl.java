package com.dallevex.media.sdk.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * Holds a Surface handed to the media service so that the render threads can take it as a
 * SurfaceHolder. The Surface's size and lifetime are its sender's: the holder has no callbacks and
 * ignores size and format requests; release() releases the Surface only when the holder owns it.
 */
public class SurfaceHolderImpl implements SurfaceHolder {
    private final Surface surface;
    private final boolean ownsSurface;

    public SurfaceHolderImpl(Surface surface, boolean ownsSurface) {
        this.surface = surface;
        this.ownsSurface = ownsSurface;
    }

    public void release() {
        if (ownsSurface) {
            surface.release();
        }
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    @Override
    public Canvas lockCanvas() {
        return lockCanvas(null);
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return surface.lockCanvas(dirty);
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        surface.unlockCanvasAndPost(canvas);
    }

    @Override
    public Rect getSurfaceFrame() {
        return new Rect();
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void addCallback(Callback callback) {
    }

    @Override
    public void removeCallback(Callback callback) {
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }
}
