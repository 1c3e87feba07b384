package com.dallevex.media.sdk.renderer;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The media service's side of a video renderer (IVideoRenderer): runs a VideoRenderer, hands the
 * player's frames from the input memory file to it, and reports its events to the player's
 * callback. The input memory holds FRAME_BUFFER_COUNT YUV420P frames of the configured size; at
 * most that many frames are on their way to the render thread at once.
 */
public class VideoRendererImpl implements IVideoRenderer, VideoRenderer.VideoRendererClient {
    private static final String LOG_TAG = "Video Renderer - Service";
    private static final int FRAME_BUFFER_COUNT = 2;
    private static final int WAIT_FREE_FRAME_BUFFER_MS = 20;

    private final File memoryDir;
    private final VideoRenderer renderer = new VideoRenderer(this);
    private volatile IVideoRendererCallback callback;
    private File inputMemoryFile;
    private RandomAccessFile inputMemory;
    private int inputMemorySize;
    private int frameSize;
    private int frameBufferCount;
    private final BlockingQueue<byte[]> freeFrameBuffers = new LinkedBlockingQueue<>();

    /**
     * @param memoryDir where the input memory file is made
     */
    public VideoRendererImpl(File memoryDir) {
        this.memoryDir = memoryDir;
    }

    @Override
    public void config(Bundle config) throws RemoteException {
        if (!renderer.config(config)) {
            throw new RemoteException("Failed to config video renderer");
        }
        if (config.getBoolean(VideoRenderer.KEY_USE_INPUT_MEMORY, false)) {
            frameSize = config.getInt(VideoRenderer.KEY_WIDTH) * config.getInt(VideoRenderer.KEY_HEIGHT) * 3 / 2;
            int size = frameSize * FRAME_BUFFER_COUNT;
            try {
                inputMemoryFile = File.createTempFile("renderer", ".mem", memoryDir);
                inputMemory = new RandomAccessFile(inputMemoryFile, "rw");
                inputMemory.setLength(size);
                inputMemorySize = size;
            } catch (IOException e) {
                throw new RemoteException("Failed to create input memory file: " + e.getMessage());
            }
        }
    }

    @Override
    public void setCallback(IVideoRendererCallback callback) throws RemoteException {
        this.callback = callback;
        if (callback != null) {
            callback.asBinder().linkToDeath(new VideoRendererClientDeathRecipient(this), 0);
        }
    }

    /** A new descriptor of the input memory for the caller to write and close; null without one. */
    @Override
    public ParcelFileDescriptor getInputMemoryFile() throws RemoteException {
        if (inputMemoryFile == null) {
            return null;
        }
        try {
            return ParcelFileDescriptor.open(inputMemoryFile, ParcelFileDescriptor.MODE_READ_WRITE);
        } catch (IOException e) {
            throw new RemoteException("Failed to open input memory file: " + e.getMessage());
        }
    }

    @Override
    public int getInputMemoryFileSize() {
        return inputMemorySize;
    }

    @Override
    public Surface getInputSurface() {
        return renderer.getInputSurface();
    }

    @Override
    public void setOutputSurface(Surface surface, int width, int height) {
        renderer.setOutputSurface(surface, width, height);
    }

    /**
     * Hands the frame at slot index of the input memory to the renderer. False without input
     * memory, for a frame larger than a slot, or when no frame buffer is free in time.
     */
    @Override
    public synchronized boolean fillFrame(int index, int width, int height, long timeUs) {
        int size = width * height * 3 / 2;
        if (inputMemory == null || index < 0 || index >= FRAME_BUFFER_COUNT || size <= 0 || size > frameSize) {
            Log.e(LOG_TAG, "Cann't fill frame " + index + " of " + width + " x " + height);
            return false;
        }
        byte[] frame = takeFreeFrameBuffer();
        if (frame == null) {
            Log.w(LOG_TAG, "No free frame buffer");
            return false;
        }
        try {
            inputMemory.seek((long) index * frameSize);
            inputMemory.readFully(frame, 0, size);
        } catch (IOException e) {
            Log.e(LOG_TAG, "Failed to read input memory: " + e.getMessage());
            freeFrameBuffers.offer(frame);
            return false;
        }
        if (!renderer.fillFrame(frame, width, height, timeUs)) {
            freeFrameBuffers.offer(frame);
            return false;
        }
        return true;
    }

    @Override
    public void redraw() {
        renderer.redraw();
    }

    @Override
    public void setCropMatrix(float[] matrix) {
        renderer.setCropMatrix(matrix);
    }

    @Override
    public void setRotateInfo(float angle, float x, float y, float z, boolean forOutput) {
        renderer.setRotateInfo(angle, x, y, z, forOutput);
    }

    @Override
    public void setScaleInfo(Rect screenSize, Rect videoSize, int scaleType, boolean forOutput) {
        renderer.setScaleInfo(screenSize, videoSize, scaleType, forOutput);
    }

    @Override
    public void captureFrame(String outputPath, int width, int height) {
        renderer.captureFrame(outputPath, width, height);
    }

    @Override
    public synchronized void release() {
        renderer.release();
        if (inputMemory != null) {
            try {
                inputMemory.close();
            } catch (IOException e) {
                Log.w(LOG_TAG, "Failed to close input memory file");
            }
            inputMemory = null;
            inputMemorySize = 0;
        }
        if (inputMemoryFile != null) {
            inputMemoryFile.delete();
            inputMemoryFile = null;
        }
        freeFrameBuffers.clear();
        frameBufferCount = 0;
        callback = null;
    }

    private byte[] takeFreeFrameBuffer() {
        synchronized (freeFrameBuffers) {
            byte[] frame = freeFrameBuffers.poll();
            if (frame == null && frameBufferCount < FRAME_BUFFER_COUNT) {
                frameBufferCount++;
                frame = new byte[frameSize];
            }
            if (frame != null) {
                return frame;
            }
        }
        try {
            return freeFrameBuffers.poll(WAIT_FREE_FRAME_BUFFER_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return null;
        }
    }

    @Override
    public void onRecycleFrame(byte[] frame) {
        if (frame != null && frame.length == frameSize) {
            freeFrameBuffers.offer(frame);
        }
    }

    @Override
    public void onRenderFrame() {
        IVideoRendererCallback client = callback;
        if (client != null) {
            try {
                client.onRenderFrame();
            } catch (RemoteException e) {
                Log.e(LOG_TAG, "Failed to report rendered frame");
            }
        }
    }

    @Override
    public void onDecodeFrame() {
        IVideoRendererCallback client = callback;
        if (client != null) {
            try {
                client.onDecodeFrame();
            } catch (RemoteException e) {
                Log.e(LOG_TAG, "Failed to report decoded frame");
            }
        }
    }

    @Override
    public void onCaptureFrame(String capturedFile, int error) {
        IVideoRendererCallback client = callback;
        if (client != null) {
            try {
                client.onCaptureFrame(capturedFile, error);
            } catch (RemoteException e) {
                Log.e(LOG_TAG, "Failed to report captured frame");
            }
        }
    }
}
