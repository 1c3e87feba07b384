package com.dallevex.nftv.player.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;

import com.duowan.ark.util.KLog;

/**
 * The video player on the platform's MediaPlayer: it plays one address into the surface it is
 * given and passes the MediaPlayer's events on as this player's. A pause or a play it is asked for
 * is reported as MEDIA_INFO_PAUSE or MEDIA_INFO_PLAY, by which the proxy keeps its state.
 */
public class KiwiSystemVideoPlayer implements IKiwiVideoPlayer {

    private static final String TAG = "KiwiSystemVideoPlayer";

    protected final Context mContext;
    protected MediaPlayer mPlayer = new MediaPlayer();
    private KUrl mDataSource;
    private boolean mPrepared;
    private boolean mRenderStartSent;
    private long mPendingSeek = -1;
    /** Played to the end: the next play of an address starts from 0, so the position is 0. */
    private boolean mCompleted;

    protected OnPreparedListener mOnPreparedListener;
    protected OnCompletionListener mOnCompletionListener;
    protected OnBufferingUpdateListener mOnBufferingUpdateListener;
    protected OnErrorListener mOnErrorListener;
    protected OnInfoListener mOnInfoListener;
    protected OnCacheTimeChangeListener mOnCacheTimeChangeListener;
    protected OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    protected OnSeekCompleteListener mOnSeekCompleteListener;
    protected OnPlaybackTimeChangedListener mOnPlaybackTimeChangedListener;
    protected OnRenderStartListener mOnRenderStartListener;
    protected OnHyVodLiveCdnChangeListener mOnHyVodLiveCdnChangeListener;
    protected OnHyStaticListener mOnHyStaticListener;
    protected OnHyUpdateM3u8Listener mOnHyUpdateM3u8Listener;

    public KiwiSystemVideoPlayer(Context context) {
        mContext = context;
        mPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            if (mPendingSeek > 0) {
                mPlayer.seekTo((int) mPendingSeek);
            }
            mPendingSeek = -1;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(this);
            }
        });
        mPlayer.setOnCompletionListener(mp -> {
            mCompleted = true;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(this);
            }
        });
        mPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (mOnBufferingUpdateListener != null) {
                mOnBufferingUpdateListener.onBufferingUpdate(this, percent);
            }
        });
        mPlayer.setOnErrorListener((mp, what, extra) ->
                mOnErrorListener != null && mOnErrorListener.onError(this, what, extra));
        mPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MEDIA_INFO_VIDEO_RENDERING_START) {
                onRenderStart();
            }
            return mOnInfoListener != null && mOnInfoListener.onInfo(this, what, extra);
        });
        mPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (mOnVideoSizeChangedListener != null) {
                mOnVideoSizeChangedListener.onVideoSizeChanged(this, width, height);
            }
        });
        mPlayer.setOnSeekCompleteListener(mp -> {
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(this);
            }
        });
    }

    /** The first picture is on screen (once per prepared address). */
    protected void onRenderStart() {
        if (!mRenderStartSent) {
            mRenderStartSent = true;
            if (mOnRenderStartListener != null) {
                mOnRenderStartListener.onRenderStart(this);
            }
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    @Override
    public void setOnCacheTimeChangedListener(OnCacheTimeChangeListener listener) {
        mOnCacheTimeChangeListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnPlaybackTimeChangedListener(OnPlaybackTimeChangedListener listener) {
        mOnPlaybackTimeChangedListener = listener;
    }

    @Override
    public void setOnRenderStartListener(OnRenderStartListener listener) {
        mOnRenderStartListener = listener;
    }

    @Override
    public void setOnHyLiveCdnChangeListener(OnHyVodLiveCdnChangeListener listener) {
        mOnHyVodLiveCdnChangeListener = listener;
    }

    @Override
    public void setOnHyStaticListener(OnHyStaticListener listener) {
        mOnHyStaticListener = listener;
    }

    @Override
    public void setOnHyUpdateM3u8Listener(OnHyUpdateM3u8Listener listener) {
        mOnHyUpdateM3u8Listener = listener;
    }

    @Override
    public void setStringDataSource(String dataSource) {
        setDataSource(new KUrl(dataSource, 0));
    }

    @Override
    public void setDataSource(KUrl url) {
        mDataSource = url;
    }

    @Override
    public KUrl getDataSource() {
        return mDataSource;
    }

    @Override
    public String getStringDataSource() {
        return mDataSource == null ? null : mDataSource.getPlayUrl();
    }

    /** Sets the MediaPlayer's address and prepares it; the prepared listener reports the end. */
    @Override
    public void prepareAsync() throws IllegalStateException {
        mPrepared = false;
        mCompleted = false;
        mRenderStartSent = false;
        try {
            mPlayer.reset();
            mPlayer.setDataSource(getStringDataSource());
            mPlayer.prepareAsync();
        } catch (java.io.IOException | RuntimeException e) {
            KLog.error(TAG, "prepare %s failed: %s", getStringDataSource(), e);
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(this, ERROR_PREPARE, MEDIA_ERROR_IO);
            }
        }
    }

    @Override
    public void setSurface(Surface surface) {
        mPlayer.setSurface(surface);
    }

    @Override
    public long getPlayedTime() {
        return getCurrentPosition();
    }

    @Override
    public void play() {
        start();
        if (mPrepared && mOnInfoListener != null) {
            mOnInfoListener.onInfo(this, MEDIA_INFO_PLAY, 0);
        }
    }

    @Override
    public void start() throws IllegalStateException {
        if (mPrepared) {
            mCompleted = false;
            mPlayer.start();
        }
    }

    /** Plays from this position: prepares first when the address is not prepared yet. */
    @Override
    public void start(long position) throws IllegalStateException {
        if (mPrepared) {
            mCompleted = false;
            mPlayer.seekTo((int) position);
            mPlayer.start();
        } else {
            prepareAsync();
            mPendingSeek = position;
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        if (mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
            if (mOnInfoListener != null) {
                mOnInfoListener.onInfo(this, MEDIA_INFO_PAUSE, 0);
            }
        }
    }

    @Override
    public void seekTo(long time) throws IllegalStateException {
        mCompleted = false;
        if (mPrepared) {
            mPlayer.seekTo((int) time);
        } else {
            mPendingSeek = time;
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        if (mPrepared) {
            mPlayer.stop();
            mPrepared = false;
        }
    }

    @Override
    public void reset() {
        mPrepared = false;
        mPlayer.reset();
    }

    @Override
    public long getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return mPrepared && !mCompleted ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    @Override
    public int getVideoWidth() {
        return mPrepared ? mPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return mPrepared ? mPlayer.getVideoHeight() : 0;
    }

    @Override
    public void release() {
        mPrepared = false;
        mPlayer.release();
    }

    /** The platform player plays whole files: there is no stream segment to tell of. */
    @Override
    public String getTsInfo() {
        return "";
    }

    /** volume: 0 to 100. */
    @Override
    public void setVolume(int volume) {
        float level = Math.max(0, Math.min(100, volume)) / 100f;
        mPlayer.setVolume(level, level);
    }

    @Override
    public void mute(boolean mute) {
        setVolume(mute ? 0 : 100);
    }

    /** The platform player always draws into its surface. */
    @Override
    public void enableVideoRender(boolean enable) {
    }
}
