/*
 * Stand-in for the media player SDK (com.dallevex.sdk.live): a view that shows a player's video and
 * reports its surface.
 */
package com.dallevex.sdk.live.video.harddecode;

import android.view.View;

import com.dallevex.sdk.api.HYConstant;

public interface HYMVideoView {
    void setParentSize(int width, int height);

    void setVideoScaleMode(HYConstant.ScaleMode scaleMode);

    void setVideoOffset(int left, int right, int top, int bottom);

    void setSurfaceListener(OnSurfaceListener listener);

    View getView();

    interface OnSurfaceListener {
        void onSurfaceCreated(Object surface);

        void onSurfaceChanged(Object surface, int width, int height, int parentWidth, int parentHeight,
                              HYConstant.ScaleMode scaleMode);

        void onSurfaceDestroyed(Object surface);
    }
}
