/*
 * Large video ad card on the home page that plays the ad in place and feeds an AdVideoPlayReporter
 * from the player's callbacks. Binding a non-null ad replaces the reporter and starts playback.
 * After that, start callbacks begin polling, while stall, error and pause callbacks stop it, and a
 * player stop reports a break. The mStart flag ties the start hook to the next state-7 callback so
 * each start is reported once. Exposure is recorded on the first such report.
 */
package com.dallevex.nftv.ad.holder;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.ViewModelProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.duowan.AdxServer.Ad;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.ad.AdHelper;
import com.dallevex.nftv.ad.AdVideoPlayReporter;
import com.dallevex.nftv.holder.player.ItemHolderVideoPlayer;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory;
import com.dallevex.nftv.video.api.player.ISimpleVideoPlayer;

/**
 * 广告位置
 * 首页中大的推荐位视频
 *
 */
public class AdRecommendLargeVideoHolder extends AdBaseHolder {

    private final int mItemHeight = itemView.getResources().getDimensionPixelSize(R.dimen.dph474);
    /**
     * Created on each non-null bind for the bound ad. Its duration of 0 makes it use the ad's videoDuration.
     */
    private AdVideoPlayReporter mVideoReporter = null;
    /**
     * Set when playback starts or a finish is reported, and cleared once the start report is sent
     * on the next state-7 callback.
     */
    private boolean mStart = false;

    /**
     * Field initializers run after the superclass constructor, so itemView is ready for
     * mHolderPlayer. The listener reads mHolderPlayer only inside its callbacks, after both fields
     * are set.
     */
    private final ISimpleVideoPlayer.SimpleVideoPlayerStateListener mListener
            = new ISimpleVideoPlayer.SimpleVideoPlayerStateListener(new Object()) {
        private long preSlowTime = 0L;
        private final static int SLOW_TIME = 700;
        private final static int FLAG_END_SECOND = 3000;
        // Never reset in the shown code, so one holder records at most one exposure, even across
        // rebinds.
        private boolean mHasExposure = false;

        @Override
        public void onStartAction(int state) {
            long currentPosition = mHolderPlayer.getCurrentPosition();
            // With state 11 and a position past FLAG_END_SECOND (3000), finish is reported and
            // mStart is set, so the next state-7 callback sends a fresh start report.
            if (state == 11
                    && currentPosition > FLAG_END_SECOND && mVideoReporter != null) {
                mStart = true;
                mVideoReporter.finishPlayVideoAd();
                KLog.debug("AdRecommendLargeVideoHolder", "play ad video onStartAction:finishPlayVideoAd");
            }
            if (state == 7) {
                if (mStart && mVideoReporter != null) {
                    mVideoReporter.startPlayVideoAd();
                    mStart = false;
                    KLog.debug("AdRecommendLargeVideoHolder", "play ad video onStartAction:startPlayVideoAd");
                    if (!mHasExposure) {
                        mHasExposure = true;
                        AdHelper.exposureAd(mAd, getClickableView());
                        KLog.debug("AdRecommendLargeVideoHolder", "play ad video onStartAction:exposureAd");
                    }
                }
            }
            // This must come after startPlayVideoAd, which stops the timer; polling restarts on
            // every start callback, whatever the state.
            if (null != mVideoReporter) {
                mVideoReporter.startScheduleTime();
            }
            mHolderPlayer.setLoadingVisible(false);
        }

        @Override
        public void onSlowAction() {
            // Throttles stall handling: calls within SLOW_TIME (700 ms) of the last handled one
            // are ignored. If one is handled at 1000, a call at 1500 is dropped and one at 1800 is
            // handled.
            if (System.currentTimeMillis() - preSlowTime < SLOW_TIME) {
                return;
            }
            preSlowTime = System.currentTimeMillis();
            KLog.debug("AdRecommendLargeVideoHolder", "play ad video onSlowAction");
            mHolderPlayer.setLoadingVisible(true);
            if (mVideoReporter != null) {
                mVideoReporter.stopScheduleTime();
            }
        }

        @Override
        public void onErrorAction(int errorCode) {
            KLog.debug("AdRecommendLargeVideoHolder", "play ad video onErrorAction");
            if (mVideoReporter != null) {
                mVideoReporter.stopScheduleTime();
            }
            // Hides the loading view and shows the error view; polling stays stopped until a later
            // start callback.
            mHolderPlayer.setLoadingVisible(false);
            mHolderPlayer.showErrorView();
        }

        @Override
        public void onPauseAction() {
            KLog.debug("AdRecommendLargeVideoHolder", "play ad video onPauseAction");
            if (mVideoReporter != null) {
                mVideoReporter.stopScheduleTime();
            }
        }
    };
    private final ItemHolderVideoPlayer mHolderPlayer = new ItemHolderVideoPlayer(itemView,
            mListener) {

        @Override
        protected void startPlay() {
            super.startPlay();
            // Marks that the next state-7 callback should send the start report.
            mStart = true;
            KLog.debug("AdRecommendLargeVideoHolder", "startPlay()");
        }

        @Override
        protected void stopPlay() {
            KLog.debug("AdRecommendLargeVideoHolder", "stopPlay()");
            // The break is reported, with the position read from this player, before the base stop
            // runs.
            if (mVideoReporter != null) {
                mVideoReporter.breakPlayVideoAd();
            }
            super.stopPlay();
        }
    };

