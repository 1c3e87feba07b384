/*
 * Renders frames into an offscreen EGL surface sized width×height, or onto the inherited window
 * output surface when one is attached, going through an intermediate framebuffer. prepareGl builds
 * the offscreen surface and two renderers, one fed by a SurfaceTexture and one by byte-array YUV
 * frames, and reports the SurfaceTexture renderer's texture id to the client (or -1 on failure).
 * Each drawing pass is a prepare/post pair: prepare makes the target current, binds and clears the
 * framebuffer, and post unbinds it, clears the target, draws the framebuffer onto it and swaps.
 * Capturing draws the framebuffer into a separate temporary offscreen surface, and postCapturing
 * restores the main offscreen context. The weakly held client gets a callback at each stage.
 */
package com.dallevex.media.sdk.renderer;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.android.grafika.gles.AndroidOffscreenSurface;
import com.android.grafika.gles.GlUtil;

public class AndroidOffscreenRenderThread extends AndroidRenderThread {

    private static final String LOG_TAG = "Android Offscreen Render Thread";
    private static final boolean DEBUG = true;

    /**
     * identityMatrix is never changed after construction and serves as the texture matrix;
     * mvpMatrix is scratch space that is overwritten with scale×rotate before each draw that has a
     * window output.
     */
    private float[] identityMatrix;
    private float[] mvpMatrix;

    private YUVFrameRenderer yuvFrameRenderer;
    private SurfaceTextureRenderer surfaceTextureRenderer;

    /**
     * Size of the offscreen surface and of the framebuffer; frameAvailable and prepareCapturing
     * have parameters with the same names that shadow these.
     */
    private int width;
    private int height;

    /**
     * offscreenSurface is null when setup failed or after release, and the other methods test it
     * for that; captureSurface is non-null only between a successful prepareCapturing and its
     * postCapturing.
     */
    private AndroidOffscreenSurface offscreenSurface;
    private AndroidOffscreenSurface captureSurface;

    public AndroidOffscreenRenderThread(EGLContext sharedContext,
                                        RenderThread.RenderThreadClient client,
                                        int width, int height) {
        super(sharedContext, client);
        this.width = width;
        this.height = height;

        identityMatrix = new float[16];
        Matrix.setIdentityM(identityMatrix, 0);
        mvpMatrix = new float[16];
    }

    @Override
    protected void prepareGl() {
        super.prepareGl();
        // The renderers, the framebuffer and the viewport are set up only after makeCurrent
        // succeeds, so they are created while this surface's context is current.
        offscreenSurface = new AndroidOffscreenSurface(eglCore, width, height);

        if (offscreenSurface.makeCurrent()) {
            surfaceTextureRenderer = new SurfaceTextureRenderer(this);
            yuvFrameRenderer = new YUVFrameRenderer(this);
            createFramebufferIfNeeded(width, height);
            GLES20.glViewport(0, 0, width, height);

            RenderThreadClient client = weakClient.get();
            if (client != null) {
                client.finishSetupGl(surfaceTextureRenderer.getTextureId());
            }
        } else {
            // On failure the client is still told that setup finished, but with -1 in place of a
            // texture id, and the surface is dropped so frame callbacks see null and skip
            // rendering.
            RenderThreadClient client = weakClient.get();
            if (client != null) {
                client.finishSetupGl(-1);
            }
            offscreenSurface.release();
            offscreenSurface = null;

            Log.e(LOG_TAG, "Failed to make offscrren surface current in prepareGl");
        }
    }

    @Override
    protected void releaseGl(boolean quit) {
        // The client is released first, then the framebuffer and renderers while the context is
        // presumably still current, and only then is the context detached.
        RenderThreadClient client = weakClient.get();
        if (client != null) {
            client.releaseGl();
        }

        releaseFramebufferIfNeeded();

        if (yuvFrameRenderer != null) {
            yuvFrameRenderer.release();
            yuvFrameRenderer = null;
        }

        if (surfaceTextureRenderer != null) {
            surfaceTextureRenderer.release();
            surfaceTextureRenderer = null;
        }

        // Nothing is current when the offscreen surface is released; the superclass then frees the
        // output surface, and the EGL core too when quit is true.
        eglCore.makeNothingCurrent();
        if (offscreenSurface != null) {
            offscreenSurface.release();
            offscreenSurface = null;
        }

        super.releaseGl(quit);
    }

