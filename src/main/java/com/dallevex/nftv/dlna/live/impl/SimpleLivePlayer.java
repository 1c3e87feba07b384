/*
 * Wraps one HYLivePlayer that plays a single flv URL in a video layout, with a loading animation
 * over it. `initPlayer` must come first, since `setLoadingVisible` uses `mLoadingView` without a
 * null check. Each start stops the old stream, then on the main thread releases the old player and
 * shows loading, then builds and starts a new player on a background thread. `mPlayGeneration`
 * lets start, `onStop` and `release` cancel any creation still pending. Hard-decoder errors switch
 * to software decoding and restart the same URL with the same config.
 */
package com.dallevex.nftv.dlna.live.impl;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.nftv.dlna.live.api.IDLNALiveModule;
import com.dallevex.nftv.player.live.api.StreamConfigHelper;
import com.dallevex.nftv.player.live.api.player.ILivePlayerComponent;
import com.dallevex.nftv.ui.util.ImageUtils;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.dallevex.sdk.api.HYConstant;
import com.dallevex.sdk.api.HYLivePlayer;
import com.dallevex.sdk.api.HYLivePlayerConfig;
import com.dallevex.sdk.api.HYLivePlayerListenerAdapter;
import com.dallevex.sdk.api.HYPlayerInitParam;
import com.dallevex.sdk.live.video.harddecode.HYMVideoLayout;

import java.util.concurrent.atomic.AtomicInteger;

public class SimpleLivePlayer {
    private static final String TAG = "SimpleLivePlayer";

    private ImageView mLoadingView = null;

    /**
     * Written on the background thread in `createVideoPlayer` and read on the main thread, hence
     * volatile.
     */
    private volatile HYLivePlayer mVideoPlayer;
    /**
     * Kept so that `switchDecoder` can restart the same stream.
     */
    private String mFlvUrl = "";

    /**
     * Bumped on every start, stop and release so that a pending creation can tell it is stale.
     */
    private final AtomicInteger mPlayGeneration = new AtomicInteger();

    /**
     * Read in `initPlayer`. A decoder error clears it, and only a new `initPlayer` call sets it
     * again.
     */
    private boolean mIsHardDecode;
    /**
     * Set to null by `release`; `createVideoPlayer` then skips scale-mode setup and view
     * attachment.
     */
    private HYMVideoLayout mPlayerContainer;
    /**
     * Built in `startPlay` and reused unchanged when `switchDecoder` restarts playback.
     */
    private HYLivePlayerConfig mHyLivePlayerConfig;

    public void initPlayer(Context context, ViewGroup container) {
        mIsHardDecode = ServiceCenter.getService(ILivePlayerComponent.class).isSelectHardDecode();

        mPlayerContainer = new HYMVideoLayout(context);
        container.addView(mPlayerContainer);

        ImageView loadingView = new ImageView(context);
        int width = context.getResources().getDimensionPixelOffset(R.dimen.dph371);
        int height = context.getResources().getDimensionPixelOffset(R.dimen.dph85);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER;
        loadingView.setLayoutParams(params);
        // Added after the video layout so the loading image is drawn above the video.
        container.addView(loadingView);

        AnimationDrawable drawable = ImageUtils.getAnimationDrawable(R.drawable.huya_arrow_loading_anim);

        loadingView.setImageDrawable(drawable);
        drawable.start();

        mLoadingView = loadingView;
    }

    public void startPlay(String flvUrl, long presenterUid) {
        mFlvUrl = flvUrl;

        //获取默认配置项
        mHyLivePlayerConfig = ServiceCenter.getService(ILivePlayerComponent.class).getLivePlayerModule().buildSimplePlayerConfig(presenterUid);
        // Default and recommended bitrates are forced to 0, while the remembered bitrate follows
        // the user's setting.
        mHyLivePlayerConfig.setDefaultBitrate(0);
        mHyLivePlayerConfig.setRecommendBitrate(0);
        mHyLivePlayerConfig.setMemoryBitrate(StreamConfigHelper.getUserSettingBitrate());

        startPlayReal(flvUrl);
    }

    /**
     * Recreates the player with the same URL and config, so the new player reads the current
     * `mIsHardDecode`.
     */
    private void switchDecoder() {
        startPlayReal(mFlvUrl);
    }

