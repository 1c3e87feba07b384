package com.dallevex.nftv.player.live.impl.player;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.nftv.player.live.api.LiveOMXConfig;
import com.dallevex.nftv.player.live.api.player.ICaptureFrameCallback;
import com.dallevex.nftv.player.live.api.player.ILivePlayerStateChangedListener;
import com.dallevex.sdk.api.HYConstant;
import com.dallevex.sdk.api.HYLivePlayer;
import com.dallevex.sdk.api.HYLivePlayerConfig;
import com.dallevex.sdk.api.HYLivePlayerListenerAdapter;
import com.dallevex.sdk.api.HYPlayerInitParam;
import com.dallevex.sdk.live.video.harddecode.HYMVideoLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One live player of the media SDK under an id. Pulls (start, stop, pause, decoder change) run on
 * the module's handler thread; the video layout is handled on the caller's (UI) thread. The SDK's
 * events go to the state listeners; a hardware decoder that fails makes the player fall back to
 * software and tell its listeners, which pull the line again.
 */
public class MultiVideoPlayer implements ILivePlayer {
    private static final String TAG = "MultiVideoPlayer";

    private final long mPlayerId;
    private final Handler mHandler;
    private final List<ILivePlayerStateChangedListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile HYLivePlayer mPlayer;
    private volatile boolean mHardwareDecode;
    private volatile boolean mPaused;
    private HYMVideoLayout mVideoLayout;
    private HYConstant.ScaleMode mScaleMode = HYConstant.ScaleMode.AspectFit;
    private String mUrl;

