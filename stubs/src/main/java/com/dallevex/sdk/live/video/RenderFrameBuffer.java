/*
 * Stand-in for the media player SDK (com.dallevex.sdk.live): the native buffer that hands decoded
 * YUV frames to the Java render. Without the native engine it never holds a frame.
 */
package com.dallevex.sdk.live.video;

import java.nio.ByteBuffer;

public class RenderFrameBuffer {
    protected int mWidth;
    protected int mHeight;
    protected long mRenderPts;

    /** Takes the next frame; true when the frame's parameters changed. */
    public boolean render() {
        return false;
    }

    public ByteBuffer getFrame() {
        return null;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public long getRenderPts() {
        return mRenderPts;
    }

    public void onRenderNofity() {
    }
}