    private void setLoadingVisible(boolean visible) {
        Drawable drawable = mLoadingView.getDrawable();
        if (visible) {
            mLoadingView.setVisibility(View.VISIBLE);
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        } else {
            mLoadingView.setVisibility(View.GONE);
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
            }
        }
    }

    /**
     * The old stream is stopped on the caller's thread. On the main thread the old view is removed,
     * the old player is released and loading is shown. Only then is a new player created and
     * started on a background thread.
     */
    private void startPlayReal(String flvUrl) {
        stopPlay();
        // Each stage compares its captured generation with the current one. For example, this
        // start takes generation 3; an `onStop` before the main-thread step raises it to 4, and
        // that step returns without creating anything.
        final int generation = mPlayGeneration.incrementAndGet();
        KHandlerThread.runOnMainThread(() -> {
            if (generation != mPlayGeneration.get()) {
                return;
            }
            // The view is removed while `mVideoPlayer` still points to the old player, because
            // `removeVideoView` acts on that field.
            removeVideoView();
            HYLivePlayer oldPlayer = mVideoPlayer;
            mVideoPlayer = null;
            if (oldPlayer != null) {
                releasePlayer(oldPlayer);
            }

            setLoadingVisible(true);

            KHandlerThread.runAsync(() -> {
                if (generation != mPlayGeneration.get()) {
                    return;
                }
                createVideoPlayer(mHyLivePlayerConfig);

                HYLivePlayer player = mVideoPlayer;
                if (player != null) {
                    // If a stop, release or newer start came while the player was being built, the
                    // new player is released on the main thread. It is detached from the view only
                    // if it is still the current one.
                    if (generation != mPlayGeneration.get()) {
                        KHandlerThread.runOnMainThread(() -> {
                            if (mVideoPlayer == player) {
                                removeVideoView();
                                mVideoPlayer = null;
                            }
                            releasePlayer(player);
                        });
                        return;
                    }
                    player.startPlay(flvUrl, HYConstant.PULL_STREAM_REASON.SCREEN_CAST_STREAM);
                }
            });
        });
    }

    /**
     * Detaches the shared listener before release, so this class's listener is no longer
     * registered on the discarded player.
     */
    private void releasePlayer(HYLivePlayer player) {
        player.setPlayerListener(null);
        player.release();
    }

    /**
     * Called on the background thread. `mVideoPlayer` is published before its view is attached,
     * and attaching is posted to the main thread, which uses whatever player and container are
     * current when it runs.
     */
    private void createVideoPlayer(HYLivePlayerConfig hyLivePlayerConfig) {
        /*** 初始化 ***/
        HYPlayerInitParam initParam = new HYPlayerInitParam();
        initParam.enableHardwareDecoder = mIsHardDecode;
        initParam.enableHevcHardwareDecoder = mIsHardDecode;
        initParam.enableAudioMode = false;
        initParam.enableDirectSurface = true;
        initParam.enableVRMode = false;
        KLog.debug(TAG, "create video player is hard decode %b", mIsHardDecode);
        initParam.viewType = HYConstant.PlayerViewType.SurfaceView;
        mVideoPlayer = HYLivePlayer.create(initParam);
        /*** 设置live player监听器 ***/
        mVideoPlayer.setPlayerListener(mLivePlayerListener);

        /*** 设置直播配置 ***/
        mVideoPlayer.setConfig(hyLivePlayerConfig);

        if (mPlayerContainer != null) {
            /*** 窗口适应 ***/
            mVideoPlayer.setVideoScaleMode(mPlayerContainer, HYConstant.ScaleMode.AspectFit);

        }

        KHandlerThread.runOnMainThread(() -> {
            if (mVideoPlayer != null && mPlayerContainer != null) {
                mVideoPlayer.addVideoView(mPlayerContainer.getContext(), mPlayerContainer);
            }
        });
    }

    private void removeVideoViewInUIThread() {
        KHandlerThread.runOnMainThread(this::removeVideoView);
    }

    private void removeVideoView() {
        if (mVideoPlayer != null && mPlayerContainer != null) {
            mVideoPlayer.removeVideoView(mPlayerContainer);
        }
    }

    /**
     * Stops only the stream; the player object and its view stay until the next start or
     * `release`.
     */
    private void stopPlay() {
        if (mVideoPlayer != null) {
            mVideoPlayer.stopPlay();
        }
    }

    /**
     * 停止拉流并移除视频视图
     */
    public void onStop() {
        // Raising the generation makes any creation still pending abandon itself. The player
        // itself is kept until the next start replaces it.
        mPlayGeneration.incrementAndGet();
        stopPlay();
        removeVideoViewInUIThread();
    }

    public void release() {
        // With no player, this returns at once and leaves `mPlayerContainer` in place. Otherwise
        // the container is cleared and every listener is detached before release.
        mPlayGeneration.incrementAndGet();
        if (mVideoPlayer == null) {
            return;
        }
        if (mPlayerContainer != null) {
            mVideoPlayer.removeVideoView(mPlayerContainer);
            mPlayerContainer = null;
        }
        mVideoPlayer.setPlayerListener(null);
        mVideoPlayer.setMonitorListener(null);
        mVideoPlayer.setVideoSizeListener(null);
        mVideoPlayer.setSeiDataListener(null);
        mVideoPlayer.release();

        mVideoPlayer = null;
    }

    /**
     * The end of loading is signalled by render start, and render stop resets the presenter id.
     */
    private final HYLivePlayerListenerAdapter mLivePlayerListener = new HYLivePlayerListenerAdapter() {
        @Override
        public void onPlayEvent(HYLivePlayer player, HYConstant.LivePlayerPlayEventType status) {

            KLog.debug(TAG, "onPlayEvent, status: %s", status);

            switch (status) {
                case VIDEO_RENDER_START: {
                    KHandlerThread.runOnMainThread(() -> setLoadingVisible(false));
                    break;
                }

                case VIDEO_RENDER_STOP:
                    ServiceCenter.getService(IDLNALiveModule.class).resetPresenterId();
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onError(HYLivePlayer player, HYConstant.LivePlayerError error) {
            KLog.info(TAG, "onError, error: %s", error);
            // Three hard-decoder errors (`HARD_DECODE_NOSUPPORT`, `HARD_DECODE_ERROR`,
            // `CODEC_EXCEPTION`) turn hard decoding off and rebuild the player for the same URL.
            // The two HEVC errors are only logged.
            if (error == HYConstant.LivePlayerError.HARD_DECODE_NOSUPPORT) {
                //硬解失败，降级为软解重新播放
                mIsHardDecode = false;
                switchDecoder();
            } else if (error == HYConstant.LivePlayerError.HARD_DECODE_ERROR) {
                mIsHardDecode = false;
                switchDecoder();
            } else if (error == HYConstant.LivePlayerError.CODEC_EXCEPTION) {
                mIsHardDecode = false;
                switchDecoder();
            } else if (error == HYConstant.LivePlayerError.HARD_HEVC_DECODE_NOSUPPORT) {
                KLog.error(TAG, "hevc error");
            } else if (error == HYConstant.LivePlayerError.HARD_HEVC_DECODE_ERROR) {
                KLog.error(TAG, "hevc error");
            }
        }
    };
}
