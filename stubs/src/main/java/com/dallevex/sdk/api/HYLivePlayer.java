/*
 * Stand-in for the media player SDK (HYSDK, com.dallevex.sdk.api), a native library that no
 * registry serves: one live player. It plays nothing. It takes the stream it is asked to play
 * (a stream name, an FLV URL or P2P parameters), shows that stream and the decoder chosen as text
 * in the video layout, and reports the events a player reports when a stream starts and stops:
 * play begin, video size, meta info, render start; render stop, play end. As a device's player,
 * it reports the start once it has the stream's first frame, FIRST_FRAME_MS after the request. A
 * hardware decoder that the device lacks is reported as HARD_DECODE_NOSUPPORT. Events arrive on
 * the main thread.
 */
package com.dallevex.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dallevex.sdk.live.utils.YCLog;
import com.dallevex.sdk.live.video.harddecode.HYMVideoLayout;
import com.dallevex.sdk.live.video.harddecode.HYMVideoView;
import com.dallevex.sdk.live.video.harddecode.HYMediaPlayer;
import com.dallevex.sdk.live.video.harddecode.OMXDecoderRank;

public class HYLivePlayer {
    private static final String TAG = "HYSDK/HYLivePlayer";
    /** The frame size the stand-in reports for every stream. */
    private static final int VIDEO_WIDTH = 1920;
    private static final int VIDEO_HEIGHT = 1080;
    private static final int VIDEO_FPS = 25;
    /** A live stream's first frame: connecting to the CDN, its header, the first key frame decoded. */
    private static final long FIRST_FRAME_MS = 500;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final HYPlayerInitParam mInitParam;
    private HYLivePlayerListener mPlayerListener;
    private HYMediaPlayer.OnVideoSizeListener mVideoSizeListener;
    private HYLivePlayerConfig mConfig = new HYLivePlayerConfig();
    private Screen mScreen;
    private String mStream;
    private String mStreamName;
    private boolean mPlaying;
    private boolean mPaused;
    private boolean mMute;

    private HYLivePlayer(HYPlayerInitParam initParam) {
        mInitParam = initParam == null ? new HYPlayerInitParam() : initParam;
    }

    public static HYLivePlayer create(HYPlayerInitParam initParam) {
        return new HYLivePlayer(initParam);
    }

    public void setPlayerListener(HYLivePlayerListener listener) {
        mPlayerListener = listener;
    }

    public void setVideoSizeListener(HYMediaPlayer.OnVideoSizeListener listener) {
        mVideoSizeListener = listener;
    }

    public void setMonitorListener(HYMediaPlayer.OnMonitorListener listener) {
    }

    public void setSeiDataListener(HYMediaPlayer.OnSeiDataListener listener) {
    }

    public void setConfig(HYLivePlayerConfig config) {
        if (config != null) {
            mConfig = config;
        }
    }

    public void setStreamName(String streamName) {
        mStreamName = streamName;
    }

    public void setAppSysName(String appSysName) {
    }

    public void setStreamId(long streamId) {
    }

    /** The stand-in's picture is text, which every scale mode shows alike. */
    public void setVideoScaleMode(HYMVideoLayout layout, HYConstant.ScaleMode scaleMode) {
    }

    public void addVideoView(Context context, HYMVideoLayout layout) {
        if (mScreen == null || mScreen.getContext() != context) {
            mScreen = new Screen(context);
        }
        layout.addVideoView(mScreen);
        showState();
    }

    public void removeVideoView(HYMVideoLayout layout) {
        if (mScreen != null && mScreen.getParent() == layout) {
            layout.removeVideoView();
        }
    }

    /** Link-mic players start on the stream name set before. */
    public void startMediaPlayer() {
        startPlay(mStreamName, HYConstant.PULL_STREAM_REASON.DEFAULT_PULL_STREAM);
    }

    public void updatePlayFlag(boolean playing) {
    }

