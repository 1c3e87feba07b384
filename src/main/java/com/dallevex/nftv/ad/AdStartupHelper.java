/*
 * Drives the launch (open-screen) ad from request to exit. requestAd fetches slot 0, parseAd
 * stores it, showAd computes the countdown and builds an AdStartUpViewWrapper, and the wrapper
 * reports back through mResultCallback. Once playback starts, mHandler ticks once a second,
 * lowering both the total countdown and the minimum watch time, enabling skip when the item allows
 * it, and calling jump at zero. jump stops the ticking and returns control to the host through
 * ActivityCallback.jump. Buffering, onResume, onStop and onDestroy pause or restart the tick.
 */
package com.dallevex.nftv.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.duowan.AdxServer.Ad;
import com.duowan.HUYA.NFTVAdItem;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.ad.api.IAdModule;
import com.dallevex.nftv.ad.view.AdStartUpViewWrapper;
import com.dallevex.nftv.ad.view.IAdStartupView;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.oak.componentkit.service.ServiceCenter;

public class AdStartupHelper {

    private final ActivityCallback mCallback;

    private volatile boolean mRequesting = false;
    private Ad mAd = null;

    private NFTVAdItem mAdItem = null;
    /**
     * Seconds left before leaving the ad. Falls back to 10 when the item gives none.
     */
    private int mCountDownSecond = 0;//倒计时
    /**
     * Seconds until skipping may be enabled. It keeps decreasing below zero.
     */
    private int mAtLeastSecond = 0;//最少倒计时
    /**
     * Set only when the item allows skipping (iCanSkip == 1) and the minimum time has run out.
     */
    private volatile boolean mCanSkip = false;
    private boolean mHasDetail = false;

    private AdStartUpViewWrapper mAdView;

