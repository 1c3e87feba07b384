/*
 * Renders camera textures or YUV frames into a framebuffer backed by a private offscreen EGL
 * surface of fixed size. It then copies that framebuffer to the window surface inherited from the
 * parent, scaled and rotated, or back onto the offscreen surface when no window is attached.
 * prepareGl builds the EGL core through the parent, then the offscreen surface, both input
 * renderers and the framebuffer, and reports a texture id to the client, or -1 on failure. Each
 * pass is a prepare/post pair: prepare makes a surface current and binds and clears the
 * framebuffer; post unbinds it, draws it to the chosen surface and swaps. A capture borrows a
 * temporary second offscreen surface that postCapturing must release before another capture can
 * start.
 */
package com.dallevex.media.sdk.renderer;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.android.grafika.gles.GlUtil;
import com.android.grafika.gles.KhronosOffscreenSurface;

import javax.microedition.khronos.egl.EGLContext;

public class KhronosOffscreenRenderThread extends KhronosRenderThread {

    private final static String LOG_TAG = "Khronos Offscreen Render Thread";
    private final static boolean DEBUG = true;

    /**
     * Size of the offscreen surface and framebuffer; every pass that renders into the framebuffer
     * uses it as the viewport, while the window keeps its own size in the parent.
     */
    private int width;
    private int height;

    private KhronosOffscreenSurface offscreenSurface;
    private SurfaceTextureRenderer surfaceTextureRenderer;
    private YUVFrameRenderer yuvFrameRenderer;

    /**
     * Never changed after construction; passed as the first matrix of every framebuffer draw, and
     * as both matrices when nothing is presented to a window.
     */
    private float[] identityMatrix;
    /**
     * Scratch buffer overwritten with scale × rotate on each pass that presents to the window, so
     * no matrix is allocated per frame.
     */
    private float[] mvpMatrix;

    /**
     * Non-null only between a successful prepareCapturing and the matching postCapturing, which is
     * how a second, overlapping capture is refused.
     */
    private KhronosOffscreenSurface captureSurface;

    /**
     * Stores sizes and matrices only; all GL objects are created later in prepareGl.
     */
    public KhronosOffscreenRenderThread(EGLContext sharedContext, RenderThreadClient client, int width, int height) {
        super(sharedContext, client);

        this.width = width;
        this.height = height;

        identityMatrix = new float[16];
        Matrix.setIdentityM(identityMatrix, 0);

        mvpMatrix = new float[16];

    }

    @Override
    protected void prepareGl() {
        // Must run first: it creates eglCore, which the offscreen surface below is built on.
        super.prepareGl();

        offscreenSurface = new KhronosOffscreenSurface(eglCore, width, height);
        // The renderers, framebuffer and viewport all need a current context, so they are only
        // built once this surface is current.
        if(offscreenSurface.makeCurrent()) {

            surfaceTextureRenderer = new SurfaceTextureRenderer(this);
            yuvFrameRenderer = new YUVFrameRenderer(this);

            createFramebufferIfNeeded(width, height);
            GLES20.glViewport(0, 0, width, height);

            RenderThreadClient client = weakClient.get();
            if(client != null) {
                // The client receives the surface texture renderer's texture id once setup has
                // fully succeeded.
                client.finishSetupGl(surfaceTextureRenderer.getTextureId());
            }
            if(DEBUG) Log.i(LOG_TAG, "Finish prepareGl");
        } else {
            RenderThreadClient client = weakClient.get();
            if(client != null) {
                // -1 tells the client setup failed; the surface is then dropped so
                // hasOffscreenSurface and activeMainContext report false and incoming frames are
                // rejected.
                client.finishSetupGl(-1);
            }
            offscreenSurface.release();
            offscreenSurface = null;
            Log.e(LOG_TAG, "Failed to make offscrren surface current in prepareGl");
        }

    }

    @Override
    protected void releaseGl(boolean quit) {

        RenderThreadClient client = weakClient.get();
        if(client != null) {
            // The client releases its GL resources first, while the framebuffer and renderers
            // still exist.
            client.releaseGl();
        }

        releaseFramebufferIfNeeded();

        if(yuvFrameRenderer != null) {
            if(DEBUG) Log.i(LOG_TAG, "Release yuv renderer");

            yuvFrameRenderer.release();
            yuvFrameRenderer = null;
        }

        if(surfaceTextureRenderer != null) {
            if(DEBUG) Log.i(LOG_TAG, "Release surface texture renderer");
            surfaceTextureRenderer.release();
            surfaceTextureRenderer = null;
        }

        if(DEBUG) Log.i(LOG_TAG, "Make nothing current");
        // Nothing is left current before the offscreen surface is destroyed, so the context is not
        // bound to a released surface.
        eglCore.makeNothingCurrent();

        if(offscreenSurface != null) {
            if(DEBUG) Log.i(LOG_TAG, "Release offscreen surface");
            offscreenSurface.release();
            offscreenSurface = null;
        }

        // Called last because the parent releases the window surface and, when quit is true, the
        // EGL core that everything above depends on.
        super.releaseGl(quit);

    }

