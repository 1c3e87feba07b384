/*
 * Renders incoming frames, either byte arrays or SurfaceTexture updates, into an intermediate
 * framebuffer sized to the video, or to the window when no video size is known. It then draws that
 * framebuffer onto a window surface with a combined scale and rotation matrix, swaps buffers, and
 * passes the framebuffer on to an output surface. Every drawing pass is bracketed by a prepare and
 * a post method: prepare makes the window current and binds the target, and post presents the
 * result. The window surface and both renderers are created together in surfaceAvailable and torn
 * down together in releaseGl. A lock and flag let another thread block in waitUtilSurfaceDestroyed
 * until the render thread has finished the teardown in surfaceDestroyed.
 */
package com.dallevex.media.sdk.renderer;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;
import android.view.SurfaceHolder;

import com.android.grafika.gles.GlUtil;
import com.android.grafika.gles.KhronosOffscreenSurface;
import com.android.grafika.gles.KhronosWindowSurface;

import javax.microedition.khronos.egl.EGLContext;

public class KhronosSurfaceRenderThread extends KhronosRenderThread {
    private static final String LOG_TAG = "Khronos Surface Render Thread";
    private static final boolean DEBUG = true;

    private KhronosWindowSurface windowSurface;
    private KhronosOffscreenSurface captureSurface;
    private int windowSurfaceWidth, windowSurfaceHeight;
    private SurfaceTextureRenderer surfaceTextureRenderer;
    private YUVFrameRenderer yuvFrameRenderer;
    /**
     * Set to true by surfaceDestroyed on the render thread, then read and reset by
     * waitUtilSurfaceDestroyed on the waiting thread, always under surfaceDestroyedLock.
     */
    private boolean surfaceDestroyed = false;
    private Object surfaceDestroyedLock = new Object();
    private int videoWidth;
    private int videoHeight;
    /**
     * Never changed after construction; it is passed wherever a draw needs no transform.
     */
    private float identityMatrix[];
    /**
     * Scratch matrix reused by every pass and overwritten each time with scale × rotate, so its
     * old contents never carry over.
     */
    private float mvpMatrix[];


    /**
     * A video width or height of zero or less makes the framebuffer and the offscreen viewport
     * follow the window size instead.
     */
    public KhronosSurfaceRenderThread(EGLContext sharedContext, RenderThread.RenderThreadClient client, int videoWidth,
                                      int videoHeight) {
        super(sharedContext, client);

        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        identityMatrix = new float[16];
        Matrix.setIdentityM(identityMatrix, 0);
        mvpMatrix = new float[16];
    }

    @Override
    protected void releaseGl(boolean finished) {
        // Teardown order matters: the client and the renderers release their GL objects while the
        // context is still current. Nothing is made current before the window surface is
        // destroyed, and the base class cleans up last.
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

        eglCore.makeNothingCurrent();

        if (windowSurface != null) {
            windowSurface.release();
            windowSurface = null;
        }

        super.releaseGl(finished);
    }

    @Override
    protected void redraw() {
        float rotateMatrix[] = getRotateMatrix();
        float scaleMatrix[] = getScaleMatrix();
        // multiplyMM computes scale × rotate, so a vertex is rotated first and then scaled.
        Matrix.multiplyMM(mvpMatrix, 0, scaleMatrix, 0, rotateMatrix, 0);

        super.redraw(identityMatrix, mvpMatrix);
    }

    @Override
    protected void selfDraw() {
        super.selfDraw();
    }

    @Override
    protected void surfaceAvailable(SurfaceHolder surfaceHolder, int width, int height) {
        if (DEBUG) {
            Log.i(LOG_TAG, "Suface available, holder: " + surfaceHolder + ", width: " + width + ", height: " + height);
        }

        // A second surfaceAvailable without a destroy in between is only logged, and the existing
        // surface stays in use.
        if (windowSurface != null) {
            Log.e(LOG_TAG, "Destroy previous surface before new surface available");
        } else {
            windowSurface = new KhronosWindowSurface(eglCore, surfaceHolder, false);
            // The renderers are built only after makeCurrent succeeds, because they create GL
            // objects in the current context.
            if (windowSurface.makeCurrent()) {
                surfaceTextureRenderer = new SurfaceTextureRenderer(this);
                yuvFrameRenderer = new YUVFrameRenderer(this);

                windowSurfaceWidth = width;
                windowSurfaceHeight = height;
                // For example, a 1280x720 video on a 1080x1920 window gets a 1280x720 framebuffer,
                // which postDrawing later draws with a viewport at window size.
                if (videoWidth > 0 && videoHeight > 0) {
                    createFramebufferIfNeeded(videoWidth, videoHeight);
                } else {
                    createFramebufferIfNeeded(windowSurfaceWidth, windowSurfaceHeight);
                }
                GLES20.glViewport(0, 0, width, height);

                RenderThread.RenderThreadClient client = weakClient.get();
                if (client != null) {
                    // The client receives the SurfaceTexture renderer's texture id. On the failure
                    // branch below it receives -1 instead.
                    client.finishSetupGl(surfaceTextureRenderer.getTextureId());
                    GlUtil.checkGlError("finishSetupGl");
                }
            } else {
                RenderThread.RenderThreadClient client = weakClient.get();
                if (client != null) {
                    client.finishSetupGl(-1);
                }

                // The surface that could not be made current is dropped, so a later
                // surfaceAvailable can try again.
                windowSurface.release();
                windowSurface = null;
                Log.e(LOG_TAG, "Failed to make window surface current in surfaceAvailable");
            }
        }
    }

