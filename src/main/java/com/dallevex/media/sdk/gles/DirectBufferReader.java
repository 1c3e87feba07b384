/*
 * Cycles through a fixed ring of DirectBuffers of equal size and copies their pixels into one
 * shared direct ByteBuffer. Callers use currentFramebuffer or currentTexture for the buffer at the
 * current index. Each call to next reads that buffer with lockForRead and unlock and then moves
 * the index around the ring, but the first directBufferNumber calls skip the read and return null.
 */
package com.dallevex.media.sdk.gles;

import android.util.Log;

import java.nio.ByteBuffer;

public class DirectBufferReader {
    private static final String LOG_TAG = "Direct Buffer Reader";
    private static boolean DEBUG = true;

    private int width, height, directBufferNumber;

    private ByteBuffer buffer;
    private int bufferSize;

    private int currentDirectBufferIndex;
    private DirectBuffer directBuffers[];

    private long readNumber;

    public DirectBufferReader(int width, int height, int directBufferNumber) {
        this.width = width;
        this.height = height;
        this.directBufferNumber = directBufferNumber;
        this.directBuffers = new DirectBuffer[directBufferNumber];
        for (int i=0; i<directBufferNumber; ++i) {
            this.directBuffers[i] = new DirectBuffer(width, height);
        }

        // All buffers have the same dimensions, so the first one's native size sizes the staging
        // buffer; with directBufferNumber 0, this index throws.
        this.bufferSize = this.directBuffers[0].getSize();
        // One staging buffer serves every read, so each ByteBuffer that next returns is
        // overwritten by the following read.
        this.buffer = ByteBuffer.allocateDirect(bufferSize);
        this.currentDirectBufferIndex = 0;
        this.readNumber = 0;
    }

    public int currentFramebuffer() {
        return directBuffers[currentDirectBufferIndex].frameBufferId();
    }

    public int currentTexture() {
        return directBuffers[currentDirectBufferIndex].textureId();
    }

    public ByteBuffer next() {
        ByteBuffer result = null;
        // readNumber counts calls, so with 3 buffers calls 0, 1 and 2 return null and call 3 reads
        // index 0.
        if (readNumber >= directBufferNumber) {
            long begin = System.nanoTime();
            directBuffers[currentDirectBufferIndex].lockForRead(buffer, 0, bufferSize);
            long end = System.nanoTime();
            Log.i(LOG_TAG, "Lock time: " + (end - begin) / 1000000L);

            begin = System.nanoTime();
            directBuffers[currentDirectBufferIndex].unlock();
            end = System.nanoTime();
            Log.i(LOG_TAG, "UnLock time: " + (end - begin) / 1000000L);
            result = buffer;
        }
        currentDirectBufferIndex ++;
        // Wraps the index around the ring, for example from 2 back to 0 when there are 3 buffers.
        currentDirectBufferIndex %= directBufferNumber;
        readNumber ++;
        return result;
    }

    public void release() {
        // Each buffer is released and its slot cleared, so the reader cannot be used afterwards.
        for (int i=0; i<directBufferNumber; ++i) {
            DirectBuffer directBuffer = directBuffers[i];
            directBuffer.release();
            directBuffers[i] = null;
        }
    }
}
