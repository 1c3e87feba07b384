/*
 * Stand-in for the media player SDK (com.dallevex.sdk.live): the source of a stream's coded video
 * frames, fed by the native engine. Without it the source delivers nothing.
 */
package com.dallevex.sdk.live.video.harddecode;

public class HYMDataSource {
    private final long mGroupId;
    private final long mStreamId;
    private DataSourceListener mListener;
    private boolean mStarted;

    public HYMDataSource(long groupId, long streamId) {
        mGroupId = groupId;
        mStreamId = streamId;
    }

    public long getGroupId() {
        return mGroupId;
    }

    public long getStreamId() {
        return mStreamId;
    }

    public void setListener(DataSourceListener listener) {
        mListener = listener;
    }

    public void start() {
        mStarted = true;
    }

    public void stop() {
        mStarted = false;
        mListener = null;
    }

    public interface DataSourceListener {
        void onVideoConfig(long pts, int streamType, byte[] config, int width, int height, int fps);

        void onVideoFrame(long pts, long streamPts, byte[] data, long recvTime, int size, int codecType, int frameType,
                          byte[] sei);

        void onVideoStreamEnd(long pts);

        void onSetRenderMinPts(long streamPts, long pts);

        void onVideoFlush(long pts);
    }
}