    @Override
    protected void redraw() {
        // With a window the output is transformed by scale × rotate (rotation applied to vertices
        // first, then scale); without one both matrices are identity.
        boolean needPresent = outputSurface != null;

        if(needPresent) {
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
    protected void frameAvailable(byte[] frame, int width, int height, boolean turnAround) {
        if(offscreenSurface == null) {
            Log.e(LOG_TAG, "Window is not created while frame is available");
            // Each path that drops a frame hands it back through recycleFramebuffer instead of
            // discarding it.
            recycleFramebuffer(frame);
            return;
        }

        // checkContext makes the target surface current, which the YUV upload needs.
        if(checkContext()) {
            yuvFrameRenderer.frameAvailable(frame, width, height, turnAround);
        } else {
            Log.e(LOG_TAG, "Context is not valid while frame is available");
            recycleFramebuffer(frame);
        }
    }

    @Override
    protected void surfaceTextureAvailable(SurfaceTexture surfaceTexture, boolean turnAround) {
        if(offscreenSurface == null) {
            Log.e(LOG_TAG, "Window is not create while surface texture is avaliable");
            // Unlike the byte-frame path there is no buffer to hand back here.
            return;
        }

        if(checkContext()) {
            surfaceTextureRenderer.surfaceTextureAvailable(surfaceTexture, turnAround);
        } else {
            Log.e(LOG_TAG, "Context is not valid while surface texture is available");
        }
    }

    @Override
    protected boolean prepareDrawing() {
        boolean needPresent = outputSurface != null;
        // The target is the window when attached, else the offscreen surface; both belong to the
        // same eglCore, so the framebuffer is usable from either.
        boolean ret = needPresent ? outputSurface.makeCurrent() : offscreenSurface.makeCurrent();
        if(ret) {

            bindFramebuffer();
            // The viewport is the framebuffer size, not the window size, because drawing goes into
            // the bound framebuffer.
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);

            RenderThreadClient client = weakClient.get();
            if(client != null) {
                // Runs after the framebuffer is bound and cleared, so the client's drawing lands
                // in the framebuffer.
                client.preDrawing();
            }
        } else {
            Log.e(LOG_TAG, "Failed to make " + (needPresent ? "output surface" : "offscreen surface") +
                    " current in prepareDrawing");
        }

        return ret;
    }

    @Override
    protected boolean postDrawing() {
        RenderThreadClient client = weakClient.get();
        if(client != null) {
            // Called before unbinding so the client still works on the framebuffer.
            client.postDrawing();
        }

        // Later draws go to the current surface's default buffer.
        unbindFramebuffer();

        boolean needPresent = outputSurface != null;
        if(needPresent) {
            // Viewport switches to the window size for the final copy.
            GLES20.glViewport(0, 0, getOutputSurfaceWidth(), getOutputSurfaceHeight());
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);

            float[] rotateMatrix = getOutputRotateMatrix();
            float[] scaleMatrix = getOutputScaleMatrix();
            Matrix.multiplyMM(mvpMatrix, 0, scaleMatrix, 0, rotateMatrix, 0);
            drawFramebuffer(identityMatrix, mvpMatrix);

            outputSurface.swapBuffers();
        } else {
            // Without a window the framebuffer is copied back onto the offscreen surface at its
            // own size, untransformed.
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);

            drawFramebuffer(identityMatrix, identityMatrix);

            offscreenSurface.swapBuffers();
        }
        GlUtil.checkGlError("draw done");

        if(client != null) {
            // Reuses the client fetched at the start; notified only after the swap.
            client.finishDrawing();
        }