    @Override
    protected void redraw() {
        // With a window output, the redraw uses the output's scale×rotate transform; without one,
        // it draws untransformed into the offscreen surface.
        boolean hasOutputSurface = this.outputSurface != null;
        if (hasOutputSurface) {
            float[] rotateMatrix = getOutputRotateMatrix();
            float[] scaleMatrix = getOutputScaleMatrix();
            Matrix.multiplyMM(mvpMatrix, 0, scaleMatrix, 0, rotateMatrix, 0);

            super.redraw(identityMatrix, mvpMatrix);
        } else {
            super.redraw(identityMatrix, identityMatrix);
        }
    }

    @Override
    protected void selfDraw() {
        super.selfDraw();
    }

    @Override
    protected void frameAvailable(byte[] frame, int width, int height, boolean overrun) {
        // A frame that cannot be rendered, whether there is no surface or no usable context, is
        // passed to recycleFramebuffer and is not forwarded to the YUV renderer.
        if (offscreenSurface == null) {
            Log.e(LOG_TAG, "Window is not created while frame is available");
            recycleFramebuffer(frame);
        } else if (!checkContext()) {
            Log.e(LOG_TAG, "Context is not valid while frame is available");
            recycleFramebuffer(frame);
        } else {
            yuvFrameRenderer.frameAvailable(frame, width, height, overrun);
        }
    }

    @Override
    protected void surfaceTextureAvailable(SurfaceTexture surfaceTexture, boolean overrun) {
        if (offscreenSurface == null) {
            Log.e(LOG_TAG, "Window is not create while surface texture is avaliable");
        } else if (!checkContext()) {
            Log.e(LOG_TAG, "Context is not valid while surface texture is available");
        } else {
            surfaceTextureRenderer.surfaceTextureAvailable(surfaceTexture, overrun);
        }
    }

    @Override
    protected boolean prepareDrawing() {
        boolean result = true;
        boolean hasOutputSurface = this.outputSurface != null;

        boolean makeCurrent;
        if (hasOutputSurface) {
            makeCurrent = this.outputSurface.makeCurrent();
        } else {
            makeCurrent = this.offscreenSurface.makeCurrent();
        }

        if (makeCurrent) {
            bindFramebuffer();
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);

            RenderThreadClient client = weakClient.get();
            if (client != null) {
                client.preDrawing();
            }
        } else {
            Log.e(LOG_TAG, "Failed to make " + (hasOutputSurface ? "output surface" : "offscreen surface") +
                    " current in prepareDrawing");
            result = false;
        }

