/*
 * Stand-in for the media player SDK (com.dallevex.sdk.live): the SEI payload of one frame, kept
 * until the frame is rendered.
 */
package com.dallevex.sdk.live.video.deprecate.OMXRealDecoder;

public class OMXOpenSeiData {
    public final byte[] mSei;
    public final long mPts;
    public final long mUserGroupId;
    public final long mStreamId;

    public OMXOpenSeiData(byte[] sei, long pts, long userGroupId, long streamId) {
        mSei = sei;
        mPts = pts;
        mUserGroupId = userGroupId;
        mStreamId = streamId;
    }
}
