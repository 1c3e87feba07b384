/*
 * Stand-in for the media player SDK (com.dallevex.sdk.live): one slot of the decoder's frame pool.
 * A dirty slot is free; fillData copies a frame in and marks it taken.
 */
package com.dallevex.sdk.live.video.deprecate.OMXRealDecoder;

public class OMXDecoderData {
    public byte[] mDataToDecode;
    public int mLen;
    public long mPts;
    public int mFrameType;
    public int mCodec;
    public long mUserGroupId;
    public long mStreamId;
    public boolean mDirty = true;

    public void fillData(byte[] data, int len, long pts, int frameType, int codec, long userGroupId, long streamId) {
        if (mDataToDecode == null || mDataToDecode.length < len) {
            mDataToDecode = new byte[len];
        }
        System.arraycopy(data, 0, mDataToDecode, 0, len);
        mLen = len;
        mPts = pts;
        mFrameType = frameType;
        mCodec = codec;
        mUserGroupId = userGroupId;
        mStreamId = streamId;
        mDirty = false;
    }

    private boolean mDecoding;

    public boolean isDecoding() {
        return mDecoding;
    }

    public void setDecoding(boolean decoding) {
        mDecoding = decoding;
    }

    public void reset() {
        mDecoding = false;
        mLen = 0;
        mPts = 0;
        mDirty = true;
    }
}
