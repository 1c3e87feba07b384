package com.dallevex.media.sdk.renderer;

import android.opengl.GLES20;

import com.android.grafika.gles.FullFrameRect;
import com.android.grafika.gles.GlUtil;
import com.android.grafika.gles.Texture2dProgram;

/**
 * The render thread's offscreen framebuffer: a width x height colour texture that a frame is drawn
 * into while it is bound, and that is then drawn on the current surface through a texture matrix
 * and a transform. Made, used and released with the render thread's context current.
 */
public class Framebuffer {
    private final int width;
    private final int height;
    private int frameBufferId;
    private int textureId;
    private FullFrameRect fullFrameBlit;

    /**
     * @param renderThread the thread whose context the buffer belongs to
     */
    Framebuffer(RenderThread renderThread, int width, int height) {
        this.width = width;
        this.height = height;
        fullFrameBlit = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));
        textureId = fullFrameBlit.createTextureObject();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        int[] values = new int[1];
        GLES20.glGenFramebuffers(1, values, 0);
        frameBufferId = values[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            release();
            throw new RuntimeException("Framebuffer not complete, status=" + status);
        }
        GlUtil.checkGlError("Framebuffer " + width + "x" + height);
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    /** Later drawing goes into this buffer, until unbind. */
    void bind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
    }

    /** Later drawing goes to the current surface again. */
    void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /** Draws the buffer's content on the current target. */
    void draw(float[] textureMatrix, float[] transformMatrix) {
        if (fullFrameBlit != null) {
            fullFrameBlit.drawFrame(textureId, textureMatrix, transformMatrix);
        }
    }

    void release() {
        int[] values = new int[1];
        if (frameBufferId > 0) {
            values[0] = frameBufferId;
            GLES20.glDeleteFramebuffers(1, values, 0);
            frameBufferId = 0;
        }
        if (textureId > 0) {
            values[0] = textureId;
            GLES20.glDeleteTextures(1, values, 0);
            textureId = 0;
        }
        if (fullFrameBlit != null) {
            fullFrameBlit.release(true);
            fullFrameBlit = null;
        }
    }
}
