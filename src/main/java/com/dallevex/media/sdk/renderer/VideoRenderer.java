/*
 * Wraps a render thread that draws video frames to a window surface or offscreen, and passes its
 * events on to a weakly held client. config() picks one of four RenderThread subclasses, starts
 * it, registers its handler with WatchDog, hands it the optional window surface, and blocks until
 * the thread calls finishSetupGl. Frames arrive either as byte arrays through fillFrame or through
 * the input Surface, which is backed by a SurfaceTexture whose onFrameAvailable forwards the
 * texture to the render handler. Every control call is posted through the thread's RenderHandler,
 * and release() shuts that thread down, joins it and drops the surfaces.
 */
package com.dallevex.media.sdk.renderer;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;

import com.dallevex.media.sdk.WatchDog;
import com.dallevex.media.sdk.utils.NativeWindow;
import com.dallevex.media.sdk.utils.SurfaceHolderImpl;

import java.lang.ref.WeakReference;

/**
 * The class is the render thread's client, the input SurfaceTexture's frame listener, and a
 * WatchDog monitor whose onTimeout ends the process.
 */
public class VideoRenderer implements RenderThread.RenderThreadClient, SurfaceTexture.OnFrameAvailableListener, WatchDog.Monitor {
    private static final String LOG_TAG = "Video Renderer - Video Renderer Wrapper";
    private static boolean DEBUG = true;
    private static final int MAX_FRAME_BUFFER_COUNT = 2;
    private static final int MAX_WAIT_FREE_FRAME_BUFFER_TIME = 20;
    public static final int SCALE_TYPE_FILL = 1;
    public static final int SCALE_TYPE_CENTER = 2;
    public static final int SCALE_TYPE_CENTER_INSIDE = 3;
    public static final int SCALE_TYPE_CENTER_CROP = 4;
    /**
     * These are pixel-count thresholds and short-side targets for adjustVideoSizeIfNeeded: a size
     * above the 432p count gets a short side of 432, and a size above the 720p count gets a short
     * side of 720.
     */
    private static int VIDEO_SIZE_432P = 768 * 432;
    private static int VIDEO_SIZE_432P_WIDTH = 768;
    private static int VIDEO_SIZE_432P_HEIGHT = 432;
    private static int VIDEO_SIZE_720P = 1280 * 720;
    private static int VIDEO_SIZE_720P_WIDTH = 1280;
    private static int VIDEO_SIZE_720P_HEIGHT = 720;
    /**
     * These are the Bundle keys read by config; width and height must both be positive, and the
     * surface is optional.
     */
    public static final String KEY_USE_KHRONOS_EGL = "key.use.khronos_egl";
    public static final String KEY_WIDTH = "key.width";
    public static final String KEY_HEIGHT = "key.height";
    public static final String KEY_USE_INPUT_MEMORY = "key.use.input.memory";
    public static final String KEY_SURFACE = "key.surface";

    /**
     * Each method is reached from the matching render-thread or SurfaceTexture callback further
     * down in this class.
     */
    public interface VideoRendererClient {
        public static final int CAPTURE_SUCCEEDED = 0;
        public static final int CAPTURE_FAILED = 1;
        public void onRenderFrame();
        public void onDecodeFrame();
        public void onCaptureFrame(String capturedFile, int error);
        public void onRecycleFrame(byte[] frame);
    }

    /**
     * The reference is weak, so the renderer does not keep the client alive; each callback drops
     * its event when get() returns null.
     */
    private WeakReference<VideoRendererClient> weakClient;
    private RenderThread renderThread = null;
    private SurfaceHolderImpl windowSurfaceHolder = null;
    private boolean useInputMemory = false;
    /**
     * This flag is set when the render thread reports texture id -1, so getInputSurface stops
     * waiting and returns null.
     */
    private boolean noInputSurfaceTexture = false;
    private SurfaceTexture inputSurfaceTexture = null;
    private Surface inputSurface = null;
    private Object inputSurfaceLock = new Object();
    private boolean finishSetupGl = false;
    private Object finishSetupGlLock = new Object();
    private int width = 0;
    private int height = 0;
    private SurfaceHolderImpl outputSurfaceHolder = null;
    /**
     * The flag is passed to the SurfaceHolderImpl built for each new output surface, so a change
     * affects only surfaces set afterwards.
     */
    private boolean rendererOwnsOutputSurface = false;
    /**
     * This holds the WatchDog handle that release uses to remove the task; it is 0 while no task
     * is registered.
     */
    private int monitorKey = 0;

