/*
 * Turns ImageBuffer frames into converted YUV bytes by drawing each one on a dedicated GL thread
 * into an offscreen surface and reading the pixels back. Callers take a buffer from get(), fill it
 * and pass it to imageBufferAvailable, which posts it with a 200 ms delay to the render thread's
 * handler. The thread draws it through an RGBA_TO_YV12 program, reads it back, converts it and
 * returns the buffer through recycle, which re-queues it on the thread of the caller-supplied
 * handler. The render thread alone owns the EGL context and GL objects, and release stops that
 * thread before freeing the pooled buffers.
 */
package com.dallevex.media.sdk.gles;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.grafika.gles.FullFrameRect;
import com.android.grafika.gles.GlUtil;
import com.android.grafika.gles.KhronosEglCore;
import com.android.grafika.gles.KhronosOffscreenSurface;
import com.android.grafika.gles.Texture2dProgram;
import com.dallevex.media.sdk.utils.ColorConvertor;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedList;

public class ImageBufferReader {
    private static final String LOG_TAG = "Image Buffer Reader";
    private static boolean DEBUG = true;

    /**
     * Runs on the render thread's looper and turns messages into calls on that thread. It holds
     * the thread weakly, so a message that arrives after the thread object is gone is logged and
     * dropped, and a dropped image message means that buffer is never recycled.
     */
    private static class RenderHandler extends Handler {
        private static final int MSG_SHUTDOWN = 1;
        private static final int MSG_IMAGE_BUFFER_AVAILABLE = 2;

        private WeakReference<RenderThread> weakRenderThread;

        public RenderHandler(RenderThread rt) {
            weakRenderThread = new WeakReference<RenderThread>(rt);
        }

        public void sendImageBufferAvailable(ImageBuffer imageBuffer) {
            // The message's obj carries the buffer, and handleMessage casts it back.
            sendMessageDelayed(obtainMessage(MSG_IMAGE_BUFFER_AVAILABLE, imageBuffer), 200);
        }

        public void sendShutdown() {
            // Same delay as image messages, so every buffer posted earlier is drawn first.
            sendMessageDelayed(obtainMessage(MSG_SHUTDOWN), 200);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            RenderThread renderThread = weakRenderThread.get();
            if (renderThread == null) {
                Log.w(LOG_TAG, "RenderHandler.handleMessage: weak ref is null");
                return;
            }

            switch (what) {
                case MSG_SHUTDOWN:
                    renderThread.shutdown();
                    break;
                case MSG_IMAGE_BUFFER_AVAILABLE:
                    renderThread.imageBufferAvailable((ImageBuffer)msg.obj);
                    break;
                default:
                    // Any other what value is a programming error, so it fails loudly on the
                    // render thread.
                    throw new RuntimeException("unknown message " + what);
            }
        }
    }

    /**
     * Owns the EGL context, offscreen surface, texture and readback buffers, all created and used
     * on this thread only. Width and height are copied from the reader at construction and size
     * every surface and buffer.
     */
    private static class RenderThread extends Thread {
        private WeakReference<ImageBufferReader> weakImageBufferReader;
        private int width;
        private int height;

        private Object startLock = new Object();
        private boolean ready = false;

        private volatile RenderHandler renderHandler;

        private KhronosEglCore eglCore;
        private KhronosOffscreenSurface offscreenSurface;
        private FullFrameRect fullFrameBlit;
        private int textureId;
        private float[] flipYMatrix;
        private float[] identityMatrix;

        private ByteBuffer rgbaBuf;
        private ByteBuffer yuvBuf1;
        private ByteBuffer yuvBuf2;

        public RenderThread(ImageBufferReader reader) {
            width = reader.getWidth();
            height = reader.getHeight();
            weakImageBufferReader = new WeakReference<ImageBufferReader>(reader);
        }

        @Override
        public void run() {
            // Looper.prepare must come before the handler is built, because a Handler made without
            // a looper argument binds to the current thread's looper.
            Looper.prepare();
            renderHandler = new RenderHandler(this);
            // Signals waitUntilReady as soon as the handler exists. GL setup runs after the
            // signal, but messages are only handled once Looper.loop starts, so no draw can run
            // before prepareGl finishes.
            synchronized (startLock) {
                ready = true;
                startLock.notify();
            }

            eglCore = new KhronosEglCore(null, 0);
            prepareGl();

            // Blocks here dispatching messages until shutdown quits the looper; the teardown below
            // then runs on this same thread, where the context lives.
            Looper.loop();
            Log.d(LOG_TAG, "looper quit");

            releaseGl();
            eglCore.release();
            synchronized (startLock) {
                ready = false;
            }
        }

        /**
         * Loops on ready to survive spurious wakeups, and swallows interrupts so it keeps waiting
         * until run sets the flag.
         */
        public void waitUntilReady() {
            synchronized (startLock) {
                while (!ready) {
                    try {
                        startLock.wait();
                    } catch (InterruptedException e) {}
                }
            }
        }

