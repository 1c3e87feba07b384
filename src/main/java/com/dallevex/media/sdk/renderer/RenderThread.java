package com.dallevex.media.sdk.renderer;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * This thread setup OpenGL environment, and render the surface texture to the screen.
 */

public class RenderThread extends Thread {

    private static final String LOG_TAG = "Render Thread";
    private static final boolean DEBUG = true;

    /**
     * Scale types read by frameScaleInfoChanged; any value other than CENTER, CENTER_INSIDE or
     * CENTER_CROP, FILL included, stretches the frame over the whole screen.
     */
    public static final int SCALE_TYPE_FILL = 1;
    public static final int SCALE_TYPE_CENTER = 2;
    public static final int SCALE_TYPE_CENTER_INSIDE = 3;
    public static final int SCALE_TYPE_CENTER_CROP = 4;

    /**
     * Held weakly so this thread does not keep the client alive; every callback reads it again and
     * silently drops the call once the client has been collected.
     */
    protected WeakReference<RenderThreadClient> weakClient;
    /**
     * startLock guards ready, which is true only from handler creation in run() until the looper
     * has exited.
     */
    private Object startLock = new Object();
    private boolean ready = false;

    /**
     * Volatile because run() writes it on this thread while other threads read it through
     * getHandler(); null until run() has created it.
     */
    private volatile RenderHandler renderHandler;

    /**
     * Matrices for the on-screen path; all five stay null until prepareGl() runs, so the
     * frame*Changed methods and getters must not be used before then.
     */
    private float[] scaleMatrix;
    private float[] cropMatrix;
    private float[] rotateMatrix;

    /**
     * Counterparts of scaleMatrix and rotateMatrix, used when a caller passes toOutput = true.
     */
    private float[] outputRotateMatrix;
    private float[] outputScaleMatrix;

    /**
     * Offscreen target kept across frames and replaced only when its size changes, see
     * createFramebufferIfNeeded().
     */
    private Framebuffer framebuffer;

    RenderThread(RenderThreadClient client) {
        weakClient = new WeakReference<>(client);
    }

    @Override
    public void run() {
        // Looper.loop() below needs a Looper prepared on this thread.
        Looper.prepare();
        renderHandler = new RenderHandler(this);
        // Waiters are released before prepareGl(); anything they send through this thread's looper
        // sits in its queue until Looper.loop() starts, so prepareGl() still runs first.
        synchronized (startLock) {
            ready = true;
            startLock.notify();    // signal waitUntilReady()
        }

        // Prepare the transform matrices before we start handling messages.
        prepareGl();

        // Blocks here handling messages until shutdown() quits this looper.
        Looper.loop();

        if (DEBUG) {
            Log.d(LOG_TAG, "looper quit");
        }

        // Runs on this thread only after the loop has ended, so no message handling overlaps the
        // teardown.
        releaseGl(true);

        synchronized (startLock) {
            // Cleared so a later waitUntilReady() waits instead of returning as if the thread
            // could still take messages.
            ready = false;
        }
    }

    /**
     * Waits until the render thread is ready to receive messages.
     * <p>
     * Call from non-render thread.
     */
    public void waitUntilReady() {
        synchronized (startLock) {
            // Loops to absorb spurious wakeups; an interrupt is swallowed and the wait resumes, so
            // this returns only once ready is true.
            while (!ready) {
                try {
                    startLock.wait();
                } catch (InterruptedException ie) { /* not expected */ }
            }
        }
    }

    /**
     * Null until run() has created the handler; call waitUntilReady() first.
     */
    public RenderHandler getHandler() {
        return renderHandler;
    }

    /**
     * Shuts down the render thread by quitting the looper of the calling thread,
     * so it has to be called on the render thread.
     */
    void shutdown() {
        if (DEBUG) {
            Log.d(LOG_TAG, "shutdown");
        }
        // Because myLooper() returns the caller's own looper, calling this off the render thread
        // quits that thread's looper instead, or throws a NullPointerException on a thread that
        // has none.
        Looper.myLooper().quit();
    }

