/*
 * Idle screensaver for a BaseActivity. After three minutes with no key press it requests ad slot 2
 * and shows the returned ads in a full-screen overlay added to the activity's content view.
 * postTimer re-arms a single delayed runnable that hops to the main thread, and key presses,
 * resume, stop, destroy and cancel re-arm or remove it. mAtShowTime is set when a request goes out
 * and checked when the response arrives, so a cancel in between drops the result. While the
 * overlay is visible it consumes keys: back hides it and enter opens the current ad's detail page.
 */
package com.dallevex.nftv.ad;

import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.duowan.AdxServer.Ad;
import com.duowan.AdxServer.SlotAd;
import com.duowan.ark.ArkUtils;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.ad.api.IAdModule;
import com.dallevex.nftv.ad.event.AdEvent;
import com.dallevex.nftv.ad.view.AdScreensaverView;
import com.dallevex.nftv.opensecond.LiveSecondHelper;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.ui.app.BaseActivity;
import com.dallevex.nftv.util.lang.utils.TaskExecutor;
import com.dallevex.oak.componentkit.service.ServiceCenter;

public class AdScreensaverHelper {

    /**
     * 3 × 60 × 1000 = 180000 ms of idle time before the screensaver is requested.
     */
    private final static int WAIT_TIME = 3 * 60 * 1000;

    private BaseActivity mActivity;


    /**
     * Stays null if the activity has no window. In that case onKeyDown returns false and
     * requestAdImage returns early.
     */
    AdScreensaverView mAdScreensaverView;

    private volatile boolean mAtShowTime = false;

    /**
     * The same instance is always posted and removed, so removing it before postDelayed keeps at
     * most one run pending.
     */
    private final Runnable mRunnable = () -> KHandlerThread.runOnMainThread(this::requestAdImage);

    /**
     * Per-helper cache of whether an ad image URL has a detail page. clearShowAdFlag empties it,
     * so on stop, destroy or an exit dialog each ad is queried again.
     */
    final ArrayMap<String, Boolean> mLandingQuery = new ArrayMap<>(10);

    public void onCreate(BaseActivity activity) {
        mActivity = activity;
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        // The overlay covers the whole content frame and starts invisible, so it takes no space
        // until ads are shown.
        ViewGroup container = window.getDecorView().findViewById(android.R.id.content);

        mAdScreensaverView = new AdScreensaverView(activity);
        mAdScreensaverView.setVisibility(View.INVISIBLE);
        mAdScreensaverView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(mAdScreensaverView);
    }

    /**
     * If the overlay is already up, only its banner rotation resumes. Otherwise the idle countdown
     * restarts from a full three minutes.
     */
    public void onResume() {
        if (mAdScreensaverView != null && mAdScreensaverView.getVisibility() == View.VISIBLE) {
            mAdScreensaverView.resumeBannerTimer();
        } else {
            postTimer();
        }
    }

    public void onStop() {
        clearShowAdFlag();
    }

    public void onDestroy() {
        clearShowAdFlag();
    }

    public void cancel() {
        mAtShowTime = false;
        TaskExecutor.removeCallbacks(mRunnable);
    }

    /**
     * Returns true only while the overlay is visible, which consumes the key. Any other key
     * restarts the idle countdown and returns false, as does any key while live playback runs in a
     * fragment.
     */
    public boolean onKeyDown(int keyCode) {
        if (mAdScreensaverView == null) {
            return false;
        }
        if (LiveSecondHelper.isLivePlayingInFragment()) {
            postTimer();
            return false;
        }

        if (mAdScreensaverView.getVisibility() == View.VISIBLE) {
            if (ServiceCenter.getService(IAdModule.class).isBackPress(keyCode)) {
                postTimer();
                mAdScreensaverView.hide();
                ArkUtils.call(new AdEvent.ScreensaverEvent(false));

            } else if (ServiceCenter.getService(IAdModule.class).isEnterDetail(keyCode)) {//在Detail界面时，不显示倒计时
                Ad ad = mAdScreensaverView.currentAd();
                if (ad != null) {
                    // The detail page opens only if the same ad is still shown, the overlay is
                    // still visible and the activity is visible to the user. The banner timer is
                    // cleared first so rotation does not continue behind the detail page.
                    ServiceCenter.getService(IAdModule.class).clickAd(ad, mAdScreensaverView, entity -> {
                        if (mAdScreensaverView.currentAd() != ad || mAdScreensaverView.getVisibility() != View.VISIBLE
                                || !mActivity.isVisibleToUser()) {
                            return;
                        }
                        mAdScreensaverView.clearBannerTimer();
                        ServiceCenter.getService(IAdModule.class).startDetailActivity(entity);
                    });
                }
            }
            return true;
        } else {
            postTimer();
        }
        return false;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            return onKeyDown(event.getKeyCode());
        }
        return false;
    }

    public void postTimer() {
        TaskExecutor.removeCallbacks(mRunnable);
        TaskExecutor.postDelayed(mRunnable, WAIT_TIME);
    }

    public void clearShowAdFlag() {
        mAtShowTime = false;
        TaskExecutor.removeCallbacks(mRunnable);
        mLandingQuery.clear();
    }

    /**
     * Runs on the main thread via mRunnable. While live playback is active, the screensaver is put
     * off by another full WAIT_TIME.
     */
    private void requestAdImage() {
        if (mAdScreensaverView == null) {
            return;
        }
        if (LiveSecondHelper.isLivePlayingInFragment()) {
            postTimer();
        } else {
            mAtShowTime = true;
            ServiceCenter.getService(IAdModule.class).requestAd(2, item -> {
                SlotAd slotAd = ServiceCenter.getService(IAdModule.class).parseSlotAd(item);
                // mAtShowTime is false here when cancel or clearShowAdFlag ran after the request.
                // An empty or unparsable slot shows nothing and leaves the timer unarmed until the
                // next key press or resume.
                if (slotAd != null && !FP.empty(slotAd.ads) && mAtShowTime) {
                    if (LiveSecondHelper.isLivePlayingInFragment()) {
                        postTimer();
                    } else {
                        ArkUtils.call(new AdEvent.ScreensaverEvent(true));
                        mAdScreensaverView.showImages(slotAd.ads, new AdScreensaverView.IAdShowListener() {

                            @Override
                            public void show(Ad ad) {
                                // A null cached value means unknown, so the module is asked. A
                                // null answer is then treated as "no detail text".
                                Boolean hasLand = mLandingQuery.get(ad.imageUrl);
                                if (hasLand == null) {
                                    ServiceCenter.getService(IAdModule.class).checkWhetherHasDetail(ad, b -> {
                                        mLandingQuery.put(ad.imageUrl, b);
                                        mAdScreensaverView.showDetailText(ad, b != null && b);
                                    });
                                } else {
                                    mAdScreensaverView.showDetailText(ad, hasLand);
                                }
                                AdHelper.exposureAd(ad, mAdScreensaverView);
                                Report.event("sys/pageshow/standby-ads", "content", ad.title);
                            }

                            @Override
                            public void fail() {
                                ArkUtils.call(new AdEvent.ScreensaverEvent(false));
                            }
                        });
                    }
                }
            });
        }
    }
}
