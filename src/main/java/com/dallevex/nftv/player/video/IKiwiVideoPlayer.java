/*
 * Defines the low-level player contract: integer error and info codes, one callback interface per
 * player event with a setter to install each, and calls that load a source, prepare it and control
 * playback. Every callback except the statistics one receives the player that fired it, so a
 * single listener object can serve several players. The control calls that declare
 * IllegalStateException can refuse a call made in a state the implementation does not accept.
 */
package com.dallevex.nftv.player.video;

import android.view.Surface;

import com.dallevex.sdk.api.HYConstant;

import java.util.HashMap;

public interface IKiwiVideoPlayer {

    /*
     * HYPlayer 的错误
     */

    /**
     * 准备 error
     */
    int ERROR_PREPARE = -10;
    /**
     * play error
     */
    int ERROR_PLAY = -11;
    /**
     * pause error
     */
    int ERROR_PAUSE = -12;
    /**
     * start error
     */
    int ERROR_START = -13;
    /**
     * seek error
     */
    int ERROR_SEEK = -14;
    /**
     * setDataSource error
     */
    int ERROR_SET_SOURCE = -15;

    /**
     * ERROR_STOP continues the run of operation failures that begins at ERROR_PREPARE = -10. There
     * is one code per call, so a reported value identifies which operation failed.
     */
    int ERROR_STOP = -16;

    /**
     * The pause and play notices take -17 and -18, inside the same negative run as the operation
     * failures, so a negative value alone does not separate a failure from a notice.
     */
    int MEDIA_INFO_PAUSE = -17;

    int MEDIA_INFO_PLAY = -18;

    /**
     * 未知错误 .<p>
     */
    int MEDIA_ERROR_UNKNOWN = 1;

    /**
     * MediaPlayer 服务器出错
     */
    int MEDIA_ERROR_SERVER_DIED = 100;

    /**
     * IO 错误
     */
    int MEDIA_ERROR_IO = -1004;

    /**
     * 超时
     */
    int MEDIA_ERROR_TIMED_OUT = -110;

    /**
     * 内容无法识别
     */
    int MEDIA_ERROR_MALFORMED = -1007;

    /**
     * 格式不支持
     */
    int MEDIA_ERROR_UNSUPPORTED = -1010;

    /**
     * 没有合法的渐进式播放.
     */
    int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;


    /**
     * 未知信息
     */
    int MEDIA_INFO_UNKNOWN = 1;

    /**
     * Info codes start at MEDIA_INFO_UNKNOWN = 1, the same value as MEDIA_ERROR_UNKNOWN. A code of
     * 1 can only be read once you know whether it came through onError or onInfo.
     */
    int MEDIA_INFO_STARTED_AS_NEXT = 2;

    /**
     * 视频开始渲染
     */
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    /**
     * From 700 up, the info codes group by hundred: the 700s cover track lag, buffering and
     * bandwidth, the 800s cover stream layout, seeking and metadata, and the 900s cover subtitles.
     */
    int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;

    /**
     * 缓冲开始
     */
    int MEDIA_INFO_BUFFERING_START = 701;

    /**
     * 缓冲结束
     */
    int MEDIA_INFO_BUFFERING_END = 702;

    /**
     * 发送当前网络带宽信息, 可用于通知调整码率.
     */
    int MEDIA_INFO_NETWORK_BANDWIDTH = 703;

    int MEDIA_INFO_BAD_INTERLEAVING = 800;

    int MEDIA_INFO_NOT_SEEKABLE = 801;

    /***
     * 元数据更新
     */
    int MEDIA_INFO_METADATA_UPDATE = 802;

    /**
     * 字幕错误
     */
    int MEDIA_INFO_TIMED_TEXT_ERROR = 900;

    /**
     * 不支持字幕
     */
    int MEDIA_INFO_UNSUPPORTED_SUBTITLE = 901;


    /**
     * 字幕超时
     */
    int MEDIA_INFO_SUBTITLE_TIMED_OUT = 902;

