/*
 * Wraps a KiwiVideoPlayerProxy for DLNA playback and turns its player status changes into four
 * callbacks on a VideoStateListener. init must run first: it builds the proxy, registers the
 * status listener and attaches the video view, and every other method that checks mPlayer does
 * nothing until then. mHasStart and mPauseByUser separate an explicit pause() from a lifecycle
 * onPause(), so that onResume() restarts playback only when playback has begun and the user did
 * not pause it. release() detaches the view and unregisters the listener before tearing the proxy
 * down.
 */
package com.dallevex.nftv.dlna.video.impl;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.duowan.ark.ui.utils.UIUtils;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.player.video.IPlayerConfig;
import com.dallevex.nftv.player.video.IVideoPlayer;
import com.dallevex.nftv.player.video.IVideoPlayerConstance;
import com.dallevex.nftv.player.video.KiwiVideoPlayerProxy;
import com.dallevex.nftv.video.api.player.IVideoPlayerApi;
import com.dallevex.nftv.video.impl.VideoSecondHelper;

public class DLNAVideoPlayer implements IVideoPlayerApi {

    private static final String TAG = "DLNAVideoPlayer";

    private KiwiVideoPlayerProxy mPlayer = null;
    private boolean mPauseByUser = false;
    private boolean mHasStart = false;
    private VideoStateListener mListener;

    /**
     * Buffering and preparing both map to onSlowAction. PLAY and ERROR_IDLE pass the player's code
     * through, and COMPLETED maps to onEndAction. Any other status is only logged.
     */
    private final IVideoPlayer.IPlayStateChangeListener mPlayStateChangeListener = (playerStatus, code) -> {
        KLog.info(TAG, "notifyPlayStateChange, playerStatus: %s, %s, %s", playerStatus, code, mHasStart);
        if (IVideoPlayerConstance.PlayerStatus.BUFFERING_PLAY == playerStatus
                || IVideoPlayerConstance.PlayerStatus.PREPARING == playerStatus) {
            mListener.onSlowAction();
        } else if (IVideoPlayerConstance.PlayerStatus.PLAY == playerStatus) {
            mListener.onStartAction(code);
        } else if (IVideoPlayerConstance.PlayerStatus.ERROR_IDLE == playerStatus) {
            mListener.onErrorAction(code);
        } else if (IVideoPlayerConstance.PlayerStatus.COMPLETED == playerStatus) {
            mListener.onEndAction();
        }
    };

    interface VideoStateListener {
        void onSlowAction();

        void onStartAction(int code);

        void onErrorAction(int code);

        void onEndAction();
    }

    /**
     * Decoding is forced to software whenever VideoSecondHelper.hardDecode() is false. The
     * listener is stored before the proxy is created, so the status callback has a target once it
     * is registered.
     */
    public void init(Context context, ViewGroup frame, VideoStateListener listener) {
        IPlayerConfig.PlayerConfig playerConfig = new IPlayerConfig.PlayerConfigBuilder().setHYUserTextureView(false).createPlayerConfig();
        KLog.info(TAG, "=init,hardDecode=%s", VideoSecondHelper.hardDecode());
        playerConfig.setForceSoft(!VideoSecondHelper.hardDecode());
        mListener = listener;
        mPlayer = new KiwiVideoPlayerProxy(context, playerConfig);
        mPlayer.ignoreNetCheck();
        mPlayer.setZOrderMediaOverlay(true);
        mPlayer.registerPlayStateChangeListener(mPlayStateChangeListener);
        mPlayer.attachToContainer(frame);
    }

    /**
     * doPlay records whether the player was paused, either by the user or by the player itself,
     * before the source changes. After updateSourceAndPlay, resume() is called so the new source
     * does not stay paused. Loading a URL also clears the user-pause flag and marks playback as
     * started.
     */
    public void play(String url, long vid, long pos) {
        KLog.info(TAG, "==hyVideoPlayer url, vid:%s, position:%s, url:%s", vid, pos, url);
        if (mPlayer == null) {
            return;
        }
        boolean doPlay = mPauseByUser || mPlayer.isPause();

        mHasStart = true;
        mPauseByUser = false;

        mPlayer.updateSourceAndPlay(url, vid, pos);
        if (doPlay) {
            mPlayer.resume();
        }
    }

    @Override
    public long getCurrentPosition() {
        return mPlayer == null ? 0L : mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mPlayer == null ? 0L : mPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return mPlayer == null ? false : mPlayer.isPlaying();
    }

    /**
     * Resumes only after play() has run at least once and the last pause did not come from
     * pause(). A pause from onPause() leaves mPauseByUser false, so playback comes back when the
     * screen returns.
     */
    public void onResume() {
        if (mPlayer == null) {
            return;
        }
        KLog.info(TAG, "======hyVideoPlayer onResume:%s, %s=====", mHasStart, !mPauseByUser);
        if (mHasStart && !mPauseByUser) {
            resume();
        }
    }

    /**
     * Does not set mPauseByUser, which keeps the next onResume() able to restart playback.
     */
    public void onPause() {
        KLog.info(TAG, "======hyVideoPlayer onPause:%s, %s=====", mHasStart, !mPauseByUser);
        if (mHasStart) {
            mPlayer.pause(false);
        }
    }

    /**
     * The view is removed from its parent and the listener is unregistered before release() and
     * destroy(), so no status callbacks reach mListener during teardown.
     */
    public void release() {
        KLog.info(TAG, "======hyVideoPlayer release:%s=====", mPlayer != null);
        if (mPlayer == null) {
            return;
        }
        detachVideoLayout();
        mPlayer.unRegisterPlayStateChangeListener(mPlayStateChangeListener);
        mPlayer.release();
        mPlayer.destroy();
    }

    /**
     * Marks the pause as the user's, so onResume() will not restart playback; only resume() or a
     * new play() clears the mark.
     */
    @Override
    public void pause() {
        if (mPlayer == null) {
            return;
        }
        KLog.info(TAG, "======hyVideoPlayer pause=====");
        mPauseByUser = true;
        mPlayer.pause(false);
    }

    @Override
    public void resume() {
        if (mPlayer == null) {
            return;
        }
        KLog.info(TAG, "======hyVideoPlayer resume=====");

        mPauseByUser = false;
        mPlayer.resume();
    }

    public boolean canSeek() {
        if (mPlayer == null) {
            return false;
        }
        return mPlayer.canSeek();
    }

    @Override
    public void seekTo(long pos) {
        if (mPlayer == null) {
            return;
        }
        KLog.info(TAG, "======hyVideoPlayer seekTo:%s=====", pos);
        if (pos > 0) {
            mPlayer.seekTo(pos);
        } else {
            mPlayer.seekTo(0);
        }
    }

    private void detachVideoLayout() {
        if (mPlayer == null) {
            return;
        }

        KLog.info(TAG, "detachVideoLayout player=%s", mPlayer);
        UIUtils.removeFormParent(mPlayer.getContentView());
    }

    /**
     * Takes no keys and always returns false, so the caller handles every key itself.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
