/*
 * Stand-in for the media player SDK (com.dallevex.sdk.live): the GL render of raw YUV frames from the
 * native decoder. Not rebuilt: with no native decoder there are no raw frames, so it uploads and
 * draws nothing.
 */
package com.dallevex.sdk.live.video.harddecode;

import com.dallevex.sdk.api.HYConstant;
import com.dallevex.sdk.live.video.RenderFrameBuffer;

import java.nio.ByteBuffer;

public class HYMRawFrameRender {
    private final String mDescription;
    private HYConstant.ScaleMode mScaleMode = HYConstant.ScaleMode.AspectFit;
    private boolean mPause;

    public HYMRawFrameRender(String description) {
        mDescription = description;
    }

    /** Returns the drawn rectangle (left, top, width, height), or null when nothing was drawn. */
    public float[] uploadFrame(RenderFrameBuffer frameBuffer, ByteBuffer frame) {
        return null;
    }

    public void drawYUVToOneFrame(RenderFrameBuffer frameBuffer) {
    }

    public void refreshFrame() {
    }

    public int getTextureID() {
        return 0;
    }

    public void renderTexture(int textureId) {
    }

    public void setRotate(float angle) {
    }

    public void enablePause(boolean pause) {
        mPause = pause;
    }

    public void setVideoScaleMode(HYConstant.ScaleMode scaleMode) {
        mScaleMode = scaleMode;
    }

    public void setVideoSize(int width, int height) {
    }

    public void setVideoOffset(int left, int right, int top, int bottom) {
    }

    public void getScreenshot(int width, int height, HYMediaPlayer.OnScreenshotListener listener) {
        listener.onScreenshot(null);
    }

    public void release() {
    }
}
