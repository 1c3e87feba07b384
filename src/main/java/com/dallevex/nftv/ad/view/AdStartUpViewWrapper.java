/*
 * Picks a video or image startup ad view once, in the constructor, and forwards each
 * IAdStartupView method unchanged to it, so callers use one type for both kinds. isVideo reports
 * which kind was chosen.
 */
package com.dallevex.nftv.ad.view;

import android.app.Activity;
import android.view.View;

import com.duowan.AdxServer.Ad;

public class AdStartUpViewWrapper implements IAdStartupView {

    private final IAdStartupView mAdView;

    /**
     * The choice is fixed for the wrapper's life, and both kinds are built from the same activity
     * and callback. Showing the other kind needs a new wrapper.
     */
    public AdStartUpViewWrapper(Activity activity, IResultCallback callback, boolean isVideo) {
        if (isVideo) {
            mAdView = new AdStartupVideoView(activity, callback);
        } else {
            mAdView = new AdStartupImageView(activity, callback);
        }
    }

    @Override
    public void init(Ad ad, int type) {
        mAdView.init(ad, type);
    }

    public boolean isVideo() {
        // Decided by the runtime type of the wrapped view, so this matches the flag given to the
        // constructor.
        return mAdView instanceof AdStartupVideoView;
    }

    @Override
    public View getAdView() {
        return mAdView.getAdView();
    }

    @Override
    public void showAd(Ad ad) {
        mAdView.showAd(ad);
    }

    @Override
    public void skipAd() {
        mAdView.skipAd();
    }

    @Override
    public void finishShowAd() {
        mAdView.finishShowAd();
    }

    @Override
    public void showTimerText(String text) {
        mAdView.showTimerText(text);
    }

    @Override
    public void showSkipView() {
        mAdView.showSkipView();
    }

    @Override
    public void showClickHintView() {
        mAdView.showClickHintView();
    }

    @Override
    public void clearDelayRunnable() {
        mAdView.clearDelayRunnable();
    }

    @Override
    public void onStop() {
        mAdView.onStop();
    }

    @Override
    public void onResume() {
        mAdView.onResume();
    }

    @Override
    public void jumpBefore() {
        mAdView.jumpBefore();
    }

    @Override
    public void onDestroy() {
        // The wrapped view does its own release; the wrapper keeps no state to clear.
        mAdView.onDestroy();
    }
}
