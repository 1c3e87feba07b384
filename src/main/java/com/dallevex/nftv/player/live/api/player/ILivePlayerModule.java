package com.dallevex.nftv.player.live.api.player;

import android.content.Context;
import android.view.ViewGroup;

import com.dallevex.sdk.api.HYConstant;
import com.dallevex.sdk.api.HYLivePlayerConfig;
import com.dallevex.sdk.live.video.harddecode.HYMVideoLayout;

/**
 * 直播视频播放接口
 * 主要定义直播视频播放控制相关的API
 */
public interface ILivePlayerModule {

    /**
     * 初始化视频播放器
     */
    void createPlayer(long subSid);

    /**
     * Every call in this interface is keyed by subSid, so one module can drive several players at
     * once.
     */
    void onPlayerCreated(long subSid);

    boolean isVideoPlaying(long subSid);

    boolean isVideoPause(long subSid);

    /**
     * 释放视频播放器
     */
    void releaseVideoPlayer(long subSid);

    /**
     * 开始播放
     *
     * @param url         流地址
     * @param liveConfig  Live Config
     * @param playReason  Pull stream reason
     */
    void startPlay(long subSid, String url, HYLivePlayerConfig liveConfig, HYConstant.PULL_STREAM_REASON playReason);

    /**
     * 暂停播放
     */
    void pausePlay(long subSid);

    /**
     * 恢复播放
     */
    void resumePlay(long subSid);

    /**
     * 设置静音
     */
    void setMute(long subSid, boolean isMute);

    /**
     * 停止播放
     */
    void stopPlay(long subSid);

    /**
     * 切换纵横比
     *
     * @param scaleMode scaleMode
     */
    void switchScaleMode(long subSid, int scaleMode);

    /**
     * 创建videoView
     */
    long createVideoView(long subSid, Context context, HYMVideoLayout videoLayout);

    /**
     * videoview attach 到 player
     */
    void attachVideoPlayer(long subSid);

    /**
     * videoview detach player
     */
    void detachVideoPlayer(long subSid);

    /**
     * 销毁 videoview
     */
    void destroyVideoView(long subSid, ViewGroup parent);

    /**
     * 更新 live player token
     */
    void updateToken(long subSid, String token);

    /**
     * 更新 live player 的业务开始时间
     */
    void setBusinessBeginTime(long subSid, long beginTime);

    /**
     * 构建简单的配置
     */
    HYLivePlayerConfig buildSimplePlayerConfig(long subSid);

    /**
     * 截图
     */
    void captureFrame(long subSid, int req_w, int req_h, ICaptureFrameCallback callback);

    /**
     * 是否是硬解
     */
    boolean isHardwareDecode(long subSid);

    /**
     * 更新解码方式（软解/硬解）
     */
    boolean updateDecodeType(long subSid);

    /**
     * Listeners are kept per subSid. To release one, pass the same subSid and listener used to add
     * it.
     */
    void addLivePlayerStateChangedListener(long subSid, ILivePlayerStateChangedListener listener);

    void releaseLivePlayerStateChangedListener(long subSid, ILivePlayerStateChangedListener listener);
}
