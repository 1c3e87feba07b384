package com.dallevex.nftv.player.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.dallevex.nftv.player.live.api.player.ICaptureFrameCallback;
import com.dallevex.sdk.api.HYConstant;
import com.dallevex.sdk.live.video.harddecode.HYMVideoLayout;
import com.duowan.ark.util.KLog;

import java.util.Map;

/**
 * The app's own video player, the one the player proxy uses unless the config asks for the system
 * player. It decodes with the platform's player and draws into a view of its own inside the
 * proxy's HYMVideoLayout (a SurfaceView, or a TextureView when frames are to be captured), laid
 * out by the scale mode. Unlike the system player it reports the play position itself while
 * playing, and it can loop, change speed and switch the address of a live stream played back.
 */
public class KiwiHYVideoPlayer extends KiwiSystemVideoPlayer {

    private static final String TAG = "KiwiHYVideoPlayer";
    private static final long POSITION_INTERVAL_MS = 500;

    private final boolean mUseTextureView;
    private final boolean mLiveVodMode;
    private final long mLiveVodSeekPosition;
    private boolean mForceSoft;
    private boolean mLooping;
    private boolean mComplete;
    private double mSpeed = 1;
    private View mVideoView;
    private HYMVideoLayout mLayout;
    private HYConstant.ScaleMode mScaleMode = HYConstant.ScaleMode.AspectFit;
    private int mVideoWidth;
    private int mVideoHeight;

    private final Handler mPositionHandler = new Handler(Looper.getMainLooper());
    private final Runnable mPositionTask = new Runnable() {
        @Override
        public void run() {
            if (isPlaying() && mOnPlaybackTimeChangedListener != null) {
                mOnPlaybackTimeChangedListener.onPlaybackTimeChanged(KiwiHYVideoPlayer.this, getCurrentPosition(),
                        getDuration());
            }
            mPositionHandler.postDelayed(this, POSITION_INTERVAL_MS);
        }
    };

    public KiwiHYVideoPlayer(Context context, boolean useTextureView, boolean forceSoft, boolean looper,
                             boolean liveVodMode, long liveVodSeekPosition) {
        super(context);
        mUseTextureView = useTextureView;
        mForceSoft = forceSoft;
        mLooping = looper;
        mLiveVodMode = liveVodMode;
        mLiveVodSeekPosition = liveVodSeekPosition;
        mPlayer.setLooping(looper);
        KLog.info(TAG, "create, texture:%s, soft:%s, loop:%s, liveVod:%s", useTextureView, forceSoft, looper, liveVodMode);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        super.setOnPreparedListener(mp -> {
            mComplete = false;
            applySpeed();
            if (mOnPlaybackTimeChangedListener != null) {
                mOnPlaybackTimeChangedListener.onPlaybackTotalTime(this, getDuration());
            }
            if (listener != null) {
                listener.onPrepared(mp);
            }
        });
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        super.setOnCompletionListener(mp -> {
            mComplete = true;
            if (listener != null) {
                listener.onCompletion(mp);
            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        super.setOnVideoSizeChangedListener((mp, width, height) -> {
            mVideoWidth = width;
            mVideoHeight = height;
            layoutVideoView();
            if (listener != null) {
                listener.onVideoSizeChanged(mp, width, height);
            }
        });
    }

    /** A live stream played back starts where the config says, unless a position is given. */
    @Override
    public void prepareAsync() throws IllegalStateException {
        super.prepareAsync();
        if (mLiveVodMode && mLiveVodSeekPosition > 0) {
            seekTo(mLiveVodSeekPosition);
        }
    }

    @Override
    public void start() throws IllegalStateException {
        super.start();
        mComplete = false;
        mPositionHandler.removeCallbacks(mPositionTask);
        mPositionHandler.post(mPositionTask);
    }

    @Override
    public void start(long position) throws IllegalStateException {
        super.start(position);
        mComplete = false;
        mPositionHandler.removeCallbacks(mPositionTask);
        mPositionHandler.post(mPositionTask);
    }

    @Override
    public void release() {
        mPositionHandler.removeCallbacks(mPositionTask);
        removeVideoView();
        super.release();
    }

    /** Puts this player's video view into the layout (once), on the layout's thread. */
    public void addVideoLayout(Context context, HYMVideoLayout layout) {
        if (layout == null || (layout == mLayout && mVideoView != null)) {
            return;
        }
        removeVideoView();
        mLayout = layout;
        mVideoView = mUseTextureView ? createTextureView(context) : createSurfaceView(context);
        final View view = mVideoView;
        layout.post(() -> {
            if (view == mVideoView) {
                layout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
                layoutVideoView();
            }
        });
    }

    private View createSurfaceView(Context context) {
        SurfaceView view = new SurfaceView(context);
        view.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                setSurface(holder.getSurface());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                setSurface(null);
            }
        });
        return view;
    }