    public void startPlay(String stream, HYConstant.PULL_STREAM_REASON reason) {
        YCLog.info(TAG, "startPlay reason=%s, stream=%s, hard=%b", reason, stream, mInitParam.enableHardwareDecoder);
        mStream = stream;
        mPaused = false;
        if (mInitParam.enableHardwareDecoder && OMXDecoderRank.instance().getBestDecoder() == null) {
            mPlaying = false;
            showState();
            post(() -> {
                if (mPlayerListener != null) {
                    mPlayerListener.onError(this, HYConstant.LivePlayerError.HARD_DECODE_NOSUPPORT);
                }
            });
            return;
        }
        mPlaying = true;
        showState();
        final String started = stream;
        mMainHandler.postDelayed(() -> {
            if (!mPlaying || started != mStream) {
                return;
            }
            onPlayEvent(HYConstant.LivePlayerPlayEventType.PLAY_BEGIN);
            if (mVideoSizeListener != null) {
                mVideoSizeListener.onVideoSizeChanged(VIDEO_WIDTH, VIDEO_HEIGHT);
            }
            if (mPlayerListener != null) {
                mPlayerListener.onVideoSizeChanged(this, VIDEO_WIDTH, VIDEO_HEIGHT);
                mPlayerListener.onVideoMetaInfo(this, mConfig.getCoderate(), VIDEO_FPS);
            }
            onPlayEvent(HYConstant.LivePlayerPlayEventType.VIDEO_RENDER_START);
        }, FIRST_FRAME_MS);
    }

    public void stopPlay() {
        if (!mPlaying) {
            return;
        }
        YCLog.info(TAG, "stopPlay stream=%s", mStream);
        mPlaying = false;
        mPaused = false;
        showState();
        post(() -> {
            onPlayEvent(HYConstant.LivePlayerPlayEventType.VIDEO_RENDER_STOP);
            onPlayEvent(HYConstant.LivePlayerPlayEventType.PLAY_END);
        });
    }

    public void pausePlay() {
        mPaused = true;
        showState();
    }

    public void resumePlay() {
        mPaused = false;
        showState();
    }

    public void setMute(boolean mute) {
        mMute = mute;
        showState();
    }

    public boolean isPlaying() {
        return mPlaying && !mPaused;
    }

    public void release() {
        stopPlay();
        mPlayerListener = null;
        mVideoSizeListener = null;
    }

    private void onPlayEvent(HYConstant.LivePlayerPlayEventType type) {
        if (mPlayerListener != null) {
            mPlayerListener.onPlayEvent(this, type);
        }
    }

    private void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    private void showState() {
        final Screen screen = mScreen;
        if (screen == null) {
            return;
        }
        final String text;
        if (!mPlaying) {
            text = "";
        } else {
            text = (mPaused ? "paused " : "playing ") + mStream
                    + "\n" + (mInitParam.enableHardwareDecoder ? "hardware" : "software") + " decoder"
                    + (mConfig.getCoderate() > 0 ? ", bitrate " + mConfig.getCoderate() : "")
                    + (mMute ? ", muted" : "");
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            screen.setText(text);
        } else {
            mMainHandler.post(() -> screen.setText(text));
        }
    }

    /** The stand-in's video view: the stream being played, as text on black. */
    private static class Screen extends TextView implements HYMVideoView {
        Screen(Context context) {
            super(context);
            setBackgroundColor(Color.BLACK);
            setTextColor(Color.WHITE);
            setGravity(Gravity.CENTER);
        }

        @Override
        public void setParentSize(int width, int height) {
        }

        @Override
        public void setVideoScaleMode(HYConstant.ScaleMode scaleMode) {
        }

        @Override
        public void setVideoOffset(int left, int right, int top, int bottom) {
        }

        @Override
        public void setSurfaceListener(OnSurfaceListener listener) {
        }

        @Override
        public View getView() {
            return this;
        }
    }
}
