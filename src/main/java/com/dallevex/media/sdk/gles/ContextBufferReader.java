/*
 * Hands out ContextBuffer objects sized to this reader's width and height, and draws each one that
 * is handed back on a dedicated GL thread. That thread blits the buffer's texture to an offscreen
 * surface and reads the pixels back. Callers take a buffer with get and pass it to
 * contextBufferAvailable, which queues it as a handler message; after drawing, the render thread
 * calls recycle, which posts onto the main handler before the buffer rejoins the pool. The
 * constructor blocks until the thread's handler exists, and release stops and joins the thread
 * before freeing every pooled buffer.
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

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLContext;

public class ContextBufferReader {
    private static final String LOG_TAG = "Context Buffer Reader";
    private static boolean DEBUG = true;

    private Context context;
    private Handler mainHandler;

    private int width, height;
    private RenderThread renderThread;
    /**
     * Pool of returned buffers: get takes from the head and recycle appends at the tail, so
     * buffers are reused oldest first.
     */
    private LinkedList<ContextBuffer> contextBuffers;

    public ContextBufferReader(Context ctx, Handler handler, int w, int h, EGLContext sharedContext) {
        this.context = ctx;
        this.mainHandler = handler;
        this.width = w;
        this.height = h;
        contextBuffers = new LinkedList<ContextBuffer>();
        // The thread copies width and height from this reader in its constructor, so both fields
        // must be set before this line.
        renderThread = new RenderThread(this, sharedContext);
        renderThread.setName("Image Buffer Reader Thread");
        renderThread.start();
        // Without this wait, an early contextBufferAvailable or release could read a null handler
        // from getHandler.
        renderThread.waitUntilReady();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ContextBuffer get() {
        // An empty pool yields a new buffer of the current size; there is no upper bound on how
        // many get creates.
        return contextBuffers.isEmpty() ? new ContextBuffer(width, height) :
                contextBuffers.poll();
    }

    public void contextBufferAvailable(ContextBuffer contextBuffer) {
        RenderHandler renderHandler = renderThread.getHandler();
        // This only queues the buffer; drawing happens later on the render thread, and the buffer
        // then comes back through recycle.
        renderHandler.sendContextBufferAvailable(contextBuffer);
    }

    public void recycle(final ContextBuffer contextBuffer) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // After release has cleared renderThread, a buffer whose draw finishes late is
                // freed instead of pooled, because the pool has already been drained.
                if (renderThread == null) {
                    contextBuffer.release();
                } else {
                    contextBuffers.addLast(contextBuffer);
                }
            }
        });
    }

    public void release() {
        if (renderThread != null) {
            RenderHandler rh = renderThread.getHandler();
            // The shutdown message queues behind any pending buffer messages, so those buffers are
            // still drawn before the looper quits.
            rh.sendShutdown();
            try {
                renderThread.join();
            } catch (InterruptedException ie) {
                throw new RuntimeException("join was interrupted",ie);
            }
            renderThread = null;
        }

        // Only pooled buffers are freed here; buffers still held by callers are not touched.
        while (!contextBuffers.isEmpty()) {
            ContextBuffer contextBuffer = contextBuffers.poll();
            contextBuffer.release();
        }
    }

    /**
     * Owns the EGL core, the offscreen surface and the blit program, and does all its GL work on
     * this thread inside its looper.
     */
    private static class RenderThread extends Thread {
        private Object startLock = new Object();
        private boolean ready = false;

        /**
         * A weak reference, so pending draws do not keep the reader alive; once the reader is
         * collected, drawn buffers are not returned.
         */
        private WeakReference<ContextBufferReader> weakContextBufferReader;
        private KhronosOffscreenSurface offscreenSurface;
        private KhronosEglCore eglCore;
        private FullFrameRect fullFrameBlit;
        private EGLContext sharedContext;
        /**
         * Marked volatile because it is written on this thread and read by other threads through
         * getHandler.
         */
        private volatile RenderHandler renderHandler;

        private int width;
        private int height;

        private float[] identityMatrix;
        /**
         * Readback target, allocated on the first draw and reused for every later frame.
         */
        private ByteBuffer buf;

        public RenderThread(ContextBufferReader reader, EGLContext sharedContext) {
            this.sharedContext = sharedContext;
            this.width = reader.getWidth();
            this.height = reader.getHeight();
            weakContextBufferReader = new WeakReference<ContextBufferReader>(reader);
        }

        @Override
        public void run() {
            // The looper must be prepared before the Handler is built, because the handler binds
            // to this thread's looper.
            Looper.prepare();
            renderHandler = new RenderHandler(this);
            // Ready is signalled before the EGL setup, so messages sent as soon as the constructor
            // returns wait in the queue until prepareGl is done and the loop starts.
            synchronized (startLock) {
                ready = true;
                startLock.notify();
            }

            eglCore = new KhronosEglCore(sharedContext, 0);
            prepareGl();

            // Runs until shutdown quits the looper; after that, the GL objects are freed and the
            // EGL core is released.
            Looper.loop();

            Log.d(LOG_TAG, "looper quit");
            releaseGl();
            eglCore.release();
            synchronized (startLock) {
                ready = false;
            }
        }

        public void waitUntilReady() {
            synchronized (startLock) {
                // The loop guards against spurious wakeups; an interrupt is swallowed and the wait
                // is retried.
                while (!ready) {
                    try {
                        startLock.wait();
                    } catch (InterruptedException ie) { /* not expected */ }
                }
            }
        }

        private void prepareGl() {
            offscreenSurface = new KhronosOffscreenSurface(eglCore, width, height);
            // The surface is made current once and stays current for the thread's life, and every
            // draw relies on that.
            offscreenSurface.makeCurrent();

            fullFrameBlit = new FullFrameRect(
                    new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));

            identityMatrix = new float[16];
            // An identity texture transform makes the blit sample the texture unchanged.
            Matrix.setIdentityM(identityMatrix, 0);
        }

        private void releaseGl() {
            GlUtil.checkGlError("releaseGl start");
            if (offscreenSurface != null) {
                offscreenSurface.release();
                offscreenSurface = null;
            }
            if (fullFrameBlit != null) {
                fullFrameBlit.release(false);
                fullFrameBlit = null;
            }
            GlUtil.checkGlError("releaseGl done");

            // Detaches the context before run calls eglCore.release.
            eglCore.makeNothingCurrent();
        }

        public RenderHandler getHandler() {
            return renderHandler;
        }

        public void contextBufferAvailable(ContextBuffer contextBuffer) {
            draw(contextBuffer);
        }

        public void shutdown() {
            Log.d(LOG_TAG, "shutdown");
            // Quitting the looper makes Looper.loop return in run, which then does the teardown.
            Looper.myLooper().quit();
        }

        private void draw(ContextBuffer contextBuffer) {
            GlUtil.checkGlError("draw start");

            // Clear to opaque black.
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            // Blit the buffer's texture to the offscreen surface.
            fullFrameBlit.drawFrame(contextBuffer.textureId(), identityMatrix);

            // Reads back what the blit just drew, before the swap.
            directReadback();

            offscreenSurface.swapBuffers();

            GlUtil.checkGlError("draw done");
            // The buffer is returned to the pool only if the reader is still reachable.
            ContextBufferReader reader = weakContextBufferReader.get();
            if (reader != null) {
                reader.recycle(contextBuffer);
            }
        }

        private void directReadback () {
            if (buf == null) {
                // Four bytes per pixel for RGBA unsigned bytes, so 1280x720 gives 3,686,400 bytes.
                buf = ByteBuffer.allocateDirect(width * height * 4);
                buf.order(ByteOrder.nativeOrder());
            }

            long begin = System.nanoTime();
            // Rewound so each read fills the buffer from position zero.
            buf.rewind ();
            GLES20.glReadPixels(0, 0,
                                width, height,
                                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
            long end = System.nanoTime();
            // Nanoseconds divided by 1,000,000 give whole milliseconds, truncated, so 2,500,000 ns
            // logs 2.
            Log.i(LOG_TAG, "Read time: " + (end - begin) / 1000000);

            GlUtil.checkGlError("glReadPixels");
        }
    }

    /**
     * Runs on the render thread's looper and turns each message into a call on that thread, which
     * it holds only weakly.
     */
    private static class RenderHandler extends Handler {
        private static final int MSG_SHUTDOWN = 1;
        private static final int MSG_CONTEXT_BUFFER_AVAILABLE = 2;

        private WeakReference<RenderThread> weakRenderThread;

        public RenderHandler(RenderThread rt) {
            weakRenderThread = new WeakReference<RenderThread>(rt);
        }

        public void sendContextBufferAvailable(ContextBuffer contextBuffer) {
            sendMessage(obtainMessage(MSG_CONTEXT_BUFFER_AVAILABLE,
                                      contextBuffer));
        }

        public void sendShutdown() {
            sendMessage(obtainMessage(MSG_SHUTDOWN));
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;

            RenderThread renderThread = weakRenderThread.get();
            // If the thread object has been collected, the message is dropped with a warning.
            if (renderThread == null) {
                Log.w(LOG_TAG, "RenderHandler.handleMessage: weak ref is null");
                return;
            }

            switch (what) {
                case MSG_SHUTDOWN:
                    renderThread.shutdown();
                    break;
                case MSG_CONTEXT_BUFFER_AVAILABLE:
                    renderThread.contextBufferAvailable((ContextBuffer) msg.obj);
                    break;
                default:
                    throw new RuntimeException("unknown message " + what);
            }
        }
    }
}