    public VideoRenderer(VideoRendererClient client) {
        weakClient = new WeakReference<VideoRendererClient>(client);
    }

    /**
     * Returns false if the renderer is already configured, if width or height is not positive, or
     * if no handler is available for a window surface; it returns true only after GL setup has
     * finished.
     */
    public synchronized boolean config(Bundle config) {
        // A non-null renderThread marks the renderer as configured; release sets it back to null,
        // so config can run again afterwards.
        if (renderThread != null) {
            Log.e(LOG_TAG, "Video Renderer is already configed");
            return false;
        }
        boolean useKhronosEgl = config.getBoolean(KEY_USE_KHRONOS_EGL, true);
        // Below API 17 the Khronos path is forced whatever the key says.
        if (android.os.Build.VERSION.SDK_INT < 17) {
            useKhronosEgl = true;
        }
        width = config.getInt(KEY_WIDTH, 0);
        height = config.getInt(KEY_HEIGHT, 0);
        if (width <= 0 || height <= 0) {
            Log.e(LOG_TAG, "Cann't config with size: " + width + " x " + height);
            return false;
        }
        useInputMemory = config.getBoolean(KEY_USE_INPUT_MEMORY, false);
        Surface windowSurface = config.getParcelable(KEY_SURFACE);
        // Whether a window surface is present selects the surface or offscreen variant, and the
        // EGL flag selects the Khronos or Android variant, giving four combinations.
        if (windowSurface == null) {
            if (useKhronosEgl) {
                renderThread = new KhronosOffscreenRenderThread(null, this, width, height);
                renderThread.setName("Khronos Offscreen Render Thread");
            }
            else {
                renderThread = new AndroidOffscreenRenderThread(null, this, width, height);
                renderThread.setName("Android Offscreen Render Thread");
            }
        }
        else {
            if (useKhronosEgl) {
                renderThread = new KhronosSurfaceRenderThread(null, this, width, height);
                renderThread.setName("Khronos Surface Render Thread");
            }
            else {
                renderThread = new AndroidSurfaceRenderThread(null, this, width, height);
                renderThread.setName("Android Surface Render Thread");
            }
        }
        // The WatchDog task and surfaceAvailable both need the thread's handler, so they come
        // after start and waitUntilReady.
        renderThread.start();
        renderThread.waitUntilReady();

        // If WatchDog reports the handler unreachable, onTimeout kills the whole process.
        monitorKey = WatchDog.getInstance().addTask("Video Renderer", renderThread.getHandler(), 1000, 1000, 1000, this);
        if (windowSurface != null) {
            windowSurfaceHolder = new SurfaceHolderImpl(windowSurface, true);
            RenderHandler handler = renderThread.getHandler();
            if (handler == null) {
                Log.e(LOG_TAG, "Failed to get render handler in config step");
                return false;
            }
            handler.surfaceAvailable(windowSurfaceHolder, width, height);
        }

        // The flag is set by finishSetupGl on the render thread. An interrupt is printed and the
        // wait continues, so config does not return true before GL setup is done.
        synchronized (finishSetupGlLock) {
            while(finishSetupGl == false) {
                try {
                    finishSetupGlLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * This blocks until finishSetupGl either builds inputSurface or reports that there is no
     * texture, and returns null in the second case. Call it only when input memory is off, because
     * in that mode finishSetupGl sets neither condition.
     */
    public Surface getInputSurface() {
        synchronized (inputSurfaceLock) {
            while (inputSurface == null && noInputSurfaceTexture == false) {
                try {
                    inputSurfaceLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return inputSurface;
        }
    }

    /**
     * Any previous output surface is first detached and released. A valid new surface then gets
     * buffer geometry of width x height in RGBA_8888, is wrapped and posted to the handler.
     * Passing null only clears the current surface, and on a geometry error outputSurfaceHolder
     * stays null. The width and height parameters shadow the fields.
     */
    public synchronized void setOutputSurface(Surface surface, int width, int height) {
        if (outputSurfaceHolder != null) {
            if (renderThread != null) {
                RenderHandler handler = renderThread.getHandler();
                if (handler != null) {
                    Log.d(LOG_TAG, "Set output surface to null");
                    // The render thread is told to drop the old surface before its holder is
                    // released below.
                    handler.outputSurfaceAvailable(null, 0, 0);
                    Log.d(LOG_TAG, "Output surface is set to null");
                }
                else {
                    Log.e(LOG_TAG, "Cann't get render handler while setting output surface");
                }
            }
            else {
                Log.e(LOG_TAG, "Render thread is not existed while setting output surface");
            }

            Log.d(LOG_TAG, "Release output surface");
            outputSurfaceHolder.release();
            outputSurfaceHolder = null;
            Log.d(LOG_TAG, "Output surface is released");
        }

        if (surface != null) {
            if (surface.isValid()) {
                int error = NativeWindow.setBuffersGeometry(surface, width, height, NativeWindow.WINDOW_FORMAT_RGBA_8888);
                if (error == 0) {
                    outputSurfaceHolder = new SurfaceHolderImpl(surface, rendererOwnsOutputSurface);
                    if (renderThread != null) {
                        RenderHandler handler = renderThread.getHandler();
                        if (handler != null) {
                            Log.d(LOG_TAG, "Set output surface");
                            handler.outputSurfaceAvailable(outputSurfaceHolder, width, height);
                            Log.d(LOG_TAG, "Output surface is set");
                        }
                        else {
                            Log.e(LOG_TAG, "Cann't get render handler while setting output surface");
                        }
                    }
                    else {
                        Log.e(LOG_TAG, "Render thread is not existed while setting output surface");
                    }
                }
                else {
                    Log.e(LOG_TAG, "Faied to set buffer geometry, error: " + error);
                }
            }
            else {
                Log.e(LOG_TAG, "The output surface is not valid");
            }
        }
    }

    /**
     * The order is: signal surface loss, shut the thread down, join it, then release the holders.
     * It ends by clearing the setup flags, so a later config waits again.
     */
    public synchronized void release() {
        Log.i(LOG_TAG, "Release video renderer");
        if (renderThread != null) {
            RenderHandler handler = renderThread.getHandler();
            if (handler != null) {
                handler.surfaceDestroyed();
                handler.shutdown();
            }
            else {
                Log.e(LOG_TAG, "Failed to get render handler in release step");
            }

            Log.i(LOG_TAG, "Join render thread");
            try {
                // Joining first ensures the render thread has exited before the surfaces it drew
                // into are released; an interrupt here becomes a RuntimeException.
                renderThread.join();
            } catch (InterruptedException e) {
                throw new RuntimeException("join render thread was interrupted: ", e);
            }
            WatchDog.getInstance().removeTask(monitorKey);
            monitorKey = 0;
            Log.i(LOG_TAG, "Render thread is joined");
            renderThread = null;
        }

        if (windowSurfaceHolder != null) {
            Log.i(LOG_TAG, "Release window surface");
            windowSurfaceHolder.release();
            windowSurfaceHolder = null;
            Log.i(LOG_TAG, "Window surface is released");
        }

        if (outputSurfaceHolder != null) {
            Log.i(LOG_TAG, "Release output surface");
            outputSurfaceHolder.release();
            outputSurfaceHolder = null;
            Log.i(LOG_TAG, "Output surface is released");
        }
        finishSetupGl = false;
        noInputSurfaceTexture = false;
    }

    /**
     * This setter, like the ones after it, only posts to the render handler; before config or
     * after release it logs an error and does nothing.
     */
    public void setCropMatrix(float[] matrix) {
        if (renderThread != null) {
            RenderHandler handler = renderThread.getHandler();
            if (handler != null) {
                handler.frameCropMatrixChanged(matrix);
            }
            else {
                Log.e(LOG_TAG, "Cann't get render handler while setting crop matrix");
            }
        }
        else {
            Log.e(LOG_TAG, "Render thread is not existed while setting crop matrix");
        }
    }

    public void setCropRect(Rect sourceRect, Rect cropRect) {
        if (renderThread != null) {
            RenderHandler handler = renderThread.getHandler();
            if (handler != null) {
                handler.frameCropInfoChanged(sourceRect, cropRect);
            }
            else {
                Log.e(LOG_TAG, "Cann't get render handler while setting crop rect");
            }
        }
        else {
            Log.e(LOG_TAG, "Render thread is not existed while setting crop rect");
        }
    }

    public void setRotateMatrix(float[] matrix, boolean forOutput) {
        if (renderThread != null) {
            RenderHandler handler = renderThread.getHandler();
            if (handler != null) {
                handler.frameRotateMatrixChanged(matrix, forOutput);
            }
            else {
                Log.e(LOG_TAG, "Cann't get render handler while setting rotate matrix");
            }
        }
        else {
            Log.e(LOG_TAG, "Render thread is not existed while setting rotate matrix");
        }
    }

    public void setRotateInfo(float angle, float x, float y, float z, boolean forOutput) {
        if (renderThread != null) {
            RenderHandler handler = renderThread.getHandler();
            if (handler != null) {
                handler.frameRotateInfoChanged(angle, x, y, z, forOutput);
            }
            else {
                Log.e(LOG_TAG, "Cann't get render handler while setting rotate info");
            }
        }
        else {
            Log.e(LOG_TAG, "Render thread is not existed while setting rotate info");
        }
    }

    public void setScaleMatrix(float[] matrix, boolean forOutput) {
        if (renderThread != null) {
            RenderHandler handler = renderThread.getHandler();
            if (handler != null) {
                handler.frameScaleMatrixChanged(matrix, forOutput);
            } else {
                Log.e(LOG_TAG, "Cann't get render handler while setting scale matrix");
            }
        }
        else {
            Log.e(LOG_TAG, "Render thread is not existed while setting scale matrix");
        }
    }

    public void setScaleInfo(Rect screenSize, Rect videoSize, int scaleType, boolean forOutput) {
        if (renderThread != null) {
            RenderHandler handler = renderThread.getHandler();
            if (handler != null) {
                handler.frameScaleInfoChanged(screenSize, videoSize, scaleType, forOutput);
            }
            else {
                Log.e(LOG_TAG, "Cann't get render handler while setting scale info");
            }
        }
        else {
            Log.e(LOG_TAG, "Render thread is not existed while setting scale info");
        }
    }

    public void redraw() {
        if (renderThread != null) {
            RenderHandler handler = renderThread.getHandler();
            if (handler != null) {
                handler.redraw();
            }
            else {
                Log.e(LOG_TAG, "Cann't get render handler while redrawing");
            }
        }
        else {
            Log.e(LOG_TAG, "Render thread is not existed while redrawing");
        }
    }

    /**
     * The result comes back asynchronously: the render thread calls captureFrame(String, int),
     * which forwards it to onCaptureFrame.
     */
    public void captureFrame(String filename, int width, int height) {
        if (renderThread != null) {
            RenderHandler handler = renderThread.getHandler();
            if (handler != null) {
                handler.captureFrame(filename, width, height);
            }
            else {
                Log.e(LOG_TAG, "Cann't get render handler while capturing frame");
            }
        }
        else {
            Log.e(LOG_TAG, "Render thread is not existed while capturing frame");
        }
    }

    /**
     * Returns true once the frame has been posted, not once it has been drawn; buffers the render
     * thread gives back arrive through recycleFramebuffer.
     */
    public boolean fillFrame(byte[] frameBuffer, int width, int height, long pts) {
        boolean result = false;
        // The method is not synchronized, so renderThread is read once into a local; a concurrent
        // release setting the field to null cannot then cause a null dereference between the check
        // and the use.
        RenderThread thread = renderThread;
        if (thread != null) {
            RenderHandler handler = thread.getHandler();
            if (handler != null) {
                handler.frameAvailable(frameBuffer, width, height);
                result = true;
            }
            else {
                Log.e(LOG_TAG, "Cann't get render handler while filling frame");
            }
        }
        else {
            Log.e(LOG_TAG, "Render thread is not existed while filling frame");
        }
        return result;
    }

    /**
     * This must be called before setOutputSurface to apply to that surface.
     */
    public void setOwnOutputSurface(boolean own) {
        rendererOwnsOutputSurface = own;
    }

    /**
     * Sets the flag first so that config's wait ends, then, unless input memory is used, rebuilds
     * the input SurfaceTexture and Surface on the reported texture id.
     */
    @Override
    public void finishSetupGl(int inputTextureId) {
        Log.i(LOG_TAG, "finishSetupGl: " + inputTextureId);

        synchronized (finishSetupGlLock) {
            finishSetupGl = true;
            finishSetupGlLock.notifyAll();
        }

        if (useInputMemory == false) {
            if (inputSurfaceTexture != null) {
                inputSurfaceTexture.release();
                inputSurfaceTexture = null;
            }
            if (inputTextureId != -1) {
                // On API 16 and later the new SurfaceTexture is detached from the GL context it
                // was attached to when it was created.
                inputSurfaceTexture = new SurfaceTexture(inputTextureId);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    inputSurfaceTexture.detachFromGLContext();
                }
                inputSurfaceTexture.setOnFrameAvailableListener(this);
                synchronized (inputSurfaceLock) {
                    if (inputSurface != null) {
                        inputSurface.release();
                        inputSurface = null;
                    }
                    // Geometry uses the configured size; notifyAll wakes callers blocked in
                    // getInputSurface.
                    inputSurface = new Surface(inputSurfaceTexture);
                    NativeWindow.setBuffersGeometry(inputSurface, width, height, NativeWindow.WINDOW_FORMAT_RGBA_8888);
                    inputSurfaceLock.notifyAll();
                }
            }
            else {
                synchronized (inputSurfaceLock) {
                    noInputSurfaceTexture = true;
                    inputSurfaceLock.notifyAll();
                }
            }
        }

    }

    @Override
    public void releaseGl() {
        Log.i(LOG_TAG, "Release Gl");
        if (inputSurfaceTexture != null) {
            Log.i(LOG_TAG, "Release input surface texture");
            inputSurfaceTexture.release();
            inputSurfaceTexture = null;
            Log.i(LOG_TAG, "Input surface texture is released");
        }

        if (inputSurface != null) {
            Log.i(LOG_TAG, "Release input surface");
            inputSurface.release();
            inputSurface = null;
            Log.i(LOG_TAG, "Input surface is released");
        }
    }

    /**
     * These drawing hooks are part of RenderThreadClient; this class has no work for them.
     */
    @Override
    public void preDrawing() {
    }

    @Override
    public void postDrawing() {
    }

    @Override
    public void preRedrawing() {
    }

    @Override
    public void postRedrawing() {
    }

    @Override
    public void selfDraw() {
    }

    @Override
    public void finishDrawing() {
        VideoRendererClient client = weakClient.get();
        if (client != null) {
            client.onRenderFrame();
        }
    }

    @Override
    public void captureFrame(String captured_file, int error) {
        VideoRendererClient client = weakClient.get();
        if (client != null) {
            client.onCaptureFrame(captured_file, error);
        }
    }

    @Override
    public void recycleFramebuffer(byte[] frameBuffer) {
        VideoRendererClient client = weakClient.get();
        if (client != null) {
            client.onRecycleFrame(frameBuffer);
        }
    }

    @Override
    public void report(int reason, Bundle params) {

    }

    @Override
    public void onTimeout() {
        // Ending the process is the only response to a render thread that WatchDog cannot reach.
        Log.w(LOG_TAG, "Render thread is not reachable, kill self");
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // getTimestamp is in nanoseconds, so dividing by 1000 logs microseconds.
        Log.d(LOG_TAG, "Frame available, pts: " + surfaceTexture.getTimestamp() / 1000);
        RenderThread thread = renderThread;
        if (thread != null) {
            RenderHandler handler = thread.getHandler();
            if (handler != null) {
                // The texture is handed to the render thread, and the client is then told that a
                // decoded frame arrived.
                handler.surfaceTextureAvailable(surfaceTexture);
            }
            else {
                Log.e(LOG_TAG, "Cann't get render handler while frame available");
            }
        }
        else {
            Log.e(LOG_TAG, "Render thread is not existed while frame available");
        }

        VideoRendererClient client = weakClient.get();
        if (client != null) {
            client.onDecodeFrame();
        }
    }

    /**
     * Sizes with at most 331,776 pixels stay as they are. Otherwise the short side becomes 432, or
     * 720 above 921,600 pixels, and the long side keeps the aspect ratio. For example, 1920x1080
     * has 2,073,600 pixels, so the height becomes 720, the scale is 1.7777778 and the width
     * becomes (int)1280.00001, which is 1280. A square goes through the else branch.
     */
    private void adjustVideoSizeIfNeeded() {
        int multiple = width * height;
        if (multiple > VIDEO_SIZE_432P) {
            int max_side = 0;
            float scale = 0.0f;
            float old_width = (float)width;
            float old_height = (float)height;
            if (multiple > VIDEO_SIZE_720P) {
                max_side = VIDEO_SIZE_720P_HEIGHT;
            }
            else {
                max_side = VIDEO_SIZE_432P_HEIGHT;
            }
            if (width > height) {
                scale = old_width / old_height;
                height = max_side;
                width = (int)(scale * (float)height);
            }
            else {
                scale = old_height / old_width;
                width = max_side;
                height = (int)(scale * (float)width);
            }
            Log.i(LOG_TAG, "Adjust video size " + old_width + "x" + old_height + " to " + width + "x" + height);
        }
    }
}
