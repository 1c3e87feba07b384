package com.dallevex.media.sdk.utils;

import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Shared memory handed over by the media service as a file descriptor, read and written at offsets like a
 * MemoryFile.
 */
public class AshmemFile {

    public static final int MODE_READ = 1;
    public static final int MODE_READ_WRITE = 2;

    private final ParcelFileDescriptor mFd;
    private final int mSize;
    private final FileChannel mReader;
    private final FileChannel mWriter;

    /**
     * @param mode MODE_READ, or MODE_READ_WRITE for memory the player fills
     */
    public AshmemFile(ParcelFileDescriptor fd, int size, int mode) throws IOException {
        if (fd == null || size <= 0) {
            throw new IOException("no shared memory: " + fd + ", " + size);
        }
        mFd = fd;
        mSize = size;
        mReader = new FileInputStream(fd.getFileDescriptor()).getChannel();
        mWriter = mode == MODE_READ_WRITE ? new FileOutputStream(fd.getFileDescriptor()).getChannel() : null;
    }

    public int length() {
        return mSize;
    }

    /** Copies count bytes at srcOffset of the memory into buffer at destOffset; the count read. */
    public int readBytes(byte[] buffer, int srcOffset, int destOffset, int count) throws IOException {
        check(srcOffset, count);
        ByteBuffer target = ByteBuffer.wrap(buffer, destOffset, count);
        int read = 0;
        while (target.hasRemaining()) {
            int n = mReader.read(target, srcOffset + read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        return read;
    }

    /** Copies count bytes at srcOffset of buffer into the memory at destOffset. */
    public void writeBytes(byte[] buffer, int srcOffset, int destOffset, int count) throws IOException {
        if (mWriter == null) {
            throw new IOException("shared memory is read-only");
        }
        check(destOffset, count);
        ByteBuffer source = ByteBuffer.wrap(buffer, srcOffset, count);
        int written = 0;
        while (source.hasRemaining()) {
            written += mWriter.write(source, destOffset + written);
        }
    }

    public void close() {
        try {
            mReader.close();
            if (mWriter != null) {
                mWriter.close();
            }
            mFd.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private void check(int offset, int count) throws IOException {
        if (offset < 0 || count < 0 || offset + count > mSize) {
            throw new IOException("out of the shared memory: " + offset + "+" + count + " > " + mSize);
        }
    }
}