        return result;
    }

    @Override
    protected boolean postDrawing() {
        RenderThreadClient client = weakClient.get();
        if (client != null) {
            client.postDrawing();
        }

        unbindFramebuffer();
        boolean hasOutputSurface = this.outputSurface != null;
        if (hasOutputSurface) {
            // The viewport switches to the window's own size here, so the framebuffer at
            // width×height is scaled to fit the output.
            GLES20.glViewport(0, 0, getOutputSurfaceWidth(), getOutputSurfaceHeight());
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);

            float[] rotateMatrix = getOutputRotateMatrix();
            float[] scaleMatrix = getOutputScaleMatrix();
            Matrix.multiplyMM(mvpMatrix, 0, scaleMatrix, 0, rotateMatrix, 0);

            drawFramebuffer(identityMatrix, mvpMatrix);
            this.outputSurface.swapBuffers();
        } else {
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);

            drawFramebuffer(identityMatrix, identityMatrix);
            offscreenSurface.swapBuffers();
        }
        GlUtil.checkGlError("draw done");
        if (client != null) {
            client.finishDrawing();
        }
        return true;
    }

    @Override
    protected boolean prepareRedrawing() {
        boolean result = true;
        boolean hasOutputSurface = this.outputSurface != null;

        boolean makeCurrent;
        if (hasOutputSurface) {
            makeCurrent = this.outputSurface.makeCurrent();
        } else {
            makeCurrent = offscreenSurface.makeCurrent();
        }

        if (makeCurrent) {
            if (hasOutputSurface) {
                GLES20.glViewport(0, 0, getOutputSurfaceWidth(), getOutputSurfaceHeight());
            } else {
                GLES20.glViewport(0, 0, width, height);
            }
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);

            RenderThreadClient client = weakClient.get();
            if (client != null) {
                client.preRedrawing();
            }
        } else {
            Log.e(LOG_TAG, "Failed to make " + (hasOutputSurface ? "output surface" : "offscreen surface") +
                    " current in prepareRedrawing");
            result = false;
        }

        return result;
    }

    @Override
    protected boolean postRedrawing() {
        RenderThreadClient client = weakClient.get();
        if (client != null) {
            client.postRedrawing();
        }

        boolean hasOutputSurface = this.outputSurface != null;
        if (hasOutputSurface) {
            this.outputSurface.swapBuffers();
        } else {
            offscreenSurface.swapBuffers();
        }
        GlUtil.checkGlError("draw done");
        if (client != null) {
            client.finishDrawing();
        }
        return true;
    }

    @Override
    protected boolean prepareSelfDrawing() {
        boolean result = true;
        boolean hasOutputSurface = this.outputSurface != null;

        boolean makeCurrent;
        if (hasOutputSurface) {
            makeCurrent = this.outputSurface.makeCurrent();
        } else {
            makeCurrent = offscreenSurface.makeCurrent();
        }

        if (makeCurrent) {
            bindFramebuffer();
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        } else {
            Log.e(LOG_TAG, "Failed to make " + (hasOutputSurface ? "output surface" : "offscreen surface") +
                    " current in prepareSelfDrawing");
            result = false;
        }

        return result;
    }

    @Override
    protected boolean postSelfDrawing() {
        unbindFramebuffer();
        boolean hasOutputSurface = this.outputSurface != null;
        if (hasOutputSurface) {
            GLES20.glViewport(0, 0, getOutputSurfaceWidth(), getOutputSurfaceHeight());
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);

            float[] rotateMatrix = getOutputRotateMatrix();
            float[] scaleMatrix = getOutputScaleMatrix();
            Matrix.multiplyMM(mvpMatrix, 0, scaleMatrix, 0, rotateMatrix, 0);

            drawFramebuffer(identityMatrix, mvpMatrix);
            this.outputSurface.swapBuffers();
        } else {
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);

            drawFramebuffer(identityMatrix, identityMatrix);
            offscreenSurface.swapBuffers();
        }
        GlUtil.checkGlError("draw done");

        RenderThreadClient client = weakClient.get();
        if (client != null) {
            client.finishDrawing();
        }

        return true;
    }

    @Override
    protected boolean prepareCapturing(int width, int height) {
        boolean result = false;

        if (captureSurface != null) {
            Log.e(LOG_TAG, "Failed to prepare capturing: capturing is pending");
        } else {
            captureSurface = new AndroidOffscreenSurface(eglCore, width, height);
            if (captureSurface.makeCurrent()) {
                GLES20.glViewport(0, 0, width, height);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                GLES20.glDisable(GLES20.GL_DEPTH_TEST);

                drawFramebuffer(identityMatrix, identityMatrix);

                result = true;
            } else {
                captureSurface.release();
                captureSurface = null;

                Log.e(LOG_TAG, "Failed to make capture surface current");
            }
        }

        return result;
    }

    @Override
    protected boolean postCapturing() {
        boolean result = true;
        if (captureSurface == null) {
            Log.e(LOG_TAG, "Failed to post capturing: capturing surface does not exist");
            result = false;
        } else {
            captureSurface.swapBuffers();
            eglCore.makeNothingCurrent();
            captureSurface.release();
            captureSurface = null;

            activeMainContext();
        }

        return result;
    }

    @Override
    protected boolean activeMainContext() {
        return offscreenSurface == null ? false : offscreenSurface.makeCurrent();
    }

    @Override
    protected boolean hasOffscreenSurface() {
        return offscreenSurface != null;
    }

    @Override
    protected boolean isOffscreenThread() {
        return true;
    }

    @Override
    protected boolean checkContext() {
        boolean hasOutputSurface = this.outputSurface != null;
        boolean makeCurrent;
        if (hasOutputSurface) {
            makeCurrent = this.outputSurface.makeCurrent();
        } else {
            makeCurrent = offscreenSurface.makeCurrent();
        }

        return makeCurrent;
    }
}
