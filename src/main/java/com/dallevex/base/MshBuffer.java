package com.dallevex.base;

import java.util.Arrays;

/**
 * A growing byte buffer for HPMarshaller; its first array comes from a pool and goes back to it
 * with freeBuffer.
 */
public class MshBuffer {

    public interface BufferPool {
        byte[] acquire(int minSize);

        void release(byte[] buffer);
    }

    private final BufferPool mPool;
    private final byte[] mPooled;
    private byte[] mBytes;
    private int mSize;

    public MshBuffer(int capacity, BufferPool pool) {
        mPool = pool;
        mPooled = pool != null ? pool.acquire(capacity) : new byte[capacity];
        mBytes = mPooled;
    }

    void append(byte[] bytes, int offset, int length) {
        if (mSize + length > mBytes.length) {
            mBytes = Arrays.copyOf(mBytes, Math.max(mBytes.length * 2, mSize + length));
        }
        System.arraycopy(bytes, offset, mBytes, mSize, length);
        mSize += length;
    }

    byte[] toByteArray() {
        return Arrays.copyOf(mBytes, mSize);
    }

    public void freeBuffer() {
        mSize = 0;
        mBytes = mPooled;
        if (mPool != null) {
            mPool.release(mPooled);
        }
    }
}