    private final HYLivePlayerListenerAdapter mSdkListener = new HYLivePlayerListenerAdapter() {
        @Override
        public void onPlayEvent(HYLivePlayer player, HYConstant.LivePlayerPlayEventType status) {
            if (player != mPlayer) {
                return;
            }
            KLog.info(TAG, "onPlayEvent id=%d, %s", mPlayerId, status);
            for (ILivePlayerStateChangedListener listener : mListeners) {
                switch (status) {
                    case PLAY_BEGIN:
                        listener.onPlayBegin();
                        break;
                    case PLAY_LOADING:
                        listener.onPlayLoading();
                        break;
                    case PLAY_END:
                        listener.onPlayEnd();
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onError(HYLivePlayer player, HYConstant.LivePlayerError error) {
            if (player != mPlayer) {
                return;
            }
            KLog.error(TAG, "onError id=%d, %s", mPlayerId, error);
            switch (error) {
                case HARD_DECODE_NOSUPPORT:
                case HARD_DECODE_ERROR:
                case CODEC_EXCEPTION:
                    switchDecoder(false);
                    break;
                default:
                    for (ILivePlayerStateChangedListener listener : mListeners) {
                        listener.onHevcDecodeError();
                    }
                    break;
            }
        }

        @Override
        public void onVideoSizeChanged(HYLivePlayer player, int width, int height) {
            for (ILivePlayerStateChangedListener listener : mListeners) {
                listener.onVideoSizeChanged(width, height);
            }
        }

        @Override
        public void onVideoMetaInfo(HYLivePlayer player, int bitrate, int fps) {
            for (ILivePlayerStateChangedListener listener : mListeners) {
                listener.onVideoMetaInfo(bitrate, fps);
            }
        }
    };

    public MultiVideoPlayer(long playerId, Handler handler) {
        mPlayerId = playerId;
        mHandler = handler;
    }

    @Override
    public long getPlayerId() {
        return mPlayerId;
    }

    @Override
    public void createPlayer() {
        mHandler.post(() -> ensurePlayer(LiveOMXConfig.getConfig().isSwitchOn()));
    }

    private synchronized HYLivePlayer ensurePlayer(boolean hardwareDecode) {
        if (mPlayer == null) {
            HYPlayerInitParam param = new HYPlayerInitParam();
            param.enableHardwareDecoder = hardwareDecode;
            param.enableHevcHardwareDecoder = hardwareDecode;
            param.viewType = HYConstant.PlayerViewType.SurfaceView;
            HYLivePlayer player = HYLivePlayer.create(param);
            player.setPlayerListener(mSdkListener);
            mHardwareDecode = hardwareDecode;
            mPlayer = player;
            KLog.info(TAG, "player %d created, hardwareDecode=%b", mPlayerId, hardwareDecode);
            KHandlerThread.runOnMainThread(this::attachVideoPlayer);
        }
        return mPlayer;
    }

    @Override
    public void createVideoView(Context context, HYMVideoLayout layout) {
        mVideoLayout = layout;
        attachVideoPlayer();
    }

    @Override
    public void onPlayerCreated() {
        for (ILivePlayerStateChangedListener listener : mListeners) {
            listener.onPlayerCreated();
        }
    }

    /** Puts the player's video into the layout; call on the UI thread. */
    @Override
    public void attachVideoPlayer() {
        HYLivePlayer player = mPlayer;
        HYMVideoLayout layout = mVideoLayout;
        if (player != null && layout != null) {
            player.setVideoScaleMode(layout, mScaleMode);
            player.addVideoView(layout.getContext(), layout);
        }
    }

    @Override
    public void detachVideoPlayer(boolean isPortrait) {
        HYLivePlayer player = mPlayer;
        if (player != null && mVideoLayout != null) {
            player.removeVideoView(mVideoLayout);
        }
    }

    @Override
    public void destroyVideoView(ViewGroup parent) {
        detachVideoPlayer(false);
        if (parent != null && mVideoLayout != null) {
            parent.removeView(mVideoLayout);
        }
        mVideoLayout = null;
    }

    @Override
    public void releaseVideoPlayer() {
        mHandler.post(() -> {
            HYLivePlayer player;
            synchronized (this) {
                player = mPlayer;
                mPlayer = null;
            }
            if (player != null) {
                player.release();
            }
        });
    }

    @Override
    public boolean isVideoPlaying() {
        HYLivePlayer player = mPlayer;
        return player != null && player.isPlaying();
    }

    @Override
    public boolean isVideoPause() {
        return mPaused;
    }

    @Override
    public void addLivePlayerStateChangedListener(ILivePlayerStateChangedListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void releaseLivePlayerStateChangedListener(ILivePlayerStateChangedListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void startPlay(String url, HYLivePlayerConfig config, HYConstant.PULL_STREAM_REASON reason) {
        mHandler.post(() -> {
            KLog.info(TAG, "startPlay id=%d, reason=%s, url=%s", mPlayerId, reason, url);
            mUrl = url;
            mPaused = false;
            HYLivePlayer player = ensurePlayer(LiveOMXConfig.getConfig().isSwitchOn());
            player.setConfig(config);
            player.startPlay(url, reason);
        });
    }

    @Override
    public void stopPlay() {
        mHandler.post(() -> {
            HYLivePlayer player = mPlayer;
            mPaused = false;
            if (player != null) {
                player.stopPlay();
            }
        });
    }

    @Override
    public void pausePlay() {
        mHandler.post(() -> {
            HYLivePlayer player = mPlayer;
            if (player != null) {
                player.pausePlay();
                mPaused = true;
                for (ILivePlayerStateChangedListener listener : mListeners) {
                    listener.onPause();
                }
            }
        });
    }

    @Override
    public void resumePlay() {
        mHandler.post(() -> {
            HYLivePlayer player = mPlayer;
            if (player != null && mPaused) {
                player.resumePlay();
                mPaused = false;
                for (ILivePlayerStateChangedListener listener : mListeners) {
                    listener.onResume();
                }
            }
        });
    }

    /** 0: whole picture, 1: fill the screen, 2: fill and crop. */
    @Override
    public void switchScaleMode(int mode) {
        switch (mode) {
            case 1:
                mScaleMode = HYConstant.ScaleMode.FillParent;
                break;
            case 2:
                mScaleMode = HYConstant.ScaleMode.ClipToBounds;
                break;
            default:
                mScaleMode = HYConstant.ScaleMode.AspectFit;
                break;
        }
        HYLivePlayer player = mPlayer;
        if (player != null && mVideoLayout != null) {
            player.setVideoScaleMode(mVideoLayout, mScaleMode);
        }
    }

    /** Follows the user's decoder choice; true when it changed the decoder. */
    @Override
    public boolean updateDecodeType() {
        boolean hardwareDecode = LiveOMXConfig.getConfig().isSwitchOn();
        if (hardwareDecode == mHardwareDecode) {
            return false;
        }
        return switchDecoder(hardwareDecode);
    }

    @Override
    public boolean isHardwareDecode() {
        return mHardwareDecode;
    }

    /**
     * Builds the player again with the other decoder. The listeners are told, and pull their line
     * again on it.
     */
    @Override
    public boolean switchDecoder(boolean isHardwareDecode) {
        KLog.info(TAG, "switchDecoder id=%d, hardware=%b", mPlayerId, isHardwareDecode);
        mHardwareDecode = isHardwareDecode;
        mHandler.post(() -> {
            HYLivePlayer old;
            synchronized (this) {
                old = mPlayer;
                mPlayer = null;
            }
            if (old != null) {
                KHandlerThread.runOnMainThread(() -> {
                    if (mVideoLayout != null) {
                        old.removeVideoView(mVideoLayout);
                    }
                    mHandler.post(old::release);
                });
            }
            ensurePlayer(isHardwareDecode);
            for (ILivePlayerStateChangedListener listener : mListeners) {
                listener.onSwitchDecoder(true, isHardwareDecode);
            }
        });
        return true;
    }

    /** The media SDK keeps no decoded frames for the app, so there is no picture to give. */
    @Override
    public void captureFrame(int timeout, int size, ICaptureFrameCallback callback) {
        if (callback != null) {
            callback.onCaptureFrame(null);
        }
    }

    @Override
    public void setBusinessBeginTime(long beginTime) {
        KLog.info(TAG, "player %d business begin time %d", mPlayerId, beginTime);
    }

    /** The P2P pull carries its token in its parameters; the new token applies to the next pull. */
    @Override
    public void updateToken(String token) {
        KLog.info(TAG, "updateToken id=%d, url=%s", mPlayerId, mUrl);
    }

    @Override
    public void setMute(boolean mute) {
        mHandler.post(() -> {
            HYLivePlayer player = mPlayer;
            if (player != null) {
                player.setMute(mute);
            }
        });
    }
}
