/*
 * Connects the room fragment's lifecycle to LiveRoomHelper and BarrageHelper, and is registered on
 * the ArkUtils bus between onResume and onPause. LiveRoomHelper receives the loading area and a
 * provider that requests presenter videos at live end, supplies NoLivingView and delays streams
 * when not on a vehicle. FinishPlayPage events close the room, first passing their delay to the
 * fragment so that its pause teardown is deferred by the same amount.
 */
package com.dallevex.nftv.livingroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.google.gson.JsonObject;
import com.dallevex.nftv.common.report.ReportSource;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.live.LiveEvent;
import com.dallevex.nftv.live.room.ILiveRoomFragment;
import com.dallevex.nftv.live.room.LiveRoomHelper;
import com.dallevex.nftv.live.status.GameAlertHelper;
import com.dallevex.nftv.live.status.LivingStatus;
import com.dallevex.nftv.livingroom.repositorys.ChannelRepository;
import com.dallevex.nftv.livingroom.widgets.NoLivingView;
import com.dallevex.nftv.player.live.api.liveinfo.LiveChannelEvent;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.room.Event;
import com.dallevex.nftv.room.api.INFTVLiveModule;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class LivingHelper {

    private ILiveRoomFragment mFragment;
    private final LiveRoomHelper mHelper;
    private final BarrageHelper mBarrageHelper;
    private FrameLayout mRootLayout = null;

    LivingHelper(ILiveRoomFragment fragment) {
        mFragment = fragment;
        // The vehicle check is evaluated once here and handed to LiveRoomHelper.
        mHelper = new LiveRoomHelper(fragment, PUtil.isNotVehicle());
        mBarrageHelper = new BarrageHelper();
    }

    public void onCreate(Bundle savedInstanceState) {
        mHelper.onCreate(savedInstanceState);
    }

    void onCreateView(FrameLayout rootLayout) {
        // Kept so keep-screen-on can be set on resume and cleared on destroy.
        mRootLayout = rootLayout;
        FrameLayout loadingLayout = rootLayout.findViewById(R.id.media_loading_area);
        mHelper.onCreateView(loadingLayout, new GameAlertHelper.IInteractProvider() {
            @Override
            public void onLiveEnd(boolean b) {
                ChannelRepository.getInstance().requestPresenterVideoList(b);
            }

            @Override
            public View createNotLivingView(Context context) {
                return new NoLivingView(context);
            }

            @Override
                public boolean delayStream() {
                return PUtil.isNotVehicle();
            }
        });
        mBarrageHelper.initBarrage(rootLayout);
    }

    void onResume() {
        // Registration means the @Subscribe methods below receive events only while the room is
        // resumed; onPause unregisters.
        ArkUtils.register(this);
        mHelper.onResume();
        if (mRootLayout != null) {
            // The screen stays on from the first resume until destroy; pause does not clear it.
            mRootLayout.setKeepScreenOn(true);
        }
        mBarrageHelper.onResume();
    }

    void onPause() {
        ArkUtils.unregister(this);
        mHelper.onPause();
        mBarrageHelper.onPause();
    }

    void onDestroy() {
        mHelper.onDestroy();
        if (mRootLayout != null) {
            mRootLayout.setKeepScreenOn(false);
        }
        mBarrageHelper.onDestroy();
    }

    boolean currentIsLiveEndStatus() {
        return mHelper.currentIsLiveEndStatus();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLiveSelect(LiveEvent.LivingSelectEvent event) {
        mBarrageHelper.onLiveSelect(event);
    }

    @Subscribe (threadMode = ThreadMode.BackgroundThread)
    public void onLivingStateChanged(LiveEvent.OnLivingStatusChanged status) {
        if (status.mStatus == LivingStatus.Video_Start) {
            mHelper.runDelayRunnable();
            ServiceCenter.getService(INFTVLiveModule.class).addHistoryFeature();
        }
    }

    @Subscribe (threadMode = ThreadMode.MainThread)
    public void onFinishActivity(Event.FinishPlayPage event) {
        KLog.debug("LivingRoomFragment", "onFinishActivity:%s, %s, %s", event.needResetFocus, event.delay, event.tag);
        boolean needResetFocus = event.needResetFocus;
        // The delay must reach the fragment before finish, because finish triggers onPause, which
        // reads it. With a delay of 300, finish runs 300 ms later, and the pause then stops media
        // and defers the rest by another 300 ms.
        mFragment.delayPauseAction(event.delay);
        if (event.delay > 0) {
            KHandlerThread.runOnMainThread(() -> {
                mFragment.finish();
            }, event.delay);
        } else {
            // With a delay of 0 or less, the stored delay does not defer anything and the room
            // closes with an immediate full pause.
            mFragment.finish();
        }
    }


    @Subscribe (threadMode = ThreadMode.MainThread)
    public void onEndLiveNotify(LiveChannelEvent.OnLiveEnd liveEnd) {
        KLog.info("LivingRoomFragment", "onEndLiveNotify");
    }

    void activateChannelPage(boolean yyOrLive) {
        mHelper.activateChannelPage(yyOrLive);
    }

    public Intent getIntent() {
        return mHelper.getIntent();
    }

    /**
     * Sends a pageview/live event with the presenter uid, the current external source, the
     * referring page and category from ReportSource, and a fixed page label.
     */
    public static void reportPageView(long presenterUid) {
        JsonObject obj = new JsonObject();
        obj.addProperty("uid", presenterUid);
        obj.addProperty("externalsource", ServiceCenter.getService(INFTVLiveModule.class).getExternalSource());
        obj.addProperty("ref", ReportSource.sFromPage);
        obj.addProperty("category", ReportSource.sCategory);
        obj.addProperty("curpage", "常规直播间");
        KLog.info("LivingRoomFragment", "=====onResume:%s, pid=%s=======", ServiceCenter.getService(INFTVLiveModule.class).getExternalSource(),
                presenterUid
                );
        Report.event("pageview/live", obj);
    }
}