    @Override
    protected void surfaceDestroyed() {
        Log.i(LOG_TAG, "SurfaceRenderThread surfaceDestroyed");
        // GL teardown runs before the flag is set, so a waiter returns only after the surface
        // resources are gone.
        releaseGl(false);

        synchronized (surfaceDestroyedLock) {
            surfaceDestroyed = true;
            surfaceDestroyedLock.notify();
        }
    }

    @Override
    protected void waitUtilSurfaceDestroyed() {
        synchronized (surfaceDestroyedLock) {
            int tryCount = 0;
            // The wait lasts at most 10 × 20 ms, about 200 ms. An interrupt is swallowed and does
            // not count as a try, and a notify that comes early ends the loop sooner.
            while (surfaceDestroyed == false && tryCount < 10) {
                try {
                    surfaceDestroyedLock.wait(20);
                    tryCount++;
                } catch (InterruptedException ignored) {
                }
            }

            // On timeout the method only logs and returns, so the caller goes on without the
            // teardown being confirmed.
            if (surfaceDestroyed == false) {
                Log.e(LOG_TAG, "Timeout while destroying surface");
            }

            // Resetting the flag means the next destroy cycle must signal again instead of reusing
            // this one.
            surfaceDestroyed = false;
        }
    }

    @Override
    protected void frameAvailable(byte[] frame, int width, int height, boolean overrun) {
        // A frame that cannot be rendered is handed back through recycleFramebuffer rather than
        // dropped.
        if (windowSurface == null) {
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
        // A SurfaceTexture update that arrives with no window or no valid context is skipped
        // without being consumed here.
        if (windowSurface == null) {
            Log.e(LOG_TAG, "Window is not create while surface texture is avaliable");
        } else if (!checkContext()) {
            Log.e(LOG_TAG, "Context is not valid while surface texture is available");
        } else {
            surfaceTextureRenderer.surfaceTextureAvailable(surfaceTexture, overrun);
        }
    }

    @Override
    protected boolean prepareDrawing() {
        boolean result;

        if (windowSurface == null) {
            Log.e(LOG_TAG, "Failed to prepare drawing: window is not ready");
            result = false;
        } else if (windowSurface.makeCurrent()) {
            // The client draws into the offscreen framebuffer at video size. The window is drawn
            // only in postDrawing.
            bindFramebuffer();
            if (videoWidth > 0 && videoHeight > 0) {
                GLES20.glViewport(0, 0, videoWidth, videoHeight);
            } else {
                GLES20.glViewport(0, 0, windowSurfaceWidth, windowSurfaceHeight);
            }
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);

            RenderThreadClient client = weakClient.get();
            if (client != null) {
                client.preDrawing();
            }

            result = true;
        } else {
            result = false;
            Log.e(LOG_TAG, "Failed to make window surface current in prepareDrawing");
        }

        return result;
    }

    @Override
    protected boolean postDrawing() {
        boolean result;

        if (windowSurface == null) {
            Log.e(LOG_TAG, "Failed to post drawing: window is not ready");
            result = false;
        } else {
            // Order: the client's post hook, then the default framebuffer at window size, the
            // framebuffer drawn with scale × rotate, the swap, finishDrawing, and last the same
            // framebuffer sent to the output surface.
            RenderThreadClient client = weakClient.get();
            if (client != null) {
                client.postDrawing();
            }

            unbindFramebuffer();
            GLES20.glViewport(0, 0, windowSurfaceWidth, windowSurfaceHeight);
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            float rotateMatrix[] = getRotateMatrix();
            float scaleMatrix[] = getScaleMatrix();
            Matrix.multiplyMM(mvpMatrix, 0, scaleMatrix, 0, rotateMatrix, 0);
            drawFramebuffer(identityMatrix, mvpMatrix);

            windowSurface.swapBuffers();
            GlUtil.checkGlError("draw done");

            if (client != null) {
                client.finishDrawing();
            }

            drawOutputSurface(getFramebuffer());

            result = true;
        }

        return result;
    }

