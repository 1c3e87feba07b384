/*
 * Base Android render thread that owns the EGL core, created to share the given context, and an
 * optional window surface used as the display output. outputSurfaceAvailable replaces or removes
 * that window surface and raises a flag under a lock, which waitUntilOutputSurfaceSetup blocks on
 * with a bounded wait and then clears for the next handoff. drawOutputSurface paints a framebuffer
 * onto the window using the output scale×rotate transform. releaseGl frees the window surface
 * every time but the EGL core only when quitting.
 */
package com.dallevex.media.sdk.renderer;

import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.android.grafika.gles.AndroidEglCore;
import com.android.grafika.gles.AndroidWindowSurface;

public class AndroidRenderThread extends RenderThread {

    private static final String LOG_TAG = "Android Render Thread";
    private static final boolean DEBUG = true;

    /**
     * Passed to the EGL core so its context shares GL objects with this one.
     */
    private EGLContext sharedContext;

    protected AndroidEglCore eglCore;
    protected AndroidWindowSurface outputSurface;
    private float[] identityMatrix;
    private float[] mvpMatrix;

    /**
     * Size of the current window output; reset to 0 whenever the window surface is removed.
     */
    private int outputSurfaceWidth;
    private int outputSurfaceHeight;

    /**
     * Handshake flag: set and notified when output setup completes or is abandoned, and reset by
     * the waiting side.
     */
    private boolean outputSurfaceSetup = false;
    private Object outputSurfaceSetupLock = new Object();

    AndroidRenderThread(EGLContext sharedContext, RenderThreadClient client) {
        super(client);
        this.sharedContext = sharedContext;
        identityMatrix = new float[16];
        Matrix.setIdentityM(identityMatrix, 0);
        mvpMatrix = new float[16];
    }

    public EGLContext getContext() {
        // Returns null before prepareGl and after a quitting release.
        return eglCore != null ? eglCore.getContext() : null;
    }

    @Override
    protected void prepareGl() {
        super.prepareGl();
        eglCore = new AndroidEglCore(sharedContext, 0);
    }

    @Override
    protected void releaseGl(boolean quit) {
        // The superclass release runs first, then the window surface is freed. eglCore is kept
        // when quit is false.
        super.releaseGl(quit);

        if (outputSurface != null) {
            outputSurface.release();
            outputSurface = null;
        }

        if (quit && eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
    }

    @Override
    protected void outputSurfaceAvailable(SurfaceHolder holder, int width, int height) {
        Log.d(LOG_TAG, "Output surface is available");
        // An offscreen thread with no offscreen surface cannot attach an output, but it still
        // signals so that a waiter does not sit out the full timeout.
        if (isOffscreenThread() && !hasOffscreenSurface()) {
            synchronized (outputSurfaceSetupLock) {
                outputSurfaceSetup = true;
                outputSurfaceSetupLock.notify();
            }
            Log.e(LOG_TAG, "Offscreen surface is not created in offscreen thread in outputSurfaceAvailable");
            return;
        }

        // The old window surface is detached and freed before it is replaced, and the main context
        // is made current again.
        if (outputSurface != null) {
            eglCore.makeNothingCurrent();
            outputSurface.release();
            outputSurface = null;
            outputSurfaceWidth = 0;
            outputSurfaceHeight = 0;

            activeMainContext();
        }

        // A null holder just removes the output, leaving outputSurface null with size 0×0.
        if (holder != null) {
            outputSurfaceWidth = width;
            outputSurfaceHeight = height;

            Surface drawingSurface = holder.getSurface();
            outputSurface = new AndroidWindowSurface(eglCore, drawingSurface, false);
        }

        // Signals completion whether a surface was attached or removed.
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
            while (!outputSurfaceSetup && tryCount < 10) {
                try {
                    outputSurfaceSetupLock.wait(20);
                    tryCount++;
                } catch (InterruptedException e) {
                }
            }

            if (!outputSurfaceSetup) {
                Log.e(LOG_TAG, "Timeout while waiting output surface setup");
            }

            outputSurfaceSetup = false;
        }
    }

    @Override
    protected void drawOutputSurface(Framebuffer framebuffer) {
        if (outputSurface != null) {
            if (outputSurface.makeCurrent()) {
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
