// Small replacement of grafika's FullFrameRect (com.android.grafika.gles.FullFrameRect, outside code no registry
// serves): draws one or three textures over the whole viewport with a Texture2dProgram.
package com.android.grafika.gles;

import android.opengl.Matrix;

public class FullFrameRect {

    private static final float[] IDENTITY = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY, 0);
    }

    private Texture2dProgram program;

    public FullFrameRect(Texture2dProgram program) {
        this.program = program;
    }

    /** Releases the program too when doEglCleanup is set (its context is current). */
    public void release(boolean doEglCleanup) {
        if (program != null) {
            if (doEglCleanup) {
                program.release();
            }
            program = null;
        }
    }

    public int createTextureObject() {
        return program.createTextureObject();
    }

    public void drawFrame(int textureId, float[] texMatrix) {
        program.draw(IDENTITY, texMatrix, textureId);
    }

    public void drawFrame(int textureId, float[] texMatrix, float[] mvpMatrix) {
        program.draw(mvpMatrix, texMatrix, textureId);
    }

    /** The three planes of a YUV420P frame, with a TEXTURE_YUV program. */
    public void drawFrame(int yTextureId, int uTextureId, int vTextureId, float[] texMatrix, float[] mvpMatrix) {
        program.draw(mvpMatrix, texMatrix, yTextureId, uTextureId, vTextureId);
    }
}
