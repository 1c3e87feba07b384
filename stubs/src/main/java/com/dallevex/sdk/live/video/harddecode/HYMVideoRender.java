/*
 * Stand-in for the media player SDK (com.dallevex.sdk.live): the base of the video renders. It keeps
 * the state they share (listener, last video size, counters) and does nothing by default.
 */
package com.dallevex.sdk.live.video.harddecode;

import com.dallevex.sdk.api.HYConstant;
import com.dallevex.sdk.live.utils.YCLog;

import java.util.concurrent.Semaphore;

public abstract class HYMVideoRender {
    protected final String TAG;
    protected final String mDescription;
    /** Released by the render thread when it has let go of a removed output surface. */
    protected final Semaphore mRemoveSurfaceSem = new Semaphore(0);
    protected boolean mIsFirstRender = true;
    protected boolean mHasDrawTexture;
    protected boolean mIsRenderStop;
    protected HYMediaPlayer.OnRenderListener mRenderListener;
    protected boolean mEnableRender = true;
    protected int mLastVideoWidth;
    protected int mLastVideoHeight;
    protected long mDrawCount;
    protected long mTotalCount;
    private boolean mRenderStarted;

    protected HYMVideoRender(String tag, String description) {
        TAG = tag;
        mDescription = description;
    }

    public void start() {
        mRenderStarted = false;
    }

    public abstract void release();

    public abstract boolean hasRenderTarget();

    public void getScreenshot(HYMediaPlayer.OnScreenshotListener listener, int width, int height) {
        listener.onScreenshot(null);
    }

    public void setRenderListener(HYMediaPlayer.OnRenderListener listener) {
        mRenderListener = listener;
    }

    public void enableRender(boolean enable) {
        mEnableRender = enable;
    }

    public void addOutputSurface(HYOutputSurface surface) {
    }

    public void removeOutputSurface(HYOutputSurface surface) {
    }

    public void setVideoHeader(HYMVideoHeader header) {
    }

    public void setRenderPts(long pts) {
    }

    public void setRotate(float x, float y, float z) {
    }

    public void setScale(float scale) {
    }

    public void setUseDoubleScreen(boolean enable) {
    }

    public void setUseAsteroid(boolean enable) {
    }

    public void setVRStyle(HYConstant.VRStyle style) {
    }

    public boolean isRenderStop() {
        return mIsRenderStop;
    }

    public String getStatisticString() {
        return " draw:" + mDrawCount + "/" + mTotalCount;
    }

    /** Tells the listener once, at the first frame drawn after start. */
    protected void renderStartIfNeed() {
        if (!mRenderStarted) {
            mRenderStarted = true;
            YCLog.info(TAG, "onRenderStart" + mDescription);
            if (mRenderListener != null) {
                mRenderListener.onRenderStart();
            }
        }
    }

    protected void onVideoSizeChangedIfNeed(int width, int height) {
        if (width != mLastVideoWidth || height != mLastVideoHeight) {
            mLastVideoWidth = width;
            mLastVideoHeight = height;
            YCLog.info(TAG, "video size " + width + "x" + height + mDescription);
        }
    }

    protected void renderStatistic() {
    }
}
