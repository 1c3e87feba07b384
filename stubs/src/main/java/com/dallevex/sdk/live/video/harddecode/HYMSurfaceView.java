/*
 * Stand-in for the media player SDK (com.dallevex.sdk.live): a SurfaceView that reports its surface
 * to the player that renders into it.
 */
package com.dallevex.sdk.live.video.harddecode;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.dallevex.sdk.api.HYConstant;

public class HYMSurfaceView extends SurfaceView implements HYMVideoView, SurfaceHolder.Callback {
    private final String mDescription;
    private OnSurfaceListener mListener;
    private HYConstant.ScaleMode mScaleMode = HYConstant.ScaleMode.AspectFit;
    private int mParentWidth;
    private int mParentHeight;

    public HYMSurfaceView(String description, Context context) {
        super(context);
        mDescription = description;
        getHolder().addCallback(this);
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
    public void surfaceCreated(SurfaceHolder holder) {
        if (mListener != null) {
            mListener.onSurfaceCreated(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mListener != null) {
            mListener.onSurfaceChanged(holder.getSurface(), width, height, mParentWidth, mParentHeight, mScaleMode);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mListener != null) {
            mListener.onSurfaceDestroyed(holder.getSurface());
        }
    }

    @Override
    public String toString() {
        return "HYMSurfaceView" + mDescription;
    }
}