        return true;
    }

    @Override
    protected boolean prepareRedrawing() {
        // Unlike prepareDrawing no framebuffer is bound: a redraw presents the existing
        // framebuffer content directly, so the viewport is the target surface's size.
        boolean needPresent = outputSurface != null;
        boolean ret = needPresent ? outputSurface.makeCurrent() : offscreenSurface.makeCurrent();

        if(ret) {

            if(needPresent) {
                GLES20.glViewport(0, 0, getOutputSurfaceWidth(), getOutputSurfaceHeight());
            } else {
                GLES20.glViewport(0, 0, width, height);
            }
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);

            RenderThreadClient client = weakClient.get();
            if(client != null) {
                client.preRedrawing();
            }
        } else {
            Log.e(LOG_TAG, "Failed to make " + (needPresent ? "output surface" : "offscreen surface") +
                    " current in prepareRedrawing");
        }

        return ret;
    }

    @Override
    protected boolean postRedrawing() {
        RenderThreadClient client = weakClient.get();
        if(client != null) {
            client.postRedrawing();
        }

        // No unbind is needed since prepareRedrawing bound nothing.
        boolean needPresent = outputSurface != null;
        if(needPresent) {
            outputSurface.swapBuffers();
        } else {
            offscreenSurface.swapBuffers();
        }
        GlUtil.checkGlError("draw done");

        if(client != null) {
            client.finishDrawing();
        }
        return true;
    }

    @Override
    protected boolean prepareSelfDrawing() {
        // Same setup as prepareDrawing but without the client's preDrawing hook.
        boolean needPresent = outputSurface != null;
        boolean ret = needPresent ? outputSurface.makeCurrent() : offscreenSurface.makeCurrent();
        if(ret) {

            bindFramebuffer();
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        } else {
            Log.e(LOG_TAG, "Failed to make " + (needPresent ? "output surface" : "offscreen surface") +
                    " current in prepareSelfDrawing");
        }

        return ret;
    }

    @Override
    protected boolean postSelfDrawing() {
        // Same as postDrawing except the client gets no postDrawing call, only finishDrawing.
        unbindFramebuffer();

        boolean needPresent = outputSurface != null;
        if(needPresent) {
            GLES20.glViewport(0, 0, getOutputSurfaceWidth(), getOutputSurfaceHeight());
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);

            float[] rotateMatrix = getOutputRotateMatrix();
            float[] scaleMatrix = getOutputScaleMatrix();
            Matrix.multiplyMM(mvpMatrix, 0, scaleMatrix, 0, rotateMatrix, 0);
            drawFramebuffer(identityMatrix, mvpMatrix);

            outputSurface.swapBuffers();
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
        if(client != null) {
            client.finishDrawing();
        }

        return true;
    }

    @Override
    protected boolean prepareCapturing(int captureWidth, int captureHeight) {
        boolean ret = false;
        // Only one capture may be pending at a time.
        if(captureSurface != null) {
            Log.e(LOG_TAG, "Failed to prepare capturing: capturing is pending");
        } else {
            // The capture surface is made current and the framebuffer is drawn into it at the
            // capture size right away, with identity transforms.
            captureSurface = new KhronosOffscreenSurface(eglCore, captureWidth, captureHeight);
            ret = captureSurface.makeCurrent();
            if(ret) {
                GLES20.glViewport(0, 0, captureWidth, captureHeight);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                GLES20.glDisable(GLES20.GL_DEPTH_TEST);

                drawFramebuffer(identityMatrix, identityMatrix);
            } else {
                // A failed surface is released and cleared so a later capture can try again.
                captureSurface.release();
                captureSurface = null;
                Log.e(LOG_TAG, "Failed to make capture surface current");
            }
        }
        return ret;
    }

    @Override
    protected boolean postCapturing() {
        boolean ret = false;

        if(captureSurface == null) {
            Log.e(LOG_TAG, "Failed to post capturing: capturing surface does not exist");
        } else {
            captureSurface.swapBuffers();
            // Nothing is made current before the capture surface is destroyed, then the offscreen
            // surface is restored as current; that result is ignored and true is returned.
            eglCore.makeNothingCurrent();
            captureSurface.release();
            captureSurface = null;
            activeMainContext();
            ret = true;
        }

        return ret;
    }

    @Override
    protected boolean activeMainContext() {
        // The main context surface here is the offscreen surface, not the window; it is false when
        // prepareGl failed to make it current.
        if(offscreenSurface != null) {
            return offscreenSurface.makeCurrent();
        } else {
            return false;
        }
    }

    @Override
    protected boolean hasOffscreenSurface() {
        return offscreenSurface != null;
    }

    @Override
    protected boolean isOffscreenThread() {
        // Returning true makes the parent's outputSurfaceAvailable refuse a window until the
        // offscreen surface exists.
        return true;
    }

    @Override
    protected boolean checkContext() {
        // Same target choice as the prepare methods; callers check offscreenSurface first.
        return outputSurface != null ? outputSurface.makeCurrent() : offscreenSurface.makeCurrent();
    }
}