    private View createTextureView(Context context) {
        TextureView view = new TextureView(context);
        view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            private Surface mSurface;

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                mSurface = new Surface(surface);
                setSurface(mSurface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                setSurface(null);
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        return view;
    }

    private void removeVideoView() {
        final View view = mVideoView;
        final HYMVideoLayout layout = mLayout;
        mVideoView = null;
        if (view != null && layout != null) {
            layout.post(() -> layout.removeView(view));
        }
    }

    public void setVideoScaleMode(HYMVideoLayout layout, HYConstant.ScaleMode scaleMode) {
        mScaleMode = scaleMode;
        if (layout != null) {
            layout.post(this::layoutVideoView);
        }
    }

    /** Sizes the video view in the layout: fit inside, fill, or fill and crop the video. */
    private void layoutVideoView() {
        final View view = mVideoView;
        final HYMVideoLayout layout = mLayout;
        if (view == null || layout == null) {
            return;
        }
        layout.post(() -> {
            int width = layout.getWidth();
            int height = layout.getHeight();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            if (mScaleMode != HYConstant.ScaleMode.FillParent && mVideoWidth > 0 && mVideoHeight > 0
                    && width > 0 && height > 0) {
                boolean crop = mScaleMode != HYConstant.ScaleMode.AspectFit;
                boolean wider = (long) mVideoWidth * height > (long) width * mVideoHeight;
                if (wider != crop) {
                    lp.height = (int) ((long) width * mVideoHeight / mVideoWidth);
                } else {
                    lp.width = (int) ((long) height * mVideoWidth / mVideoHeight);
                }
            }
            if (view.getParent() == layout) {
                view.setLayoutParams(lp);
            }
        });
    }

    public void setTrickPlaySpeed(double speed) {
        mSpeed = speed;
        applySpeed();
    }

    private void applySpeed() {
        if (Build.VERSION.SDK_INT >= 23 && getDuration() > 0) {
            try {
                boolean playing = mPlayer.isPlaying();
                mPlayer.setPlaybackParams(new PlaybackParams().setSpeed((float) mSpeed));
                if (!playing) {
                    mPlayer.pause();
                }
            } catch (RuntimeException e) {
                KLog.error(TAG, "speed %s not applied: %s", mSpeed, e);
            }
        }
    }

    public void updateLooper(boolean looper) {
        mLooping = looper;
        mPlayer.setLooping(looper);
    }

    public boolean isComplete() {
        return mComplete && !mLooping;
    }

    /** The picture on screen; null when the player draws into a SurfaceView, which can't be read. */
    public void captureFrame(ICaptureFrameCallback callback) {
        if (callback == null) {
            return;
        }
        final View view = mVideoView;
        if (view instanceof TextureView) {
            view.post(() -> callback.onCaptureFrame(((TextureView) view).getBitmap()));
        } else {
            callback.onCaptureFrame(null);
        }
    }

    /** A live stream played back moved to another address: play on from there. */
    public void updateLiveVodUrl(String liveVodUrl, String domain) {
        KLog.info(TAG, "updateLiveVodUrl %s, %s", liveVodUrl, domain);
        long position = getCurrentPosition();
        setStringDataSource(liveVodUrl);
        // Dropping the prepared address makes start prepare the new one, then seek to the position.
        reset();
        start(position);
    }

    /** The platform decoder takes none of the SDK's play settings; they are only logged. */
    public void updatePlayerConfig(Map<String, Object> params) {
        KLog.info(TAG, "updatePlayerConfig %s", params);
    }

    /** Whether the address was found by the SDK's own DNS; the platform player uses the system's. */
    public boolean isBingoDns() {
        return false;
    }

    /** Soft decoding is the platform's choice; the wish is kept for the log. */
    public void setForceSoft(boolean forceSoft) {
        mForceSoft = forceSoft;
        KLog.info(TAG, "setForceSoft %s", forceSoft);
    }
}
