/*
 * Moves renderer calls from any thread onto the looper thread this Handler is bound to. Arguments
 * are packed into a Message: two ints go in arg1 and arg2, one object in obj, and small holder
 * classes carry several values through obj. The no-argument Handler constructor binds to the
 * looper of the creating thread, so handleMessage runs there and calls the render thread.
 * surfaceDestroyed and outputSurfaceAvailable post their message and then block until the render
 * thread reports completion. Frame and SurfaceTexture messages are retagged as overrun when an
 * earlier one of the same kind is still queued.
 */
package com.dallevex.media.sdk.renderer;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;

public class RenderHandler extends Handler {
    private static final String LOG_TAG = "Render Handler";
    private static final boolean DEBUG = true;

    /**
     * Each constant is a message "what" decoded in handleMessage. An unlisted value makes
     * handleMessage throw.
     */
    private static final int MSG_SURFACE_AVAILABLE = 0;
    private static final int MSG_SURFACE_DESTROYED = 2;
    private static final int MSG_SHUTDOWN = 3;
    private static final int MSG_FRAME_AVAILABLE = 4;
    private static final int MSG_SURFACE_TEXTURE_AVAILABLE = 5;
    private static final int MSG_OUTPUT_SURFACE_AVAILABLE = 6;
    private static final int MSG_FRAME_CROP_INFO_CHANGED = 7;
    private static final int MSG_FRAME_CROP_MATRIX_CHANGED = 8;
    private static final int MSG_REDRAW = 9;
    private static final int MSG_SELF_DRAW = 10;
    private static final int MSG_OVERRUN_FRAME_AVAILABLE = 11;
    private static final int MSG_OVERRUN_SURFACE_TEXTURE_AVAILABLE = 12;
    private static final int MSG_FRAME_SCALE_INFO_CHANGED = 13;
    private static final int MSG_FRAME_SCALE_MATRIX_CHANGED = 14;
    private static final int MSG_FRAME_ROTATE_INFO_CHANGED = 15;
    private static final int MSG_FRAME_ROTATE_MATRIX_CHANGED = 16;
    private static final int MSG_CAPTURE_FRAME = 17;


    /**
     * Held weakly, so once the render thread is collected, calls and messages are logged and
     * dropped.
     */
    private WeakReference<RenderThread> weakRenderThread;


    public RenderHandler(RenderThread renderThread) {
        weakRenderThread = new WeakReference<>(renderThread);
    }

    public void surfaceAvailable(SurfaceHolder surfaceHolder, int width, int height) {
        sendMessage(obtainMessage(MSG_SURFACE_AVAILABLE, width, height, surfaceHolder));
    }

    public void surfaceDestroyed() {
        // The caller blocks, up to about 200 ms, in waitUtilSurfaceDestroyed. Calling this on the
        // handler's own thread would only reach the timeout, since the message cannot be handled
        // while that thread waits.
        sendMessage(obtainMessage(MSG_SURFACE_DESTROYED));

        RenderThread renderThread = weakRenderThread.get();
        if (renderThread != null) {
            renderThread.waitUtilSurfaceDestroyed();
        } else {
            Log.w(LOG_TAG, "RenderHandler.surfaceDestroyed: weak ref is null");
        }
    }

    public void shutdown() {
        sendMessage(obtainMessage(MSG_SHUTDOWN));
    }

    public void frameAvailable(byte[] frame, int width, int height) {
        // Only pending normal frame messages count. For example, frame A is queued normally; B
        // arrives while A waits and is sent as overrun. If A is then handled while B is still
        // queued, the next frame is sent as normal again.
        boolean overrun = hasMessages(MSG_FRAME_AVAILABLE);
        if (DEBUG && overrun) {
            Log.w(LOG_TAG, "!!!Overrun!!!");
        }

        sendMessage(obtainMessage(overrun ? MSG_OVERRUN_FRAME_AVAILABLE : MSG_FRAME_AVAILABLE, width,
                height, frame));
    }

