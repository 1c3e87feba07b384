/*
 * Listener through which a player reports playback state changes: begin, loading, end, pause and
 * resume. It also reports video metadata and size, decoder and stream-mode switches, HEVC decode
 * errors, SEI data, FLV-over-HTTP status and slow-decode notices.
 */
package com.dallevex.nftv.player.live.api.player;

/**
 * 播放状态切换监听器
 *
 */
public interface ILivePlayerStateChangedListener {

    /**
     * 码率和帧率信息
     */
    void onVideoMetaInfo(int iBitRate, int iFps);

    void onPlayBegin();

    void onPlayLoading();

    void onPlayEnd();

    void onPause();

    void onResume();

    void onHevcDecodeError();

    void onSwitchStreamMode(int streamMode);

    /**
     * Reports whether a decoder switch succeeded, together with the decoder status after it.
     */
    void onSwitchDecoder(boolean success, boolean curStatus);

    void onVideoSizeChanged(int width, int height);

    /**
     * The SEI payload comes with its length and type, plus a timestamp and duration in
     * milliseconds.
     */
    void onSeiData(byte[] data, int dataLen, int dataType, int timestampMs, int durationMs);

    void onFlvOverHttpStatus(int key, int status, int tryStatus);

    void onVideoDecodeSlowNotify(int pendingtime);

    void onPlayerCreated();
}
