/*
 * Base for startup ad views. It finds the shared ad_startup_view container in the activity and
 * forwards the timer, skip-view, click-hint and pre-jump calls to it. The lifecycle and skip hooks
 * are left empty for subclasses, which add their own content views to mContainer.
 */
package com.dallevex.nftv.ad.view;

import android.app.Activity;
import android.view.View;

import com.duowan.AdxServer.Ad;
import com.dallevex.nftv.home.R;

public abstract class AbsAdStartupView implements IAdStartupView {

    protected Activity mActivity;
    protected final AdStartupViewContainer mContainer;
    protected final IResultCallback mCallback;

    public AbsAdStartupView(Activity activity, IResultCallback callback) {
        mActivity = activity;
        // The activity's layout must already contain ad_startup_view when this view is built,
        // since mContainer is final and the forwarding methods all use it.
        mContainer = activity.findViewById(R.id.ad_startup_view);
        mCallback = callback;
    }

    @Override
    public void init(Ad ad, int type) {

    }

    @Override
    public View getAdView() {
        return mContainer;
    }


    @Override
    public void skipAd() {
        //子类处理回调
    }

    @Override
    public void finishShowAd() {
        //子类调用
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void showClickHintView() {
        mContainer.showClickHintView();
    }

    @Override
    public void showTimerText(String text) {
        mContainer.showTimerText(text);
    }

    @Override
    public void showSkipView() {
        mContainer.showSkipView();
    }

    @Override
    public void jumpBefore() {
        // Only the timer is hidden here; subclasses that override this call super first and then
        // stop their own content.
        mContainer.hideTimer();
    }

    @Override
    public void clearDelayRunnable() {

    }

    public void removeAllViews() {
        mContainer.removeAllViews();
    }
}