    public void surfaceTextureAvailable(SurfaceTexture surfaceTexture) {
        boolean overrun = hasMessages(MSG_SURFACE_TEXTURE_AVAILABLE);
        if (DEBUG && overrun) {
            Log.w(LOG_TAG, "!!!Overrun!!!");
        }

        // Overrun detection works the same way for SurfaceTexture updates, checking only pending
        // normal messages of that type.
        sendMessage(obtainMessage(overrun ? MSG_OVERRUN_SURFACE_TEXTURE_AVAILABLE
                        : MSG_SURFACE_TEXTURE_AVAILABLE,
                surfaceTexture));
    }

    public void outputSurfaceAvailable(SurfaceHolder holder, int width, int height) {
        // The caller blocks in waitUntilOutputSurfaceSetup after posting, so it should not run on
        // the handler's own thread.
        sendMessage(obtainMessage(MSG_OUTPUT_SURFACE_AVAILABLE, width, height, holder));

        RenderThread renderThread = weakRenderThread.get();
        if (renderThread != null) {
            renderThread.waitUntilOutputSurfaceSetup();
        } else {
            Log.w(LOG_TAG, "RenderHandler.outputSurfaceAvailable: weak ref is null");
        }
    }

    public void frameCropInfoChanged(Rect size, Rect crop) {
        // A Message has only one object slot, so both rectangles travel in a CropInfo.
        CropInfo info = new CropInfo();
        info.size = size;
        info.crop = crop;
        sendMessage(obtainMessage(MSG_FRAME_CROP_INFO_CHANGED, info));
    }

    public void frameScaleInfoChanged(Rect screenSize, Rect videoSize, int scaleType, boolean forOutput) {
        ScaleInfo info = new ScaleInfo();
        info.screenSize = screenSize;
        info.videoSize = videoSize;
        info.scaleType = scaleType;
        info.forOutput = forOutput;
        sendMessage(obtainMessage(MSG_FRAME_SCALE_INFO_CHANGED, info));
    }

    public void frameRotateInfoChanged(float angle, float x, float y, float z, boolean forOutput) {
        RotateInfo info = new RotateInfo();
        info.angle = angle;
        info.x = x;
        info.y = y;
        info.z = z;
        info.forOutput = forOutput;
        sendMessage(obtainMessage(MSG_FRAME_ROTATE_INFO_CHANGED, info));
    }

    public void frameCropMatrixChanged(float[] matrix) {
        sendMessage(obtainMessage(MSG_FRAME_CROP_MATRIX_CHANGED, matrix));
    }

    public void frameScaleMatrixChanged(float[] matrix, boolean forOutput) {
        // The boolean travels as arg1, 1 for true and 0 for false, and handleMessage decodes it
        // with == 1.
        sendMessage(obtainMessage(MSG_FRAME_SCALE_MATRIX_CHANGED, forOutput ? 1 : 0, 0, matrix));
    }

    public void frameRotateMatrixChanged(float[] matrix, boolean forOutput) {
        sendMessage(obtainMessage(MSG_FRAME_ROTATE_MATRIX_CHANGED, forOutput ? 1 : 0, 0, matrix));
    }

    public void captureFrame(String path, int width, int height) {
        // The file path goes in obj and the capture size in arg1 and arg2.
        sendMessage(obtainMessage(MSG_CAPTURE_FRAME, width, height, path));
    }

    public void redraw() {
        sendMessage(obtainMessage(MSG_REDRAW));
    }

