/*
 * Separates the cast live room's logic from its fragment by wrapping a LiveRoomHelper and passing
 * lifecycle calls through to it. While resumed it is registered on the event bus, so a video start
 * event runs the helper's delayed work. It supplies the live-end and not-live behaviour for the
 * loading area. A static report method sends the pageview event for cast live rooms.
 */
package com.dallevex.nftv.dlna.live.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.util.KLog;
import com.google.gson.JsonObject;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.common.report.ReportSource;
import com.dallevex.nftv.live.LiveEvent;
import com.dallevex.nftv.live.room.ILiveRoomFragment;
import com.dallevex.nftv.live.room.LiveRoomHelper;
import com.dallevex.nftv.live.status.GameAlertHelper;
import com.dallevex.nftv.live.status.LivingStatus;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.ui.widget.TvToast;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 直播间业务逻辑解耦
 */
public class DLNALiveHelper {

    private final LiveRoomHelper mHelper;
    private final ILiveRoomFragment mFragment;

    DLNALiveHelper(ILiveRoomFragment fragment) {
        this.mFragment = fragment;
        // The helper is created once and held for the fragment's life; every lifecycle call below
        // is passed to it.
        this.mHelper = new LiveRoomHelper(fragment, false);
    }

    public void onCreate(Bundle savedInstanceState) {
        mHelper.onCreate(savedInstanceState);
    }

    /**
     * 创建View
     */
    void onCreateView(FrameLayout layoutContainer) {
        // The layout is expected to contain this loading area.
        FrameLayout loadingView = (FrameLayout) layoutContainer.findViewById(R.id.media_loading_area);
        mHelper.onCreateView(loadingView, new GameAlertHelper.IInteractProvider() {
            @Override
            public void onLiveEnd(boolean isLiveEnd) {
                // A live end closes the room, while a "not live" state only shows a hint so the
                // room stays open if the same presenter starts again.
                if(isLiveEnd) {
                    TvToast.text(R.string.dlna_live_end_hint);
                    mFragment.finish();
                } else {
                    TvToast.text(R.string.dlna_live_not_living);//自己主播开播检测 重新开播不跳走
                }
            }

            @Override
            public View createNotLivingView(Context context) {
                return LayoutInflater.from(context).inflate(R.layout.view_not_live, null);
            }

            @Override
            public boolean delayStream() {
                // False means the stream is not held back by this provider.
                return false;
            }
        });
    }

    Intent getIntent() {
        return mHelper.getIntent();
    }

    void onResume() {
        // Registration is paired with the unregister in onPause, so events arrive only while the
        // room is resumed.
        ArkUtils.register(this);
        mHelper.onResume();
    }

    void onPause() {
        ArkUtils.unregister(this);
        mHelper.onPause();
    }

    void onDestroy() {
        mHelper.onDestroy();
    }

    boolean currentIsLiveEndStatus() {
        return mHelper.currentIsLiveEndStatus();
    }

    /**
     * Delivered on a background thread, not the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onLivingStateChanged(LiveEvent.OnLivingStatusChanged event) {
        // Other status changes are ignored here.
        if (event.mStatus == LivingStatus.Video_Start) {
            mHelper.runDelayRunnable();
        }
    }

    void activateChannelPage(boolean active) {
        mHelper.activateChannelPage(active);
    }

    /**
     * An empty pageCode sends ref and category from ReportSource; a non-empty one is sent as ref
     * with no category.
     */
    public static void report(String pageCode, long presenterUid) {
        //实时统计pageview
        JsonObject extraInfo = new JsonObject();
        extraInfo.addProperty("uid", presenterUid);

        if (FP.empty(pageCode)) {
            extraInfo.addProperty("ref", ReportSource.sFromPage);
            extraInfo.addProperty("category", ReportSource.sCategory);
        } else {
            extraInfo.addProperty("ref", pageCode);
        }

        extraInfo.addProperty("curpage", "投屏直播间");
        KLog.info("DLNALiveRoomFragment", "=====report:dlna, pid=%s=======", presenterUid);
        Report.event("pageview/live", extraInfo);
    }
}
