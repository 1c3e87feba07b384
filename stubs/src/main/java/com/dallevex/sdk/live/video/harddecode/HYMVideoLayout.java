/*
 * Stand-in for the media player SDK (com.dallevex.sdk.live): the container an app puts on screen for
 * a player; the player adds its video view into it.
 */
package com.dallevex.sdk.live.video.harddecode;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class HYMVideoLayout extends FrameLayout {
    private HYMVideoView mVideoView;
    private boolean mMediaOverlay;

    public HYMVideoLayout(Context context) {
        super(context);
    }

    public void addVideoView(HYMVideoView videoView) {
        removeVideoView();
        mVideoView = videoView;
        View view = videoView.getView();
        if (view instanceof SurfaceView) {
            ((SurfaceView) view).setZOrderMediaOverlay(mMediaOverlay);
        }
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void removeVideoView() {
        if (mVideoView != null) {
            removeView(mVideoView.getView());
            mVideoView = null;
        }
    }

    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        mMediaOverlay = isMediaOverlay;
        if (mVideoView != null && mVideoView.getView() instanceof SurfaceView) {
            ((SurfaceView) mVideoView.getView()).setZOrderMediaOverlay(isMediaOverlay);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mVideoView != null) {
            mVideoView.setParentSize(w, h);
        }
    }
}
