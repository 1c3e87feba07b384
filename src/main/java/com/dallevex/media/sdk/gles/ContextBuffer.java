package com.dallevex.media.sdk.gles;

import android.opengl.GLES20;

/**
 * A width x height RGBA texture that one GL context draws a frame into and that ContextBufferReader
 * reads back in a context sharing its objects. Made and released with a context current.
 */
public class ContextBuffer {
    private int textureId;

    public ContextBuffer(int width, int height) {
        int[] values = new int[1];
        GLES20.glGenTextures(1, values, 0);
        textureId = values[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public int textureId() {
        return textureId;
    }

    public void release() {
        if (textureId > 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
    }
}