    public AdRecommendLargeVideoHolder(View view) {
        super(RecyclerViewHolderItemFactory.inflate(R.layout.item_card_ad_recommend_larage_video,
                view));
    }

    @Override
    public int getItemHeight() {
        return mItemHeight;
    }

    @Override
    protected void setLifeCycleComponent(ViewModelProvider viewModelProvider, LifecycleOwner lifecycleOwner) {
        super.setLifeCycleComponent(viewModelProvider, lifecycleOwner);
        // The embedded player also receives the lifecycle owner.
        mHolderPlayer.setLifeCycleComponent(lifecycleOwner);
    }

    @Override
    public void bindData(Ad ad) {
        super.bindData(ad);
        KLog.debug("AdRecommendLargeVideoHolder", "bindData:%s", ad);
        if (null != ad) {
            // Stops the old reporter's polling before it is replaced, so it does not keep
            // reporting for the previous ad; a null ad keeps the previous reporter and starts no
            // playback.
            if (mVideoReporter != null) {
                mVideoReporter.stopScheduleTime();
            }
            mVideoReporter = new AdVideoPlayReporter(mAd, mHolderPlayer, 0);
            // doPlay is given null as its first argument and the ad's video URL.
            mHolderPlayer.doPlay(null, ad.videoUrl);
            Report.event("sys/pageshow/home-l-ads", "content", ad.title);
        }
    }

    /**
     * 当跳转到详情页前调用
     */
    public void startToDetailBefore() {
        // Stops progress polling before leaving for the detail page; the binding passes this
        // method to AdHelper with the click listener.
        if (mVideoReporter != null) {
            mVideoReporter.stopScheduleTime();
        }
    }

    @Override
    public void onHolderViewShow(RecyclerView parent) {
        super.onHolderViewShow(parent);
        // Show and hide are forwarded to the embedded player after the base class handles them.
        mHolderPlayer.onHolderViewShow();
        KLog.debug("AdRecommendLargeVideoHolder", "onHolderViewShow()");
    }

    @Override
    public void onHolderViewHide(RecyclerView parent) {
        super.onHolderViewHide(parent);
        mHolderPlayer.onHolderViewHide();
        KLog.debug("AdRecommendLargeVideoHolder", "onHolderViewHide()");
    }

    @Override
    public boolean canClick() {
        return false;
    }
}