        private void prepareGl() {
            // Making the surface current points every later GL call on this thread at it.
            offscreenSurface = new KhronosOffscreenSurface(eglCore, width, height);
            offscreenSurface.makeCurrent();

            Texture2dProgram program =
                    new Texture2dProgram(Texture2dProgram.ProgramType.RGBA_TO_YV12);
            program.setTexSize(width, height);
            fullFrameBlit = new FullFrameRect(program);
            textureId = fullFrameBlit.createTextureObject();

            float left = -1.0f;
            float right = 1.0f;
            float bottom = 1.0f;
            float top = -1.0f;
            float near = -1.0f;
            float far = 1.0f;

            // With bottom 1 and top -1 the orthographic formula gives [0]=2/2=1, [5]=2/(-2)=-1,
            // [10]=-2/2=-1 and [15]=1, with zero offsets in [3], [7] and [11], so the matrix is
            // diag(1,-1,-1,1), mirroring Y and Z.
            flipYMatrix = new float[16];
            flipYMatrix[0] = 2.0f / (right - left);
            flipYMatrix[1] = 0.0f;
            flipYMatrix[2] = 0.0f;
            flipYMatrix[3] = -(right + left) / (right - left);
            flipYMatrix[4] = 0.0f;
            flipYMatrix[5] = 2.0f / (top - bottom);
            flipYMatrix[6] = 0.0f;
            flipYMatrix[7] = -(top + bottom) / (top - bottom);
            flipYMatrix[8] = 0.0f;
            flipYMatrix[9] = 0.0f;
            flipYMatrix[10] = -2.0f / (far - near);
            flipYMatrix[11] = -(far + near) / (far - near);
            flipYMatrix[12] = 0.0f;
            flipYMatrix[13] = 0.0f;
            flipYMatrix[14] = 0.0f;
            flipYMatrix[15] = 1.0f;

            identityMatrix = new float[16];
            Matrix.setIdentityM(identityMatrix, 0);
        }

        private void releaseGl() {
            GlUtil.checkGlError("releaseGl start");
            if (offscreenSurface != null) {
                offscreenSurface.release();
                offscreenSurface = null;
            }

            int[] values = new int[1];
            // textureId is reset to -1 so a second call does not delete it again.
            if (textureId > 0) {
                values[0] = textureId;
                GLES20.glDeleteTextures(1, values, 0);
                textureId = -1;
            }

            if (fullFrameBlit != null) {
                fullFrameBlit.release(false);
                fullFrameBlit = null;
            }

            GlUtil.checkGlError("releaseGl done");
            // Leaves no surface current before run calls eglCore.release.
            eglCore.makeNothingCurrent();
        }

        public RenderHandler getHandler() {
            return renderHandler;
        }

        public void imageBufferAvailable(ImageBuffer imageBuffer) {
            draw(imageBuffer);
        }

        public void shutdown() {
            Log.d(LOG_TAG, "shutdown");

            // Looper.quit discards messages still queued, so image buffers posted after the
            // shutdown message are never drawn or recycled.
            Looper.myLooper().quit();
        }

        private void draw(ImageBuffer imageBuffer) {
            GlUtil.checkGlError("draw start");

            // Clears the whole surface to opaque black before the blit.
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            imageBuffer.bindTransfer(textureId);
            GlUtil.checkGlError("bindTransfer");
            // The identity matrix is passed as the texture transform, so the texture is sampled
            // unchanged.
            fullFrameBlit.drawFrame(textureId, identityMatrix);

            // Reading back before swapBuffers matters, since EGL does not guarantee the color
            // buffer's contents after a swap.
            directReadbackInYV12();

            offscreenSurface.swapBuffers();
            GlUtil.checkGlError("draw done");

            // The buffer goes back to the pool only while the reader is still reachable; otherwise
            // it is dropped without release.
            ImageBufferReader reader = weakImageBufferReader.get();
            if (reader != null) {
                reader.recycle(imageBuffer);
            }
        }

        private void directReadbackInRGBA() {
            if (rgbaBuf == null) {
                // Both buffers are allocated once, on first use, and then reused; for 640x480 this
                // is 640*480*4 = 1,228,800 RGBA bytes and 640*480*3/2 = 460,800 I420 bytes.
                rgbaBuf = ByteBuffer.allocateDirect(width * height * 4);
                rgbaBuf.order(ByteOrder.nativeOrder());
            }

            if (yuvBuf1 == null) {
                yuvBuf1 = ByteBuffer.allocateDirect(width * height * 3 / 2);
                yuvBuf1.order(ByteOrder.nativeOrder());
            }

            long begin = System.nanoTime();
            rgbaBuf.rewind();
            GLES20.glReadPixels(0, 0, width, height,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgbaBuf);
            long end = System.nanoTime();
            // Elapsed nanoseconds divided by 1,000,000 give whole milliseconds, truncated.
            Log.i(LOG_TAG, "Read time: " + (end-begin)/1000000);

            GlUtil.checkGlError("glReadPixels");
            rgbaBuf.rewind();
            begin = System.nanoTime();
            ColorConvertor.fromARGB8888ToI420(rgbaBuf, 0, yuvBuf1, 0, width, height, true);
            end = System.nanoTime();
            Log.i(LOG_TAG, "Convert time: " + (end-begin)/1000000);
        }