    protected void prepareGl() {
        // Every matrix starts as identity, so an unset crop, scale or rotation leaves the frame
        // unchanged.
        cropMatrix = new float[16];
        Matrix.setIdentityM(cropMatrix, 0);
        scaleMatrix = new float[16];
        Matrix.setIdentityM(scaleMatrix, 0);
        rotateMatrix = new float[16];
        Matrix.setIdentityM(rotateMatrix, 0);

        outputScaleMatrix = new float[16];
        Matrix.setIdentityM(outputScaleMatrix, 0);
        outputRotateMatrix = new float[16];
        Matrix.setIdentityM(outputRotateMatrix, 0);

    }

    /**
     * Called once by run() with true after the loop exits; the base version does nothing.
     */
    protected void releaseGl(boolean removeContext) {
    }


    protected void surfaceAvailable(SurfaceHolder surfaceHolder, int width, int height) {

    }

    protected void surfaceDestroyed() {

    }

    protected void frameAvailable(byte[] data, int width, int height, boolean isImmediate) {

    }

    protected void surfaceTextureAvailable(SurfaceTexture surfaceTexture, boolean overrun) {

    }

    protected void outputSurfaceAvailable(SurfaceHolder surfaceHolder, int width, int height) {

    }

    protected void waitUntilOutputSurfaceSetup() {

    }

    protected void waitUtilSurfaceDestroyed() {

    }

    /**
     * Turns the insets rect into a texture-space crop, putting the scale on the diagonal and the
     * offset in the translation column of the column-major matrix, with y measured from the bottom
     * as OpenGL does.
     */
    protected void frameCropInfoChanged(Rect screenSize, Rect insetsRect) {
        Matrix.setIdentityM(cropMatrix, 0);

        float xOffset = 0.0f;
        float yOffset = 0.0f;
        float xScale = 1.0f;
        float yScale = 1.0f;

        // One pixel trimmed from each edge of the cropped region.
        float gap = 1.0f;

        float screenWidth = screenSize.width();
        float screenHeight = screenSize.height();

        // An empty insets rect, or an axis as large as the screen, keeps identity on that axis.
        // Example: screen 1080x1920 and insets (100, 200, 980, 1720) give xOffset 101/1080 =
        // 0.0935, xScale 878/1080 = 0.813, yOffset (1920 - 1720 + 1)/1920 = 0.1047 and yScale
        // 1518/1920 = 0.791.
        if (!insetsRect.isEmpty()) {
            if (insetsRect.width() < screenWidth) {
                xOffset = (insetsRect.left + gap) / screenWidth;
                xScale = (insetsRect.width() - gap * 2) / screenWidth;
            }

            if (insetsRect.height() < screenHeight) {
                // Rect y grows downward while texture y grows upward, so the offset is the
                // distance from the rect's bottom edge to the screen's bottom.
                yOffset = (screenHeight - insetsRect.bottom + gap) / screenHeight;
                yScale = (insetsRect.height() - gap * 2) / screenHeight;
            }
        }

        cropMatrix[0] = xScale;
        cropMatrix[5] = yScale;

        cropMatrix[12] = xOffset;
        cropMatrix[13] = yOffset;
    }

    protected void frameCropMatrixChanged(float[] matrix) {
        // Anything but a 16-element array is ignored and the current crop kept.
        if (matrix != null && matrix.length == 16) {
            for (int i = 0; i < 16; i++) {
                cropMatrix[i] = matrix[i];
            }
        }
    }

