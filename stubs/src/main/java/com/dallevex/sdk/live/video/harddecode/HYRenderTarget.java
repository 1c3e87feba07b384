/*
 * Stand-in for the media player SDK (com.dallevex.sdk.live): a render's state for one output surface.
 */
package com.dallevex.sdk.live.video.harddecode;

import com.dallevex.sdk.live.gles.WindowSurface;

public class HYRenderTarget {
    public HYOutputSurface mOutputSurface;
    public WindowSurface mWindowSurface;
    public boolean mPause;
    public int mViewX;
    public int mViewY;
    public int mViewWidth;
    public int mViewHeight;
}
