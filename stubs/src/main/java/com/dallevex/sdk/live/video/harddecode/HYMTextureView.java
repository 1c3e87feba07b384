/*
 * Stand-in for the media player SDK (com.dallevex.sdk.live): a TextureView that reports its surface
 * texture to the player that renders into it.
 */
package com.dallevex.sdk.live.video.harddecode;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;

import com.dallevex.sdk.api.HYConstant;

public class HYMTextureView extends TextureView implements HYMVideoView, TextureView.SurfaceTextureListener {
    private final String mDescription;
    private OnSurfaceListener mListener;
    private HYConstant.ScaleMode mScaleMode = HYConstant.ScaleMode.AspectFit;
    private int mParentWidth;
    private int mParentHeight;

    public HYMTextureView(String description, Context context) {
        super(context);
        mDescription = description;
        setSurfaceTextureListener(this);
    }

    @Override
    public void setParentSize(int width, int height) {
        mParentWidth = width;
        mParentHeight = height;
    }

    @Override
    public void setVideoScaleMode(HYConstant.ScaleMode scaleMode) {
        mScaleMode = scaleMode;
    }

    @Override
    public void setVideoOffset(int left, int right, int top, int bottom) {
    }

    @Override
    public void setSurfaceListener(OnSurfaceListener listener) {
        mListener = listener;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mListener != null) {
            mListener.onSurfaceCreated(surface);
            mListener.onSurfaceChanged(surface, width, height, mParentWidth, mParentHeight, mScaleMode);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (mListener != null) {
            mListener.onSurfaceChanged(surface, width, height, mParentWidth, mParentHeight, mScaleMode);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mListener != null) {
            mListener.onSurfaceDestroyed(surface);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public String toString() {
        return "HYMTextureView" + mDescription;
    }
}
