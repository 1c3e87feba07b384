/*
 * Stand-in for the media player SDK (com.dallevex.sdk.live): the frame buffer a hardware decoder
 * writes its output layout into for the native render.
 */
package com.dallevex.sdk.live.video;

import java.nio.ByteBuffer;

public class OBRenderFrameBuffer extends RenderFrameBuffer {
    private int mYStride;
    private int mUvStride;

    public void setYUVBufferInfo(int index, int format, int width, int height, int uvWidth, int uvHeight, long pts,
                                 int yStride, int uvStride, ByteBuffer buffer) {
        mWidth = width;
        mHeight = height;
        mRenderPts = pts;
        mYStride = yStride;
        mUvStride = uvStride;
    }
}
