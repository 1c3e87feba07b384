package com.dallevex.tafmgr;

import com.dallevex.base.MshBuffer;

import java.util.ArrayDeque;

/**
 * Reuses the byte arrays of marshalled TAF events; keeps at most 8.
 */
public final class SignalByteBufferPool implements MshBuffer.BufferPool {

    private static final SignalByteBufferPool sInstance = new SignalByteBufferPool();
    private static final int MAX_POOLED = 8;

    private final ArrayDeque<byte[]> mBuffers = new ArrayDeque<>();

    public static SignalByteBufferPool get() {
        return sInstance;
    }

    @Override
    public synchronized byte[] acquire(int minSize) {
        for (byte[] buffer : mBuffers) {
            if (buffer.length >= minSize) {
                mBuffers.remove(buffer);
                return buffer;
            }
        }
        return new byte[minSize];
    }

    @Override
    public synchronized void release(byte[] buffer) {
        if (mBuffers.size() < MAX_POOLED && !mBuffers.contains(buffer)) {
            mBuffers.add(buffer);
        }
    }
}