    int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;

    int MEDIA_INFO_AUDIO_RENDERING_START = 10002;

    int MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE = 10100;


    /**
     * 点播统计类型
     */
    enum VodBsStatisticsKey {
        VodNoPicture,
        VodError,
        VodRending,
    }

    interface OnPreparedListener {
        void onPrepared(IKiwiVideoPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IKiwiVideoPlayer mp);
    }

    interface OnCacheTimeChangeListener {
        void onCacheTimeChangeListener(IKiwiVideoPlayer mp, long cachedTime, long cacheBytes, long duration);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IKiwiVideoPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IKiwiVideoPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IKiwiVideoPlayer mp, int width, int height);
    }

    interface OnErrorListener {

        /**
         * onError and onInfo share one shape, two int codes named extra and errorMsg plus a
         * boolean result, so the same handler pattern covers both the failure codes and the info
         * codes.
         */
        boolean onError(IKiwiVideoPlayer mp, int extra, int errorMsg);
    }

    interface OnInfoListener {
        boolean onInfo(IKiwiVideoPlayer mp, int extra, int errorMsg);
    }

    interface OnRenderStartListener {
        boolean onRenderStart(IKiwiVideoPlayer mp);
    }

    interface OnPlaybackTimeChangedListener {
        /**
         * An implementer must provide both methods: one receives the position together with the
         * playable amount, the other receives the playable amount alone.
         */
        void onPlaybackTimeChanged(IKiwiVideoPlayer mp, long position, long playable);

        void onPlaybackTotalTime(IKiwiVideoPlayer mp, long playable);
    }

    interface OnHyVodLiveCdnChangeListener {
        void onVodLiveCdnChange(IKiwiVideoPlayer mp, long cdnId);
    }

    interface OnHyStaticListener {
        /**
         * This is the only callback without a player argument. It carries the SDK key, the local
         * VodBsStatisticsKey and a map of named long values, and IVideoPlayer.IHyStaticListener
         * uses the same parameter types, so an event can be forwarded unchanged.
         */
        void onStatistic(HYConstant.VodStatisticsKey key, VodBsStatisticsKey OtherKey, HashMap<String, Long> params);
    }

    interface OnHyUpdateM3u8Listener {
        void onHyUpdateM3u8(IKiwiVideoPlayer mp, IVideoPlayerConstance.LiveVodUpdateDurationType type);
    }

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnCacheTimeChangedListener(OnCacheTimeChangeListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnPlaybackTimeChangedListener(OnPlaybackTimeChangedListener listener);

    void setOnRenderStartListener(OnRenderStartListener listener);

    void setOnHyLiveCdnChangeListener(OnHyVodLiveCdnChangeListener listener);

    void setOnHyStaticListener(OnHyStaticListener listener);

    void setOnHyUpdateM3u8Listener(OnHyUpdateM3u8Listener listener);

    void setStringDataSource(String dataSource);

    /**
     * A KUrl source carries the video id, start time and resume data as well as the address, which
     * the plain string form cannot.
     */
    void setDataSource(KUrl url);

    KUrl getDataSource();

    String getStringDataSource();

    void prepareAsync() throws IllegalStateException;

    void setSurface(Surface view);

    long getPlayedTime();

    void play();

    void start() throws IllegalStateException;

    /**
     * This overload takes a starting position; play is the one playback call here that does not
     * declare IllegalStateException.
     */
    void start(long position) throws IllegalStateException;

    void pause() throws IllegalStateException;

    void seekTo(long time) throws IllegalStateException;

    void stop() throws IllegalStateException;

    void reset();

    long getDuration(); //in ms

    long getCurrentPosition(); //in ms

    boolean isPlaying();

    int getVideoWidth();

    int getVideoHeight();

    void release();

    String getTsInfo();

    void setVolume(int volume);

    void mute(boolean mute);

    void enableVideoRender(boolean enable);
}
