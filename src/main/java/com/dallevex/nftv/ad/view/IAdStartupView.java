/*
 * Contract between a startup ad host and its view: setup, showing, timer, skip and hint updates,
 * finish or skip, and lifecycle forwarding. IResultCallback reports play success or failure and
 * buffering back to the host.
 */
package com.dallevex.nftv.ad.view;

import android.view.View;

import com.duowan.AdxServer.Ad;

public interface IAdStartupView {
    View getAdView();
    void init(Ad ad, int duration);
    void showAd(Ad ad);
    void showTimerText(String timerText);
    void showSkipView();
    void showClickHintView();
    void finishShowAd();
    void skipAd();
    void jumpBefore();
    void clearDelayRunnable();

    void onStop();
    void onResume();
    void onDestroy();

    /**
     * 广告事件通知回调
     */
    interface IResultCallback {
        void onPlayingAd(boolean isSuccess);// isSuccess：是否开始播放

        void videoBufferStart();//视频开始缓冲时回调

        void videoBufferEnd();//缓冲结束、重新开始播放时回调
    }
}
