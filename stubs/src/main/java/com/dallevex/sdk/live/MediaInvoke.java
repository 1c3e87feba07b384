/*
 * Stand-in for the media player SDK (com.dallevex.sdk.live): notices the Java side hands back to
 * the native media engine.
 */
package com.dallevex.sdk.live;

public class MediaInvoke {

    public static class VideoRenderNotify {
        public long mGroupId;
        public long mStreamId;
        public long mPts;
        public long mDecodeTime;
        public long mDecodedTime;
        public long mRenderCompletedTime;

        public VideoRenderNotify(long groupId, long streamId, long pts, long decodeTime, long decodedTime,
                                 long renderCompletedTime) {
            mGroupId = groupId;
            mStreamId = streamId;
            mPts = pts;
            mDecodeTime = decodeTime;
            mDecodedTime = decodedTime;
            mRenderCompletedTime = renderCompletedTime;
        }
    }
}