        private void directReadbackInYV12() {
            if (yuvBuf1 == null) {
                // Sized for a full RGBA readback at four bytes per pixel; those bytes are then
                // handed to the converter as YV12 input.
                yuvBuf1 = ByteBuffer.allocateDirect(width * height * 4);
                yuvBuf1.order(ByteOrder.nativeOrder());
            }

            long begin = System.nanoTime();
            yuvBuf1.rewind();
            GLES20.glReadPixels(0, 0, width, height,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, yuvBuf1);
            long end = System.nanoTime();
            Log.i(LOG_TAG, "Read time: " + (end-begin)/1000000);

            GlUtil.checkGlError("glReadPixels");

            if (yuvBuf2 == null) {
                // Converted output at 1.5 bytes per pixel, for example 460,800 bytes for 640x480,
                // allocated once and reused.
                yuvBuf2 = ByteBuffer.allocateDirect(width * height * 3 / 2);
                yuvBuf2.order(ByteOrder.nativeOrder());
            }

            begin = System.nanoTime();
            yuvBuf1.rewind();
            ColorConvertor.fromYV12ToI420(yuvBuf1, 0, yuvBuf2, 0, width, height, true);
            end = System.nanoTime();
            Log.i(LOG_TAG, "Flip time: " + (end-begin)/1000000);
        }
    }

    private Context context;
    private Handler mainHandler;
    /**
     * Pool of idle buffers: get takes from the head and recycle adds at the tail.
     */
    private LinkedList<ImageBuffer> imageBuffers;
    private int width;
    private int height;
    private RenderThread renderThread;
    /**
     * Set by release and read by recycle's runnable to choose between pooling and freeing a
     * returned buffer.
     */
    private boolean released = false;

    /**
     * Blocks in waitUntilReady until the render thread has its handler, so getHandler is non-null
     * as soon as the constructor returns. Recycled buffers are added back to the pool on
     * mainHandler's thread.
     */
    public ImageBufferReader(Context ctx, Handler handler, int w, int h) {
        context = ctx;
        mainHandler = handler;
        width = w;
        height = h;

        imageBuffers = new LinkedList<ImageBuffer>();
        renderThread = new RenderThread(this);
        renderThread.setName("Image Buffer Reader Thread");
        renderThread.start();
        renderThread.waitUntilReady();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Reuses a pooled buffer when one exists, or else allocates one of the reader's size; the pool
     * grows only through recycle.
     */
    public ImageBuffer get() {
        return imageBuffers.isEmpty() ? new ImageBuffer(width, height) : imageBuffers.poll();
    }

    /**
     * Returns at once; the buffer is drawn on the render thread about 200 ms later and stays with
     * that thread until recycle puts it back in the pool.
     */
    public void imageBufferAvailable(ImageBuffer imageBuffer) {
        RenderHandler renderHandler = renderThread.getHandler();
        renderHandler.sendImageBufferAvailable(imageBuffer);
    }

    /**
     * Called on the render thread after each draw. Posting to mainHandler keeps pool changes on
     * that handler's thread, and buffers that arrive after release has run are freed instead of
     * pooled.
     */
    public void recycle(final ImageBuffer imageBuffer) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    imageBuffer.release();
                } else {
                    imageBuffers.addLast(imageBuffer);
                }
            }
        });
    }

    /**
     * The shutdown message has the same delay as image messages, so image messages posted
     * earlier are handled before the looper quits.
     */
    public void release() {
        released = true;
        // renderThread is null after the first call, so a second release skips the shutdown and
        // only drains the pool.
        if (renderThread != null) {
            RenderHandler rh = renderThread.getHandler();
            rh.sendShutdown();
            try {
                // Blocks until pending draws and GL teardown are done, which takes at least the
                // 200 ms shutdown delay.
                renderThread.join();
            } catch (InterruptedException ie) {
                throw new RuntimeException("join was interrupted", ie);
            }
            renderThread = null;
        }

        // Frees the idle buffers; buffers whose recycle runnables are still queued on mainHandler
        // are released when those run, since released is already true.
        while (!imageBuffers.isEmpty()) {
            ImageBuffer imageBuffer = imageBuffers.poll();
            imageBuffer.release();
        }
    }
}