    public void selfDraw() {
        sendMessage(obtainMessage(MSG_SELF_DRAW));
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        // Looked up on every message, because the render thread may have been collected after the
        // message was queued.
        RenderThread renderThread = weakRenderThread.get();
        if (renderThread == null) {
            Log.w(LOG_TAG, "RenderHandler.handleMessage: weak ref is null");
        } else {
            switch (what) {
                case MSG_SURFACE_AVAILABLE:
                    renderThread.surfaceAvailable((SurfaceHolder) msg.obj, msg.arg1, msg.arg2);
                    break;
                case MSG_SURFACE_DESTROYED:
                    renderThread.surfaceDestroyed();
                    break;
                case MSG_SHUTDOWN:
                    renderThread.shutdown();
                    break;
                case MSG_FRAME_AVAILABLE:
                    // The overrun flag is fixed by which message type was chosen when sending, not
                    // checked again here.
                    renderThread.frameAvailable((byte[]) msg.obj, msg.arg1, msg.arg2, false);
                    break;
                case MSG_SURFACE_TEXTURE_AVAILABLE:
                    renderThread.surfaceTextureAvailable((SurfaceTexture) msg.obj, false);
                    break;
                case MSG_OUTPUT_SURFACE_AVAILABLE:
                    renderThread.outputSurfaceAvailable((SurfaceHolder) msg.obj, msg.arg1, msg.arg2);
                    break;
                case MSG_FRAME_CROP_INFO_CHANGED:
                    CropInfo cropInfo = (CropInfo) msg.obj;
                    renderThread.frameCropInfoChanged(cropInfo.size, cropInfo.crop);
                    break;
                case MSG_FRAME_CROP_MATRIX_CHANGED:
                    renderThread.frameCropMatrixChanged((float[]) msg.obj);
                    break;
                case MSG_REDRAW:
                    renderThread.redraw();
                    break;
                case MSG_SELF_DRAW:
                    renderThread.selfDraw();
                    break;
                case MSG_OVERRUN_FRAME_AVAILABLE:
                    renderThread.frameAvailable((byte[]) msg.obj, msg.arg1, msg.arg2, true);
                    break;
                case MSG_OVERRUN_SURFACE_TEXTURE_AVAILABLE:
                    renderThread.surfaceTextureAvailable((SurfaceTexture) msg.obj, true);
                    break;
                case MSG_FRAME_SCALE_INFO_CHANGED:
                    ScaleInfo scaleInfo = (ScaleInfo) msg.obj;
                    renderThread.frameScaleInfoChanged(scaleInfo.screenSize, scaleInfo.videoSize, scaleInfo.scaleType,
                            scaleInfo.forOutput);
                    break;
                case MSG_FRAME_SCALE_MATRIX_CHANGED:
                    renderThread.frameScaleMatrixChanged((float[]) msg.obj, msg.arg1 == 1);
                    break;
                case MSG_FRAME_ROTATE_INFO_CHANGED:
                    RotateInfo rotateInfo = (RotateInfo) msg.obj;
                    renderThread.frameRotateInfoChanged(rotateInfo.angle, rotateInfo.x, rotateInfo.y, rotateInfo.z,
                            rotateInfo.forOutput);
                    break;
                case MSG_FRAME_ROTATE_MATRIX_CHANGED:
                    renderThread.frameRotateMatrixChanged((float[]) msg.obj, msg.arg1 == 1);
                    break;
                case MSG_CAPTURE_FRAME:
                    renderThread.captureFrame((String) msg.obj, msg.arg1, msg.arg2);
                    break;
                default:
                    // Reached only for a "what" value not among the constants above.
                    throw new RuntimeException("unknown message " + what);
            }
        }
    }

    /**
     * Carries the frame size and crop rectangle through a single Message obj.
     */
    private static class CropInfo {
        public Rect size;
        public Rect crop;
    }

    /**
     * Carries the scale settings through a single Message obj; forOutput selects the output
     * surface's matrix instead of the window's.
     */
    private static class ScaleInfo {
        public Rect screenSize;
        public Rect videoSize;
        public int scaleType;
        public boolean forOutput;
    }

    /**
     * Carries the rotation angle and axis through a single Message obj.
     */
    private static class RotateInfo {
        public float angle;
        public float x;
        public float y;
        public float z;
        public boolean forOutput;
    }

}
