package com.dallevex.base;

/**
 * Packs fields little-endian: int32, int64, and byte arrays as an int32 length followed by the
 * bytes (a null array as length 0). Subclasses push their fields in marshall() and end with
 * super.marshall(), which gives the bytes.
 */
public class HPMarshaller {

    private MshBuffer mBuffer;

    private MshBuffer buffer() {
        if (mBuffer == null) {
            mBuffer = new MshBuffer(64, null);
        }
        return mBuffer;
    }

    public void pushInt(int value) {
        byte[] b = {(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
        buffer().append(b, 0, 4);
    }

    public void pushInt64(long value) {
        pushInt((int) value);
        pushInt((int) (value >> 32));
    }

    public void pushBytes32(byte[] bytes) {
        if (bytes == null) {
            pushInt(0);
            return;
        }
        pushInt(bytes.length);
        buffer().append(bytes, 0, bytes.length);
    }

    public byte[] marshall() {
        byte[] result = buffer().toByteArray();
        mBuffer = null;
        return result;
    }

    /**
     * Marshalls into the given buffer.
     */
    public byte[] HPmarshall(MshBuffer buffer) {
        mBuffer = buffer;
        return marshall();
    }
}
