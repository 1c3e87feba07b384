/*
 * Stand-in for the media player SDK (com.dallevex.sdk.live): draws a texture over the whole surface.
 */
package com.dallevex.sdk.live.gles;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class FullFrameRect {
    private static final FloatBuffer VERTICES = buffer(new float[]{-1, -1, 1, -1, -1, 1, 1, 1});
    private static final FloatBuffer TEX_COORDS = buffer(new float[]{0, 0, 1, 0, 0, 1, 1, 1});

    private Texture2dProgram mProgram;

    public FullFrameRect(Texture2dProgram program) {
        mProgram = program;
    }

    private static FloatBuffer buffer(float[] values) {
        FloatBuffer fb = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(values).position(0);
        return fb;
    }

    public int createTextureObject() {
        return mProgram.createTextureObject();
    }

    /** frameIndex is unused: every frame is drawn the same way. */
    public void drawFrame(int textureId, float[] texMatrix, int frameIndex) {
        mProgram.draw(texMatrix, VERTICES, TEX_COORDS, textureId);
    }

    public void release(boolean doEglCleanup) {
        if (mProgram != null) {
            if (doEglCleanup) {
                mProgram.release();
            }
            mProgram = null;
        }
    }
}