    /**
     * Fits the video to the screen per scaleType, first as target pixel sizes, then divided by the
     * screen size into the x and y factors of an identity matrix. A zero screen or video dimension
     * can yield infinite or NaN factors.
     */
    protected void frameScaleInfoChanged(Rect screenSize, Rect videoSize, int scaleType,
                                         boolean toOutput) {
        float[] matrix;
        if (toOutput) {
            matrix = outputScaleMatrix;
        } else {
            matrix = scaleMatrix;
        }
        Matrix.setIdentityM(matrix, 0);

        float xScale = screenSize.width();
        float yScale = screenSize.height();

        float widthRatio = (float) videoSize.width() * 1.0f / (float) screenSize.width();
        float heightRatio = (float) videoSize.height() * 1.0f / (float) screenSize.height();

        // CENTER keeps the video's own pixel size, e.g. a 540x960 video on a 1080x1920 screen
        // scales by 0.5 on both axes.
        if (scaleType == SCALE_TYPE_CENTER) {
            xScale = videoSize.width();
            yScale = videoSize.height();
        } else if (scaleType == SCALE_TYPE_CENTER_INSIDE) {
            // Example: video 1920x1080 on screen 1080x1920 gives widthRatio 1.778 > heightRatio
            // 0.5625, so the width fills the screen and yScale = 1080 * 1080 / 1920 = 607.5, a y
            // factor of 0.316.
            if (widthRatio > heightRatio) {
                xScale = screenSize.width();
                yScale = videoSize.height() * 1.0f * screenSize.width() / videoSize.width();
            } else {
                xScale = videoSize.width() * 1.0f * screenSize.height() / videoSize.height();
                yScale = screenSize.height();
            }
        } else if (scaleType == SCALE_TYPE_CENTER_CROP) {
            // Same example under crop: the height fills instead, xScale = 1920 * 1920 / 1080 =
            // 3413.3, an x factor of 3.16 that pushes the sides off screen.
            if (widthRatio > heightRatio) {
                xScale = videoSize.width() * 1.0f * screenSize.height() / videoSize.height();
                yScale = screenSize.height();
            } else {
                xScale = screenSize.width();
                yScale = screenSize.width() * 1.0f * videoSize.height() / videoSize.width();
            }
        }

        // scaleM multiplies into the identity set above, so the factors land on the diagonal.
        Matrix.scaleM(matrix, 0, xScale / screenSize.width(), yScale / screenSize.height(), 1.0f);
    }

    /**
     * Copies a caller-supplied scale into the on-screen or output matrix; arrays not exactly 16
     * long are ignored.
     */
    protected void frameScaleMatrixChanged(float[] matrix, boolean toOutput) {
        float[] dstMatrix;
        if (toOutput) {
            dstMatrix = outputScaleMatrix;
        } else {
            dstMatrix = scaleMatrix;
        }

        if (matrix != null && matrix.length == 16) {
            for (int i = 0; i < 16; i++) {
                dstMatrix[i] = matrix[i];
            }
        }
    }

    protected void frameRotateInfoChanged(float angle, float x, float y, float z, boolean toOutput) {
        float[] matrix;
        if (toOutput) {
            matrix = outputRotateMatrix;
        } else {
            matrix = rotateMatrix;
        }

        // Reset first so each call replaces rather than accumulates the rotation; angle is in
        // degrees about the axis (x, y, z).
        Matrix.setIdentityM(matrix, 0);
        Matrix.rotateM(matrix, 0, angle, x, y, z);
    }

    /**
     * Same copy rule as frameScaleMatrixChanged, applied to the rotation.
     */
    protected void frameRotateMatrixChanged(float[] matrix, boolean toOutput) {
        float[] dstMatrix;
        if (toOutput) {
            dstMatrix = outputRotateMatrix;
        } else {
            dstMatrix = rotateMatrix;
        }

        if (matrix != null && matrix.length == 16) {
            for (int i = 0; i < 16; i++) {
                dstMatrix[i] = matrix[i];
            }
        }
    }

