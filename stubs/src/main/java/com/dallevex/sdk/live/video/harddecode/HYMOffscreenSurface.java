/*
 * Stand-in for the media player SDK (com.dallevex.sdk.live): the render's own EGL context with an
 * offscreen surface and the input SurfaceTexture a hardware decoder draws into.
 */
package com.dallevex.sdk.live.video.harddecode;

import android.graphics.SurfaceTexture;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.view.Surface;

import com.dallevex.sdk.live.gles.EglCore;
import com.dallevex.sdk.live.gles.FullFrameRect;
import com.dallevex.sdk.live.gles.Texture2dProgram;

public class HYMOffscreenSurface {
    public EglCore mEglCore;
    public EGLSurface mEglOffscreenSurface;
    public int mInputTextureId;
    public SurfaceTexture mInputSurfaceTexture;
    public Surface mInputSurface;
    private FullFrameRect mExtFrameRect;
    private FullFrameRect m2dFrameRect;

    public HYMOffscreenSurface(String description) {
        mEglCore = new EglCore(null, 0);
        mEglOffscreenSurface = mEglCore.createOffscreenSurface(1, 1);
        mEglCore.makeCurrent(mEglOffscreenSurface);
        mExtFrameRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));
        mInputTextureId = mExtFrameRect.createTextureObject();
        mInputSurfaceTexture = new SurfaceTexture(mInputTextureId);
        mInputSurface = new Surface(mInputSurfaceTexture);
    }

    public void drawTexture(int textureId, int textureType, float[] transform, int frameIndex) {
        if (textureType == GLES11Ext.GL_TEXTURE_EXTERNAL_OES) {
            mExtFrameRect.drawFrame(textureId, transform, frameIndex);
        } else {
            if (m2dFrameRect == null) {
                m2dFrameRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));
            }
            m2dFrameRect.drawFrame(textureId, transform, frameIndex);
        }
    }

    public void release() {
        if (mInputSurface != null) {
            mInputSurface.release();
            mInputSurface = null;
        }
        if (mInputSurfaceTexture != null) {
            mInputSurfaceTexture.release();
            mInputSurfaceTexture = null;
        }
        mExtFrameRect.release(true);
        if (m2dFrameRect != null) {
            m2dFrameRect.release(true);
        }
        mEglCore.releaseSurface(mEglOffscreenSurface);
        mEglCore.release();
    }
}
