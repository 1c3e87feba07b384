/*
 * Declares the operations of one live player instance. LivePlayerModule keeps these in a list,
 * finds one by comparing getPlayerId, and forwards its per-id calls to it. The methods cover
 * creating the player and its video view, attaching and detaching, playback control, decoder
 * choice, frame capture, token update, muting and state-listener registration.
 */
package com.dallevex.nftv.player.live.impl.player;

import android.content.Context;
import android.view.ViewGroup;

import com.dallevex.nftv.player.live.api.player.ICaptureFrameCallback;
import com.dallevex.nftv.player.live.api.player.ILivePlayerStateChangedListener;
import com.dallevex.sdk.api.HYConstant;
import com.dallevex.sdk.api.HYLivePlayerConfig;
import com.dallevex.sdk.live.video.harddecode.HYMVideoLayout;

public interface ILivePlayer {
    void createPlayer();

    void createVideoView(Context context, HYMVideoLayout layout);

    void onPlayerCreated();

    void attachVideoPlayer();

    /**
     * LivePlayerModule always passes false here.
     */
    void detachVideoPlayer(boolean isPortrait);

    void destroyVideoView(ViewGroup parent);

    void releaseVideoPlayer();

    boolean isVideoPlaying();

    boolean isVideoPause();

    void addLivePlayerStateChangedListener(ILivePlayerStateChangedListener listener);

    void releaseLivePlayerStateChangedListener(ILivePlayerStateChangedListener listener);

    void stopPlay();

    void pausePlay();

    void resumePlay();

    void switchScaleMode(int mode);

    boolean updateDecodeType();

    boolean isHardwareDecode();

    boolean switchDecoder(boolean isHardwareDecode);

    void captureFrame(int timeout, int size, ICaptureFrameCallback callback);

    void setBusinessBeginTime(long beginTime);

    void startPlay(String url, HYLivePlayerConfig config, HYConstant.PULL_STREAM_REASON reason);

    void updateToken(String url);

    void setMute(boolean mute);

    /**
     * Must stay constant for the player's lifetime, because LivePlayerModule finds players by
     * comparing this value with ==.
     */
    long getPlayerId();
}
