// Plain stand-in for the device's software H.264 decoder that the media service hands out (createAVCDecoder), native
// code that this host lacks. It decodes nothing: it takes the configured picture size, and for each picture packet
// (an IDR or non-IDR slice) written into its input memory it puts one grey frame of that size into its output memory
// and reports it to the player's callback, as the device's decoder reports each decoded frame.
package com.dallevex.media.sdk.video;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.opengl.Matrix;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

public class AVCDecoder implements IVideoDecoder {
    private static final int INPUT_MEMORY_SIZE = 1 << 20;

    private final File mInput;
    private final RandomAccessFile mInputMemory;
    private File mOutput;
    private int mWidth;
    private int mHeight;
    private VideoDecoderCallbackStub mCallback;

    public AVCDecoder(File memoryDir) throws IOException {
        mInput = File.createTempFile("decoder-in", ".mem", memoryDir);
        mInputMemory = new RandomAccessFile(mInput, "rw");
        mInputMemory.setLength(INPUT_MEMORY_SIZE);
    }

    @Override
    public ParcelFileDescriptor getInputMemoryFile() throws RemoteException {
        return open(mInput);
    }

    @Override
    public int getInputMemoryFileSize() {
        return INPUT_MEMORY_SIZE;
    }

    @Override
    public ParcelFileDescriptor getOutputMemoryFile() throws RemoteException {
        return open(mOutput);
    }

    @Override
    public int getOutputMemoryFileSize() {
        return mWidth * mHeight * 3 / 2;
    }

    @Override
    public void setCallback(VideoDecoderCallbackStub callback) {
        mCallback = callback;
    }

    /** Takes key.width and key.height; the output memory holds one YUV420P frame of that size, grey. */
    @Override
    public synchronized boolean config(Bundle bundle) throws RemoteException {
        mWidth = bundle.getInt("key.width");
        mHeight = bundle.getInt("key.height");
        if (mWidth <= 0 || mHeight <= 0) {
            return false;
        }
        byte[] frame = new byte[getOutputMemoryFileSize()];
        Arrays.fill(frame, (byte) 128);
        try {
            mOutput = File.createTempFile("decoder-out", ".mem", mInput.getParentFile());
            try (RandomAccessFile output = new RandomAccessFile(mOutput, "rw")) {
                output.write(frame);
            }
        } catch (IOException e) {
            throw new RemoteException("no output memory: " + e.getMessage());
        }
        return true;
    }

    /** A packet at offset of the input memory, in Annex B form; a slice gives a frame, a parameter set none. */
    @Override
    public synchronized boolean fillFrame(int offset, int length, long pts) throws RemoteException {
        if (mOutput == null || length < 5) {
            return mOutput != null;
        }
        int nalType;
        try {
            mInputMemory.seek(offset + 4);
            nalType = mInputMemory.read() & 0x1f;
        } catch (IOException e) {
            return false;
        }
        if ((nalType == 1 || nalType == 5) && mCallback != null) {
            mCallback.onDecodedVideoFrameAvailable(0, mWidth, mHeight, pts, 0);
        }
        return true;
    }

    @Override
    public void getTransformMatrix(float[] matrix) {
        Matrix.setIdentityM(matrix, 0);
    }

    @Override
    public synchronized void release() {
        try {
            mInputMemory.close();
        } catch (IOException e) {
            // already closed
        }
        mInput.delete();
        if (mOutput != null) {
            mOutput.delete();
        }
    }

    private static ParcelFileDescriptor open(File file) throws RemoteException {
        if (file == null) {
            return null;
        }
        try {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
        } catch (IOException e) {
            throw new RemoteException(e.getMessage());
        }
    }
}
