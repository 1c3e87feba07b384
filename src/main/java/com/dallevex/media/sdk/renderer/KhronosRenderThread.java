/*
 * Owns the EGL core, built on the context passed at construction as its shared context, and the
 * window surface frames are presented on. outputSurfaceAvailable replaces or, for a null holder,
 * removes that surface, then signals through a flag and lock. waitUntilOutputSurfaceSetup blocks
 * on that signal for a bounded time. drawOutputSurface copies a framebuffer onto the window,
 * scaled and rotated. Subclasses use eglCore and outputSurface directly and override the
 * activeMainContext, hasOffscreenSurface and isOffscreenThread hooks this class calls.
 */
package com.dallevex.media.sdk.renderer;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;
import android.view.SurfaceHolder;

import com.android.grafika.gles.KhronosEglCore;
import com.android.grafika.gles.KhronosWindowSurface;

import javax.microedition.khronos.egl.EGLContext;

/**
 * Render thread impl in onscreen render mode
 */
public class KhronosRenderThread extends RenderThread {

    private final static String LOG_TAG = "Khronos Render Thread";
    private final static boolean DEBUG = true;

    /**
     * Kept only to create eglCore in prepareGl.
     */
    private EGLContext sharedContext;
    protected KhronosEglCore eglCore;
    protected KhronosWindowSurface outputSurface;
    private int outputSurfaceWidth;
    private int outputSurfaceHeight;

    /**
     * Set true by outputSurfaceAvailable and reset to false by waitUntilOutputSurfaceSetup, always
     * under outputSurfaceSetupLock.
     */
    private boolean outputSurfaceSetup = false;
    private Object outputSurfaceSetupLock = new Object();

    private float[] identityMatrix;
    private float[] mvpMatrix;

    KhronosRenderThread(EGLContext sharedContext, RenderThreadClient client) {
        super(client);

        this.sharedContext = sharedContext;

        identityMatrix = new float[16];
        Matrix.setIdentityM(identityMatrix, 0);

        mvpMatrix = new float[16];

    }

    public EGLContext getContext() {
        // Null before prepareGl and after releaseGl with releaseContext true.
        return eglCore != null ? eglCore.getContext() : null;
    }

    @Override
    protected void prepareGl() {
        super.prepareGl();

        // Subclasses call this before building surfaces because they need eglCore.
        eglCore = new KhronosEglCore(sharedContext, 0);
    }

    @Override
    protected void releaseGl(boolean releaseContext) {
        // Order is parent release, then window surface, then the core; the core survives when
        // releaseContext is false, so it can be reused.
        super.releaseGl(releaseContext);

        if(outputSurface != null) {
            if(DEBUG) Log.i(LOG_TAG, "Release output surface");
            outputSurface.release();
            outputSurface = null;
        }

        if(releaseContext && eglCore != null) {
            if(DEBUG) Log.i(LOG_TAG, "Release egl core");
            eglCore.release();
            eglCore = null;
        }
    }

    @Override
    protected void outputSurfaceAvailable(SurfaceHolder holder, int width, int height) {
        Log.d(LOG_TAG, "Output surface is available");

        // An offscreen thread without its offscreen surface creates no window surface, but still
        // signals so a waiter is not left until timeout.
        if(isOffscreenThread() && !hasOffscreenSurface()) {
            synchronized (outputSurfaceSetupLock) {
                outputSurfaceSetup = true;
                outputSurfaceSetupLock.notify();
            }
            Log.e(LOG_TAG, "Offscreen surface is not created in offscreen thread in outputSurfaceAvailable");
            return;
        }

        if(outputSurface != null) {
            // Nothing is made current before the old surface is released; sizes are zeroed, then
            // the main context's surface is made current again.
            eglCore.makeNothingCurrent();
            outputSurface.release();
            outputSurface = null;

            outputSurfaceWidth = 0;
            outputSurfaceHeight = 0;

            activeMainContext();
        }

        // A null holder only detaches the window; the sizes stay 0.
        if(holder != null) {
            outputSurfaceWidth = width;
            outputSurfaceHeight = height;
            outputSurface = new KhronosWindowSurface(eglCore, holder, false);
        }

        // Signalled only after the new surface exists, so the waiter sees it set up.
        synchronized (outputSurfaceSetupLock) {
            outputSurfaceSetup = true;
            outputSurfaceSetupLock.notify();
        }

    }

    int getOutputSurfaceWidth() {
        return outputSurfaceWidth;
    }

    int getOutputSurfaceHeight() {
        return outputSurfaceHeight;
    }

    @Override
    protected void waitUntilOutputSurfaceSetup() {
        synchronized (outputSurfaceSetupLock) {
            int tryCount = 0;
            while(!outputSurfaceSetup && tryCount < 10) {
                try {
                    outputSurfaceSetupLock.wait(20);
                    tryCount++;
                } catch (InterruptedException e) {}
            }

            if(!outputSurfaceSetup) {
                Log.e(LOG_TAG, "Timeout while waiting output surface setup");
            }
            outputSurfaceSetup = false;
        }
    }

    @Override
    protected void drawOutputSurface(Framebuffer framebuffer) {
        if(outputSurface != null) {
            if(outputSurface.makeCurrent()) {
                GLES20.glViewport(0, 0, outputSurfaceWidth, outputSurfaceHeight);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                GLES20.glDisable(GLES20.GL_DEPTH_TEST);

                float[] rotateMatrix = getOutputRotateMatrix();
                float[] scaleMatrix = getOutputScaleMatrix();
                Matrix.multiplyMM(mvpMatrix, 0, scaleMatrix, 0, rotateMatrix, 0);
                framebuffer.draw(identityMatrix, mvpMatrix);
                outputSurface.swapBuffers();
            } else {
                Log.e(LOG_TAG, "Failed to make output surface current in drawOutputSurface");
            }
        }
    }
}