    /**
     * Reads the current GL color buffer on this thread, then flips, encodes and writes it on a new
     * thread so PNG encoding and file I/O do not stall rendering. The client gets
     * CAPTURE_SUCCEEDED or CAPTURE_FAILED, from the saving thread after a successful read,
     * otherwise from this thread.
     */
    protected void captureFrame(String path, int width, int height) {
        if (prepareCapturing(width, height)) {
            // Four bytes per RGBA pixel, e.g. 720x1280 needs 3,686,400 bytes.
            final int size = width * height * 4;
            final ByteBuffer frame = ByteBuffer.allocateDirect(size);
            frame.order(ByteOrder.nativeOrder());
            ((Buffer) frame).rewind();
            // Reads from the bottom-left origin, so the buffer's first row is the image's bottom
            // row.
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, frame);
            int error = GLES20.glGetError();
            if (error == GLES20.GL_NO_ERROR) {
                // Use another thread to save frame to disk
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ((Buffer) frame).rewind();
                        int lineSize = width * 4;
                        byte[] lineBuffer = new byte[lineSize];
                        byte[] array = frame.array();
                        int offset = frame.arrayOffset();

                        // This is because OpenGL handles the texture in row-major order and
                        // start from bottom left corner, while bitmap starts from top left corner.
                        for (int i = 0; i < height / 2; i++) {
                            frame.get(lineBuffer);
                            System.arraycopy(array, offset + frame.capacity() - frame.position(), array,
                                    offset + frame.position() - lineSize, lineSize);
                            System.arraycopy(lineBuffer, 0, array, offset + frame.capacity() - frame.position(), lineSize);
                        }

                        ((Buffer) frame).rewind();

                        // ARGB_8888 holds pixels as RGBA bytes in memory, so the GL bytes copy
                        // over without conversion.
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bitmap.copyPixelsFromBuffer(frame);

                        boolean succeed = false;
                        FileOutputStream stream = null;
                        try {
                            stream = new FileOutputStream(path);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            succeed = true;
                        } catch (IOException e) {
                            Log.e(LOG_TAG, "Failed to write bitmap to file: " + path + ", error: " + e.getMessage());
                            succeed = false;
                        } finally {
                            if (stream != null) {
                                try {
                                    stream.close();
                                } catch (IOException e) {
                                    Log.e(LOG_TAG, "Failed to close file: " + path);
                                }
                            }
                        }

                        // Checked again here because the client may have been collected while the
                        // file was written.
                        RenderThreadClient client = weakClient.get();
                        if (client != null) {
                            client.captureFrame(path, succeed ? RenderThreadClient.CAPTURE_SUCCEEDED : RenderThreadClient.CAPTURE_FAILED);
                        }
                    }
                }).start();
            } else {
                // A GL read error is reported straight back, yet postCapturing() still runs
                // because prepareCapturing() succeeded.
                Log.e(LOG_TAG, "Failed to captrue frame: " + error);

                RenderThreadClient client = weakClient.get();
                if (client != null) {
                    client.captureFrame(path, RenderThreadClient.CAPTURE_FAILED);
                }
            }
            // Runs right after the saving thread starts, without waiting for the file.
            postCapturing();
        } else {
            // No postCapturing() when prepare failed.
            Log.e(LOG_TAG, "Failed to prepare capturing frame");

            RenderThreadClient client = weakClient.get();
            if (client != null) {
                client.captureFrame(path, RenderThreadClient.CAPTURE_FAILED);
            }
        }
    }

    protected void redraw() {

    }

    /**
     * Redraws the retained framebuffer between prepareRedrawing() and postRedrawing(); the post
     * hook runs only when prepare succeeded, and with no framebuffer nothing is drawn.
     */
    protected void redraw(float[] textureMatrix, float[] transformMatrix) {
        Log.i(LOG_TAG, "Redraw frame buffer");
        if (prepareRedrawing()) {
            drawFramebuffer(textureMatrix, transformMatrix);
            postRedrawing();
        } else {
            Log.e(LOG_TAG, "Failed to redraw");
        }
    }

    /**
     * Lets the client draw for itself between the self-drawing hooks; postSelfDrawing() still runs
     * when the client has been collected.
     */
    protected void selfDraw() {
        if (prepareSelfDrawing()) {
            RenderThreadClient client = weakClient.get();
            if (client != null) {
                client.selfDraw();
            }
            postSelfDrawing();
        } else {
            Log.e(LOG_TAG, "Failed to self-draw");
        }
    }

    /**
     * Passes the buffer back to the client; dropped if the client has been collected.
     */
    void recycleFramebuffer(byte[] framebuffer) {
        RenderThreadClient client = weakClient.get();
        if (client != null) {
            client.recycleFramebuffer(framebuffer);
        }
    }

    /**
     * The getters return the live arrays, so later frame*Changed calls show through any reference
     * already handed out, and writes through them change this thread's matrices.
     */
    float[] getCropMatrix() {
        return cropMatrix;
    }

    float[] getScaleMatrix() {
        return scaleMatrix;
    }

    float[] getRotateMatrix() {
        return rotateMatrix;
    }

    float[] getOutputScaleMatrix() {
        return outputScaleMatrix;
    }

    float[] getOutputRotateMatrix() {
        return outputRotateMatrix;
    }

    /**
     * Logs the statistics and forwards them to the client as a Bundle under the KEY_* names.
     */
    void report(int type, int avg, int min, int max, int var, int rate) {
        Log.i(LOG_TAG, "type: " + type + ", avg: " + avg + ", min: " + min + ", max: " + max + ", var: " + var + ", fps: " + rate);

        RenderThreadClient client = weakClient.get();
        if (client != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(RenderThreadClient.KEY_AVG_TIME_IN_MS, avg);
            bundle.putInt(RenderThreadClient.KEY_MIN_TIME_IN_MS, min);
            bundle.putInt(RenderThreadClient.KEY_MAX_TIME_IN_MS, max);
            bundle.putInt(RenderThreadClient.KEY_VARIANCE_TIME_IN_MS, var);
            bundle.putInt(RenderThreadClient.KEY_FRAME_RATE, rate);
            client.report(type, bundle);
        }
    }

    /**
     * Keeps the framebuffer when the size matches, otherwise releases it before allocating one of
     * the new size; the field is nulled first so it never refers to a released framebuffer.
     */
    protected void createFramebufferIfNeeded(int width, int height) {
        if (framebuffer != null) {
            if (framebuffer.getWidth() == width
                    && framebuffer.getHeight() == height) {
                return;
            } else {
                framebuffer.release();
                framebuffer = null;
            }
        }

        framebuffer = new Framebuffer(this, width, height);
    }

    protected void releaseFramebufferIfNeeded() {
        if (framebuffer != null) {
            Log.i(LOG_TAG, "Release frambuffer");
            framebuffer.release();
            framebuffer = null;
        }
    }

    /**
     * The bind, unbind and draw helpers do nothing when no framebuffer exists.
     */
    protected void bindFramebuffer() {
        if (framebuffer != null) {
            framebuffer.bind();
        }
    }

    protected void unbindFramebuffer() {
        if (framebuffer != null) {
            framebuffer.unbind();
        }
    }

    protected void drawFramebuffer(float[] textureMatrix, float[] transformMatrix) {
        if (framebuffer != null) {
            framebuffer.draw(textureMatrix, transformMatrix);
        }
    }

    protected Framebuffer getFramebuffer() {
        return framebuffer;
    }

    protected void drawOutputSurface(Framebuffer framebuffer) {

    }

    protected boolean prepareDrawing() {
        return false;
    }

    protected boolean postDrawing() {
        return false;
    }

    protected boolean prepareRedrawing() {
        return false;
    }

    protected boolean postRedrawing() {
        return false;
    }

    protected boolean prepareSelfDrawing() {
        return false;
    }

    protected boolean postSelfDrawing() {
        return false;
    }

    protected boolean prepareCapturing(int width, int height) {
        return false;
    }

    protected boolean postCapturing() {
        return false;
    }

    protected boolean activeMainContext() {
        return false;
    }

    protected boolean isOffscreenThread() {
        return false;
    }

    protected boolean hasOffscreenSurface() {
        return false;
    }

    protected boolean checkContext() {
        return false;
    }


    /**
     * Callbacks to the owner. captureFrame() receives CAPTURE_SUCCEEDED or CAPTURE_FAILED, and
     * report() a type such as REPORT_TYPE_DRAW with a Bundle keyed by the KEY_* strings.
     * captureFrame() may arrive on the capture's saving thread rather than the render thread.
     */
    public interface RenderThreadClient {

        int CAPTURE_SUCCEEDED = 0;
        int CAPTURE_FAILED = 1;
        String KEY_AVG_TIME_IN_MS = "key.avg.time.in.ms";
        String KEY_MIN_TIME_IN_MS = "key.min.time.in.ms";
        String KEY_MAX_TIME_IN_MS = "key.max.time.in.ms";
        String KEY_VARIANCE_TIME_IN_MS = "key.variance.time.in.ms";
        String KEY_FRAME_RATE = "key.frame.rate";
        int REPORT_TYPE_DRAW = 1;

        void finishSetupGl(int inputTextureId);

        void releaseGl();

        void preRedrawing();

        void postRedrawing();

        void preDrawing();

        void finishDrawing();

        void selfDraw();

        void captureFrame(String path, int result);

        void recycleFramebuffer(byte[] framebuffer);

        void report(int type, Bundle bundle);

        void postDrawing();
    }
}
