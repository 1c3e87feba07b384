/*
 * Plays a startup video ad inside the container set up by the base view, turns player state
 * changes into result callbacks, and drives an AdVideoPlayReporter that reads the position back
 * through getCurrentPosition. init must run before showAd or any player event, because the
 * reporter it builds is used without a null check by the listener and by the show, skip, finish
 * and clear paths. On stop the position is saved and the player released; on resume a non-zero
 * saved position makes a fresh player replay the same URL from there.
 */
package com.dallevex.nftv.ad.view;

import android.app.Activity;

import com.duowan.AdxServer.Ad;
import com.dallevex.nftv.ad.AdVideoPlayReporter;
import com.dallevex.nftv.ad.AdVideoPlayer;
import com.dallevex.nftv.video.api.player.ISimpleVideoPlayer;

public class AdStartupVideoView extends AbsAdStartupView implements AdVideoPlayReporter.IVideoPositionProvider {

    private AdVideoPlayer mPlayer;

    private AdVideoPlayReporter mVideoReporter = null;

    private String mVideoUrl = "";
    private boolean mHasCallback = false;//保证onPlayingAd方法只能调用一次
    /**
     * Zero also means "nothing to resume" in onResume, so a stop at position 0 does not restart
     * playback.
     */
    private long mCurrentPosition = 0;//要跳转到的位置

    public AdStartupVideoView(Activity context, IAdStartupView.IResultCallback callback) {
        super(context, callback);
        // Runs after super, so mActivity and mContainer are set; mPlayer is non-null from here on,
        // and release() never clears it.
        initPlayer();
    }

    private void initPlayer() {
        mPlayer = new AdVideoPlayer();
        mPlayer.addPlayerStateListener(mListener);
        mPlayer.init(mActivity, mContainer);
    }

    @Override
    public void init(Ad ad, int duration) {
        super.init(ad, duration);
        // The duration is multiplied by 1000 before reaching the reporter, so 5 is passed as 5000.
        mVideoReporter = new AdVideoPlayReporter(ad, this, (duration * 1000));
    }

    /**
     * Field initializers run before the constructor body, so this listener exists when initPlayer
     * registers it.
     */
    private final ISimpleVideoPlayer.SimpleVideoPlayerStateListener mListener = new ISimpleVideoPlayer.SimpleVideoPlayerStateListener(new Object()) {
        @Override
        public void onStartAction(int duration) {
            // The first start of playback reports success; every later start, such as after
            // buffering or a resume, reports the end of buffering instead.
            if (canCallback()){
                mCallback.onPlayingAd(true);
            } else {
                mCallback.videoBufferEnd();//重新播放的回调
            }
            // Reporting is started on every start action, not only the first.
            mVideoReporter.startScheduleTime();//启动开始上报
        }

        @Override
        public void onSlowAction() {
            mCallback.videoBufferStart();
        }

        @Override
        public void onErrorAction(int errorType) {
            // Failures are not guarded by mHasCallback, so each error reports false again.
            mCallback.onPlayingAd(false);
        }
    };

    /**
     * Returns true once per instance and flips the flag as a side effect, so call it only where
     * the one-time callback should fire.
     */
    private boolean canCallback() {
        if (mHasCallback) {
            return false;
        } else {
            mHasCallback = true;
            return true;
        }
    }

    @Override
    public long getCurrentPosition() {
        // Supplies the reporter's position, falling back to 0 when there is no player.
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void showAd(Ad ad) {
        // The URL is kept so onResume can replay it after the player has been released.
        this.mVideoUrl = ad.videoUrl;
        mPlayer.play(ad.videoUrl, mCurrentPosition);
        mVideoReporter.startPlayVideoAd();
    }

    @Override
    public void skipAd() {
        super.skipAd();
        mVideoReporter.breakPlayVideoAd();
    }

    @Override
    public void finishShowAd() {
        super.finishShowAd();
        mVideoReporter.finishPlayVideoAd();
    }

    @Override
    public void clearDelayRunnable() {
        super.clearDelayRunnable();
        mVideoReporter.stopScheduleTime();
    }

    @Override
    public void onStop() {
        if (this.mPlayer != null) {
            // The position is read before pause and release so onResume can seek back to it.
            mCurrentPosition = getCurrentPosition();//停止时保存播放位置
            mPlayer.pause();
            release();
        }
    }

    @Override
    public void onResume() {
        // mPlayer stays non-null after release, so in practice this check depends on
        // mCurrentPosition.
        if (this.mPlayer != null && mCurrentPosition != 0) {//resume时，不为空就说明activity不是全新的。需重新播放。
            initPlayer();
            mPlayer.play(mVideoUrl, mCurrentPosition);
        }
    }

    @Override
    public void onDestroy() {
        release();
        removeAllViews();
    }

    @Override
    public void jumpBefore() {
        super.jumpBefore();
        release();
    }

    private void release() {
        if (this.mPlayer != null) {
            this.mPlayer.release();
        }
    }
}