    @Override
    protected boolean prepareRedrawing() {
        boolean result;

        // Redrawing renders straight to the window. This pass never binds the framebuffer, so the
        // output surface receives it as an earlier pass left it.
        if (windowSurface == null) {
            Log.e(LOG_TAG, "Failed to prepare re-drawing: window is not ready");
            result = false;
        } else if (windowSurface.makeCurrent()) {
            GLES20.glViewport(0, 0, windowSurfaceWidth, windowSurfaceHeight);
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);

            RenderThreadClient client = weakClient.get();
            if (client != null) {
                client.preRedrawing();
            }

            result = true;
        } else {
            result = false;
            Log.e(LOG_TAG, "Failed to make window surface current in prepareRedrawing");
        }

        return result;
    }

    @Override
    protected boolean postRedrawing() {
        boolean result;

        if (windowSurface == null) {
            Log.e(LOG_TAG, "Failed to post re-drawing: window is not ready");
            result = false;
        } else {
            RenderThreadClient client = weakClient.get();
            if (client != null) {
                client.postRedrawing();
            }

            windowSurface.swapBuffers();
            GlUtil.checkGlError("draw done");

            if (client != null) {
                client.finishDrawing();
            }

            drawOutputSurface(getFramebuffer());

            result = true;
        }

        return result;
    }

    @Override
    protected boolean prepareSelfDrawing() {
        boolean result;

        // Same setup as prepareDrawing but without the client's preDrawing hook.
        if (windowSurface == null) {
            Log.e(LOG_TAG, "Failed to prepare self-drawing: window is not ready");
            result = false;
        } else if (windowSurface.makeCurrent()) {
            bindFramebuffer();
            if (videoWidth > 0 && videoHeight > 0) {
                GLES20.glViewport(0, 0, videoWidth, videoHeight);
            } else {
                GLES20.glViewport(0, 0, windowSurfaceWidth, windowSurfaceHeight);
            }
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);

            result = true;
        } else {
            result = false;
            Log.e(LOG_TAG, "Failed to make window surface current in prepareSelfDrawing");
        }

        return result;
    }

    @Override
    protected boolean postSelfDrawing() {
        boolean result;

        // Same presentation as postDrawing but without the client's postDrawing hook; the client
        // still gets finishDrawing after the swap.
        if (windowSurface == null) {
            Log.e(LOG_TAG, "Failed to post self-drawing: window is not ready");
            result = false;
        } else {
            unbindFramebuffer();
            GLES20.glViewport(0, 0, windowSurfaceWidth, windowSurfaceHeight);
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            float rotateMatrix[] = getRotateMatrix();
            float scaleMatrix[] = getScaleMatrix();
            Matrix.multiplyMM(mvpMatrix, 0, scaleMatrix, 0, rotateMatrix, 0);
            drawFramebuffer(identityMatrix, mvpMatrix);

            windowSurface.swapBuffers();
            GlUtil.checkGlError("draw done");

            RenderThreadClient client = weakClient.get();
            if (client != null) {
                client.finishDrawing();
            }

            drawOutputSurface(getFramebuffer());

            result = true;
        }

        return result;
    }

    @Override
    protected boolean prepareCapturing(int width, int height) {
        boolean result;

        if (windowSurface == null) {
            Log.e(LOG_TAG, "Failed to prepare capturing: window is not ready");
            result = false;
        } else if (captureSurface != null) {
            Log.e(LOG_TAG, "Failed to prepare capturing: capturing is pending");
            result = false;
        } else {
            captureSurface = new KhronosOffscreenSurface(eglCore, width, height);
            if (captureSurface.makeCurrent()) {
                GLES20.glViewport(0, 0, width, height);
                GLES20.glClearColor(0f, 0f, 0f, 1f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                GLES20.glDisable(GLES20.GL_DEPTH_TEST);

                // Identity is used for both matrices, so the capture holds the framebuffer without
                // the window's scale or rotation.
                drawFramebuffer(identityMatrix, identityMatrix);
                result = true;
            } else {
                captureSurface.release();
                captureSurface = null;
                result = false;
                Log.e(LOG_TAG, "Failed to make capture surface current");
            }
        }

        return result;
    }

    @Override
    protected boolean postCapturing() {
        boolean result;

        if (captureSurface == null) {
            Log.e(LOG_TAG, "Failed to post capturing: capture surface does not exist");
            result = false;
        } else {
            // After the swap the capture surface is released and the window is made current again,
            // so later passes draw to the window.
            captureSurface.swapBuffers();
            eglCore.makeNothingCurrent();
            captureSurface.release();
            captureSurface = null;
            activeMainContext();
            result = true;
        }

        return result;
    }

    @Override
    protected boolean activeMainContext() {
        // The result is false when no window exists; otherwise it is whatever makeCurrent reports.
        return windowSurface != null ? windowSurface.makeCurrent() : false;
    }

    @Override
    protected boolean checkContext() {
        // A context counts as valid only if the window surface can be made current on this thread.
        return activeMainContext();
    }

}