    /**
     * Counts down using a single message with what 0. Worked example with iTick 5, iLeastTick 3
     * and iCanSkip 1: the ticks go 4/2, 3/1, then 2/0 (skip shown), then 1/-1, then 0, which
     * triggers finishShowAd and jump about five seconds after playback starts.
     */
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            mCountDownSecond--;
            mAtLeastSecond--;
            if (mCountDownSecond <= 0) {
                mAdView.finishShowAd();
                jump();
            } else {
                if (!mCanSkip && mAdItem.iCanSkip == 1 && mAtLeastSecond <= 0) {
                    mCanSkip = true;
                    if (mAdView != null) {
                        mAdView.showSkipView();
                    }
                }
                setTimerText();
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    private final IAdStartupView.IResultCallback mResultCallback = new IAdStartupView.IResultCallback() {

        @Override
        public void onPlayingAd(boolean isPlayer) {
            KLog.info("AdStartupHelper", "ad callback:" + isPlayer);
            // false means the view could not play the ad, so the host moves on at once.
            if (isPlayer) {
                mAdView.getAdView().setBackground(null);
                mAdView.getAdView().setVisibility(View.VISIBLE);
                setTimerText();
                if (mCanSkip) {
                    mAdView.showSkipView();
                }
                // Drops any earlier tick so that a repeated onPlayingAd does not run two
                // countdowns.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessageDelayed(0, 1000);
                checkWhetherHasDetail();
                AdHelper.exposureAd(mAd, mAdView.getAdView());
            } else {
                jump();
            }
        }

        @Override
        public void videoBufferStart() {
            clearDelayRunnable();
        }

        @Override
        public void videoBufferEnd() {
            clearDelayRunnable();
            mHandler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    public AdStartupHelper(ActivityCallback callback) {
        mCallback = callback;
    }

    public void requestAd() {
        mRequesting = true;
        // mRequesting blocks key handling until the response arrives.
        ServiceCenter.getService(IAdModule.class).requestAd(0, item -> {
            mRequesting = false;
            showAd(item);
        });
    }

    private void checkWhetherHasDetail() {
        ServiceCenter.getService(IAdModule.class).checkWhetherHasDetail(mAd, b -> {
            // A null answer counts as no detail. The click hint is shown only if the host is not
            // finishing.
            mHasDetail = b != null && b;
            if (mHasDetail) {
                if (mCallback != null && !mCallback.isFinishing()) {
                    mAdView.showClickHintView();
                }
            }
        });
    }

    public void dispatchKeyEvent(KeyEvent event) {
        // Keys are ignored while the request is pending and before an ad and its view exist.
        if (mRequesting || event == null || mAdView == null || mAd == null) {
            return;
        }
        if (ServiceCenter.getService(IAdModule.class).isBackPress(event)) {
            // Back is ignored until skipping is allowed, so the ad keeps playing.
            if (mCanSkip) {
                ServiceCenter.getService(IAdModule.class).skipAd(mAd);
                mAdView.skipAd();
                jump();
            }
        } else if (ServiceCenter.getService(IAdModule.class).isEnterDetail(event)) {
            ServiceCenter.getService(IAdModule.class).clickAd(mAd, mAdView.getAdView(), entity -> {
                if (mCallback == null || !mCallback.isVisibleToUser()) {
                    return;
                }
                ServiceCenter.getService(IAdModule.class).startDetailActivity(entity);
            });
        }
    }

    private void showAd(NFTVAdItem ad) {
        KLog.info("AdStartupHelper", "==showAd==");
        if (mCallback != null && mCallback.isFinishing()) {
            KLog.info("AdStartupHelper", "==showAd, activity isFinishing==");
            return;
        }
        if (parseAd(ad)) {
            mAtLeastSecond = ad.iLeastTick;
            mCanSkip = mAdItem.iCanSkip == 1 && mAtLeastSecond <= 0;
            // With iLeastTick ≤ 0 and iCanSkip 1, skip is available from the start. With iTick ≤ 0
            // the countdown is 10 seconds.
            mCountDownSecond = ad.iTick > 0 ? ad.iTick : 10;
            boolean isVideo = ServiceCenter.getService(IAdModule.class).isVideoType(mAd);
            showAdView(isVideo);
            Report.event("sys/pageshow/open-screen", "content", mAd.title);
        }
    }

    private boolean parseAd(NFTVAdItem item) {
        Ad ad = ServiceCenter.getService(IAdModule.class).parseAd(item);
        // An unparsable item makes the host jump immediately, and no view is built.
        if (ad == null) {
            if (mCallback != null) {
                mCallback.jump();
            }
            return false;
        }
        mAdItem = item;
        mAd = ad;
        KLog.info("AdStartupHelper", "ad:" + mAd);
        return true;
    }

    private void showAdView(boolean isVideo) {
        // With a null callback no view is built, and the ad is not shown.
        if (mCallback != null) {
            mAdView = new AdStartUpViewWrapper(mCallback.getActivity(), mResultCallback, isVideo);
            mAdView.init(mAd, mCountDownSecond);
            mAdView.showAd(mAd);
        }
    }

    private void setTimerText() {//设置广告倒计时的显示
        if (mAdView != null) {
            mAdView.showTimerText("广告 " + mCountDownSecond);//在控件上设置显示
        }
    }

    private void clearDelayRunnable() {
        mHandler.removeCallbacksAndMessages(null);
        if (mAdView != null) {
            mAdView.clearDelayRunnable();
        }
    }

    /**
     * Removes the pending tick before posting so only one countdown runs. A video waits 2 s before
     * its first tick instead of 1 s.
     */
    public void onResume() {
        if (mAdView != null) {
            mAdView.onResume();
            mHandler.removeMessages(0);
            if (mAdView.isVideo()) {
                mHandler.sendEmptyMessageDelayed(0, 2000);
            } else {
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    }

    /**
     * Stops ticking first so the countdown cannot fire again after control has passed to the host.
     */
    private void jump() {
        clearDelayRunnable();
        if (mAdView != null) {
            mAdView.jumpBefore();
        }
        if (mCallback != null) {
            mCallback.jump();
        }
    }

    public void onStop() {
        clearDelayRunnable();
        if (mAdView != null) {
            mAdView.onStop();
        }
    }

    public void onDestroy() {
        clearDelayRunnable();
        if (mAdView != null) {
            mAdView.onDestroy();
        }
    }

    public interface ActivityCallback {
        Activity getActivity();

        void jump();

        boolean isVisibleToUser();

        boolean isFinishing();

        void finish();
    }

}
