/*
 * Reads frames through a ring of PixelBuffers so that each frame is fetched several calls after
 * its download began. Once every slot has been filled one time, next() first maps the current
 * slot's earlier download into one shared direct ByteBuffer, then starts a new download into that
 * slot.
 */
package com.dallevex.media.sdk.gles;

import android.util.Log;

import java.nio.ByteBuffer;

public class PixelBufferReader {
    private static final String LOG_TAG = "Pixel Buffer Reader";
    private static boolean DEBUG = true;

    private int width;
    private int height;

    private PixelBuffer[] pixelBuffers;
    private int pixelBufferNumber;
    private int currentPixelBufferIndex;
    private long readNumber;
    /**
     * The same object is returned by each call to next and is overwritten each time.
     */
    private ByteBuffer buffer;        //! Real frame contents
    private int bufferSize;

    public PixelBufferReader(int format, int w, int h, int num) {
        width = w;
        height = h;
        pixelBufferNumber = num;

        pixelBuffers = new PixelBuffer[num];
        for (int i = 0; i < num; ++i) {
            pixelBuffers[i] = new PixelBuffer(format, width, height);
        }

        // Every slot shares one size, taken from the first slot, so num must be at least 1.
        bufferSize = pixelBuffers[0].getSize();
        buffer = ByteBuffer.allocateDirect(bufferSize);
        currentPixelBufferIndex = 0;
        readNumber = 0;
    }

    public ByteBuffer next() {
        ByteBuffer rlt = null;
        // Example with num=3: calls 0 to 2 only download and return null, and call 3 maps slot 0,
        // filled at call 0, so the output trails by num calls.
        if (readNumber < pixelBufferNumber) {
            pixelBuffers[currentPixelBufferIndex].download(0, 0, width, height, 0);
        } else {
            long begin = System.nanoTime();
            pixelBuffers[currentPixelBufferIndex].map(buffer, bufferSize);
            long end = System.nanoTime();
            Log.i(LOG_TAG, "Map time: " + (end-begin)/1000000);

            begin = System.nanoTime();
            pixelBuffers[currentPixelBufferIndex].unmap();
            end = System.nanoTime();
            Log.i(LOG_TAG, "UnMap time: " + (end-begin)/1000000);

            begin = System.nanoTime();
            pixelBuffers[currentPixelBufferIndex].download(0, 0, width, height, 0);
            end = System.nanoTime();
            Log.i(LOG_TAG, "Download time: " + (end-begin)/1000000);

            rlt = buffer;
        }

        currentPixelBufferIndex++;
        // Wraps the index back to slot 0 after the last slot.
        currentPixelBufferIndex %= pixelBufferNumber;
        readNumber++;

        return rlt;
    }

    public void release() {
        for (int i = 0; i < pixelBufferNumber; ++i) {
            PixelBuffer pixelBuffer = pixelBuffers[i];
            pixelBuffer.release();
            pixelBuffers[i] = null;
        }
    }
}
