/*
 * Drives a live-room page's lifecycle for the fragment it is given. The fragment forwards
 * onCreate, onCreateView, onResume, onPause and onDestroy, and the helper is on the event bus only
 * between resume and pause, where it reacts to join success, network recovery and room selection.
 * Statistics start-up and end-up are paired through mHasStartUp: start-up is sent at most once
 * until an end-up on pause or room switch clears it. Each live info change either rejoins the
 * channel through LivingSession with a refilled intent or shows the not-living state, and a change
 * that arrives while the page is not resumed is held and replayed on the next resume.
 */
package com.dallevex.nftv.live.room;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.duowan.ark.ArkProperties;
import com.duowan.ark.ArkUtils;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.bind.ViewBinder;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.live.LiveActivateHelper;
import com.dallevex.nftv.live.LiveEvent;
import com.dallevex.nftv.live.LiveRoomEntrance;
import com.dallevex.nftv.live.helper.ChannelHelper;
import com.dallevex.nftv.live.media.ChannelIntentGameLiveInfoParser;
import com.dallevex.nftv.live.media.ChannelIntentLiveInfoParser;
import com.dallevex.nftv.live.media.LivingSession;
import com.dallevex.nftv.live.status.GameAlertHelper;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfo;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfoModule;
import com.dallevex.nftv.player.live.api.liveinfo.LiveChannelEvent;
import com.dallevex.nftv.player.live.api.liveinfo.LiveRoomType;
import com.dallevex.nftv.player.live.api.multiline.IMultiLineModule;
import com.dallevex.nftv.player.live.api.player.ILivePlayerComponent;
import com.dallevex.nftv.protocol.GameLiveInfo;
import com.dallevex.nftv.report.api.IReportModule;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.report.api.monitor.IMonitorCenter;
import com.dallevex.nftv.report.api.videoquality.IVideoQualityReport;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.dallevex.statistics.LiveCommonFieldProvider;
import com.dallevex.statistics.LiveStaticsicsSdk;
import com.hyex.collections.MapEx;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播间流程辅助类，容纳于fragment中
 * 1.网络监听，唤起
 * 2.{@link #activateChannelPage(boolean)}进入直播流程
 * 3.各个阶段各个环节响应
 * 4.直播间切换
 */
public class LiveRoomHelper implements LiveActivateHelper.ILiveActivateChecker {
    /**
     * Created in onCreateView and nulled in onDestroy; every use checks for null, so calls outside
     * that window do nothing.
     */
    private           GameAlertHelper mAlertHelper;
    /**
     * Set on the first pause or destroy and never cleared, so every resume after a pause calls
     * activateChannelPage(false).
     */
    private           boolean         mIsNeedGetLivingInfo = false;
    /**
     * True for a regular room and false for a cast room; it chooses the report label and is passed
     * to each joinChannel call.
     */
    private final     boolean         mDelayStream;
    private           ILiveRoomFragment      mFragment;
    /**
     * True between a chnStartUp and its matching chnEndUp; it keeps start-up from being sent
     * twice.
     */
    private           volatile boolean mHasStartUp;
    /**
     * Never reset, so report() sends its events once per helper instance.
     */
    private           volatile boolean mReported;
    /**
     * Set only in onCreate from the saved bundle; setIntent ignores its argument, and isShow is
     * false while this is null.
     */
    private           Intent  mIntent        = null;
    private           boolean mIsFirst       = true;
    /**
     * The last live info change that came while the page was not resumed; handled at the next
     * resume.
     */
    private           LiveChannelEvent.OnLiveInfoChange mPendingLiveInfoChange = null;


    /**
     * Builds a fresh map of fields for the statistics SDK on each call; the map is empty when the
     * session has no live info.
     */
    static class TVLivingProvider implements LiveCommonFieldProvider {
        @Override
        public Map<String, String> getLiveCommonField() {
            Map<String, String> result = new HashMap<>();
            MapEx.clear(result);
            ILiveInfo liveInfo = LivingSession.getInstance().getLiveInfo();
            if (liveInfo == null) {
                return result;
            }
            String refName = ServiceCenter.getService(IReportModule.class).getRef();
            KLog.info("ref","ref is:%s, gameId is:%s, ayyuid is:%s", refName, liveInfo.getGameId(), liveInfo.getPresenterUid());

            MapEx.put(result, "ref", refName);
            MapEx.put(result, "ayyuid", String.valueOf(liveInfo.getPresenterUid()));
            MapEx.put(result, "gameid", String.valueOf(liveInfo.getGameId()));
            // A liveId of 0 or below is sent as the text "null"; for example 0 gives "null" and
            // 123 gives "123".
            MapEx.put(result, "liveid", liveInfo.getLiveId() > 0?String.valueOf(liveInfo.getLiveId()) : "null");
            MapEx.put(result, "video_line", String.valueOf(ServiceCenter.getService(IMultiLineModule.class).getCurrentLineIndex()));
            // Sid and subSid are joined with a slash, so 10 and 20 give "10/20".
            MapEx.put(result, "cid", liveInfo.getSid() + "/" + liveInfo.getSubSid());
            MapEx.put(result, "isanchorplay", String.valueOf(liveInfo.isLiving() ? 1 : 0));
            return result;
        }
    }

    /**
     * Posted 1000 ms after onCreateView or at once through runDelayRunnable; it does nothing if
     * the page is finishing.
     */
    private final Runnable mDelayRunnable = new Runnable() {
        @Override
        public void run() {
            if (mFragment.isFinishing()) {
                return;
            }
            // Removing any other queued post of this runnable lets one run initialise the menu
            // once instead of once per post.
            BaseApp.gMainHandler.removeCallbacks(mDelayRunnable);
            mFragment.initLiveMenuFragment();
        }
    };

    public LiveRoomHelper(ILiveRoomFragment fragment, boolean delayStream) {
        this.mFragment = fragment;
        this.mDelayStream = delayStream;

        // Installs the provider on the statistics SDK each time a helper is built.
        LiveStaticsicsSdk.setLiveCommonFieldProvider(new TVLivingProvider());

    }

    /**
     * The intent is read from the bundle key TAG; without a saved bundle mIntent stays null.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mIntent = savedInstanceState.getParcelable(ILiveRoomFragment.TAG);
        }
    }

    /**
     * Must run before onResume, since onResume only connects an alert helper that exists.
     */
    public void onCreateView(FrameLayout contentView, GameAlertHelper.IInteractProvider interactProvider) {
        mAlertHelper = new GameAlertHelper(contentView, interactProvider);
        bindingLiveInfoChange();
        BaseApp.gMainHandler.postDelayed(mDelayRunnable, 1000L);
    }

    /**
     * Tracing it: the first resume only clears mIsFirst, and a resume after a pause whose end-up
     * cleared mHasStartUp sends start-up again when gameId is positive.
     */
    public void onResume() {

        // The first resume is skipped because start-up is reported on join or live info change.
        // Later resumes send start-up again to pair with onPause's end-up, and this path sets
        // mHasStartUp.
        if (!mIsFirst) {
            int gameId = ServiceCenter.getService(ILiveInfoModule.class).getLiveInfo().getGameId();
            KLog.info("checkChn", "checkReportStartUp onResume:%s", gameId);
            if (gameId > 0 && !mHasStartUp) {
                mHasStartUp = true;
                LiveStaticsicsSdk.chnStartUp();
            }
        }

        mIsFirst = false;

        // Registered here and unregistered in onPause, so the @Subscribe handlers only run while
        // resumed.
        ArkUtils.register(this);

        // Alerts are not reconnected while the live-end status is showing.
        if (mAlertHelper != null && !mAlertHelper.currentIsLiveEndStatus()) {
            mAlertHelper.connect();
        }
        if (mIsNeedGetLivingInfo) {
            KLog.info("LivingRoomFragment","enter tryActivateChannelPage false");
            activateChannelPage(false);
        }
        // Runs last, after bus registration and activation, so a held change is applied to the
        // refreshed page.
        handlePendingLiveInfoChange();

    }

    /**
     * End-up is sent last and clears mHasStartUp, which lets the next resume send start-up again.
     */
    public void onPause() {
        ArkUtils.unregister(this);
        mIsNeedGetLivingInfo = true;
        if (mAlertHelper != null) {
            mAlertHelper.disConnect();
        }
        pauseAlertHelper();
        checkReportEndUp();

    }

    /**
     * Removing the delayed runnable keeps the menu from being set up after destroy, and clearing
     * the pending change stops a later replay.
     */
    public void onDestroy() {
        mIsNeedGetLivingInfo = true;
        mPendingLiveInfoChange = null;
        BaseApp.gMainHandler.removeCallbacks(mDelayRunnable);
        releaseAlertHelper();
        ServiceCenter.getService(ILiveInfoModule.class).unbindingOnLiveInfoChange(this);
    }

    /**
     * False when the alert helper has not been created or has been released.
     */
    public boolean currentIsLiveEndStatus() {
        return mAlertHelper != null && mAlertHelper.currentIsLiveEndStatus();
    }

    private void releaseAlertHelper() {
        if (mAlertHelper != null) {
            mAlertHelper.destroy();
            mAlertHelper = null;
        }
    }

    private void pauseAlertHelper() {
        if (mAlertHelper != null) {
            mAlertHelper.pause();
        }
    }

    /**
     * The binder callback returns false in every case; null events are ignored and events for a
     * finishing page are dropped.
     */
    private void bindingLiveInfoChange() {
        ServiceCenter.getService(ILiveInfoModule.class).bindingOnLiveInfoChange(this, new ViewBinder<LiveRoomHelper, LiveChannelEvent.OnLiveInfoChange>() {
            @Override
            public boolean bindView(LiveRoomHelper liveRoomFragment, LiveChannelEvent.OnLiveInfoChange onLiveInfoChange) {
                if (onLiveInfoChange != null) {
                    if (mFragment.isFinishing()) {
                        KLog.error(ILiveRoomFragment.TAG, "isFinished return");
                        return false;
                    }
                    bindingLiveInfoChange(onLiveInfoChange);
                }
                return false;
            }
        });
    }

    private void bindingLiveInfoChange(LiveChannelEvent.OnLiveInfoChange onLiveInfoChange) {
        // The gameId comes from the module's current live info, not from the event.
        int gameId = ServiceCenter.getService(ILiveInfoModule.class).getLiveInfo().getGameId();
        checkReportStartUp(gameId);
        LiveRoomType roomType = LiveRoomType.getType(onLiveInfoChange.liveInfo.getTNotice());
        // Star show and SJ room types switch the player scale mode to (0, 0).
        if (isPortraitLiveRoom(roomType)) {
            ServiceCenter.getService(ILivePlayerComponent.class).getLivePlayerModule().switchScaleMode(0, 0);
        }
        // Re-join or not-living handling runs only while the activity is resumed; the start-up
        // report above runs regardless. The room's info is asked for when its card is chosen, so
        // it can come before the page is resumed: the last such change waits for the resume.
        if (mFragment.isActivityResumed()) {
            mPendingLiveInfoChange = null;
            enterChannelWhenBeginLiveNotice(onLiveInfoChange.mOldInfo, onLiveInfoChange.liveInfo);
        } else {
            mPendingLiveInfoChange = onLiveInfoChange;
        }
    }

    /** A live info change that came while the page was not resumed is handled now. */
    private void handlePendingLiveInfoChange() {
        // Cleared before use so a held change is replayed at most once.
        LiveChannelEvent.OnLiveInfoChange pending = mPendingLiveInfoChange;
        mPendingLiveInfoChange = null;
        if (pending != null && !mFragment.isFinishing()) {
            enterChannelWhenBeginLiveNotice(pending.mOldInfo, pending.liveInfo);
        }
    }

    /**
     * Cancels the 1000 ms post and queues the runnable at once, so the menu can be set up sooner.
     */
    public void runDelayRunnable() {
        BaseApp.gMainHandler.removeCallbacks(mDelayRunnable);
        BaseApp.gMainHandler.post(mDelayRunnable);
    }

    /**
     * Sends the current line index, bitrate title and hardware or software decode, each labelled
     * by room kind from mDelayStream.
     */
    private void report() {
        if (!mReported) {
            mReported = true;
            Report.event("State/Live/Line", "线路" + ServiceCenter.getService(IMultiLineModule.class).getCurrentLineIndex());

            String bitrateTitle = ServiceCenter.getService(IMultiLineModule.class).getCurrentBitrateTitle();

            String decodeStr = ServiceCenter.getService(ILivePlayerComponent.class).getLivePlayerModule().isHardwareDecode(0) ? "硬解" : "软解";
            String currentPage = mDelayStream ? "常规直播间" : "投屏直播间";
            Report.event("sys/status/live/definition", "label", bitrateTitle, "curpage", currentPage);
            Report.event("sys/status/live/decode", "label", decodeStr, "curpage", currentPage);

        }
    }

    /**
     * PostThread delivers on the posting thread; start-up is checked before the one-time report.
     */
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onJoinChannelSuccess(LiveChannelEvent.OnJoinChannelSuccess event) {
        checkReportStartUp(ServiceCenter.getService(ILiveInfoModule.class).getLiveInfo().getGameId());
        report();
    }

    /**
     * A gameId of 0 or below is skipped, and so is any call while mHasStartUp is still true.
     */
    private void checkReportStartUp(int gameId) {
        if (gameId <= 0) {
            KLog.info("checkChn", "gameId is < 0, ignore it");
            return;
        }

        if (mHasStartUp) {
            KLog.info("checkChn", "hasStartUp, ignore it");
            return;
        }
        mHasStartUp = true;
        KLog.info("checkChn", "checkReportStartUp, gameId is:%s", gameId);
        LiveStaticsicsSdk.chnStartUp();
    }

    /**
     * Only sends end-up when start-up was sent and gameId is positive; if gameId is 0 here,
     * mHasStartUp stays true and later start-ups are skipped.
     */
    private void checkReportEndUp() {
        int gameId = ServiceCenter.getService(ILiveInfoModule.class).getLiveInfo().getGameId();
        KLog.info("checkChn", "checkReportEndUp, gameId is:%s, hasStartUp:%s", gameId, mHasStartUp);
        if (gameId > 0 && mHasStartUp) {
            mHasStartUp = false;
            LiveStaticsicsSdk.chnEndUp(ServiceCenter.getService(ILiveInfoModule.class).getLiveInfo().getPresenterUid(), gameId);
        }
    }

    /**
     * 网络状态回调*
     *
     * @param networkSet 网络状态*
     */
    @Subscribe
    public void onNetworkChange(final ArkProperties.NetworkAvailableSet<Boolean> networkSet) {
        // Acts only when the network has just become available and the activity is resumed,
        // passing true for the network-change check.
        if (networkSet.newValue && mFragment.isActivityResumed()) {
            KLog.info("LivingRoomFragment","enter tryActivateChannelPage");
            activateChannelPage(true);
        }
    }

    /**
     * 用于直播间切换*
     *
     * @param event 切换直播间数据*
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLiveSelect(LiveEvent.LivingSelectEvent event) {
        GameLiveInfo info = event.mGameLiveInfo;
        if (info == null) {
            // A null selection is reported through crashIfDebug and then ignored.
            ArkUtils.crashIfDebug("changeChannel, info is null");
            return;
        }

        KLog.info(ILiveRoomFragment.TAG, "onChangeChannel liveId=%d, pid=%d, sid=%d, subSid=%d", info.lLiveId, info.lUid, info.lChannelId, info.lSubchannel);

        // The intent is refilled before the foreground check, so it holds the chosen room even
        // when the join is skipped.
        new ChannelIntentGameLiveInfoParser().fill(getIntent(), info);

        if (!BaseApp.isForeGround()) {
            KLog.debug(ILiveRoomFragment.TAG, "isAppForeground is false");
            return;
        }

        // Selecting the presenter already in the session does not rejoin, which stops a select and
        // join loop.
        if (info.getLUid() == LivingSession.getInstance().getLiveInfo().getPresenterUid()) {
            KLog.debug(ILiveRoomFragment.TAG, "the same uid, to avoid call in circle , so return");
            return;
        }

        // The old room's end-up is sent before joining; the new start-up follows from
        // onJoinChannelSuccess.
        checkReportEndUp();
        LivingSession.getInstance().updateIntent(getIntent());
        LivingSession.getInstance().joinChannel(false, delayStream());
        // The stream list is stored under the session ticket after the join call.
        LiveRoomEntrance.setStreamInfoList(LivingSession.getInstance().getTicket(), event.mStreamList);
    }

    private static boolean isPortraitLiveRoom(LiveRoomType roomType) {
        return LiveRoomType.SJ_ROOM == roomType || LiveRoomType.STAR_SHOW_ROOM == roomType;
    }

    /**
     * 根据直播信息变化的新旧状态决定重进直播间或展示未开播*
     * 1.由非直播变为直播，或直播中主播变化时，重进直播间*
     * 2.若直播状态变为非直播，展示未开播*
     *
     * @param oldInfo 旧的状态*
     * @param newInfo 新的状态*
     */
    void enterChannelWhenBeginLiveNotice(ILiveInfo oldInfo, ILiveInfo newInfo) {

        // Decision table: living to living rejoins only if the presenter changed and the old uid
        // is nonzero (100 to 200 rejoins, 0 to 200 does nothing); any change to not living shows
        // not living; not living to living rejoins. Sid and subSid are only logged.
        final boolean newState = newInfo.isLiving();
        final boolean oldState = oldInfo.isLiving();
        final long newSid = newInfo.getSid();
        final long newSubSid = newInfo.getSubSid();
        final long newPresenterUid = newInfo.getPresenterUid();
        final long oldSid = oldInfo.getSid();
        final long oldSubSid = oldInfo.getSubSid();
        final long oldPresenterUid = oldInfo.getPresenterUid();
        KLog.info(ILiveRoomFragment.TAG, "[enterChannelWhenBeginLiveNotice]"
                        + ", isNewLiving:%b, newSid:%d, newSubSid:%d, newPresenterUid:%d"
                        + ", isOldLiving:%b, oldSid:%d, oldSubSid:%d, oldPresenterUid:%d"
                , newState, newSid, newSubSid, newPresenterUid
                , oldState, oldSid, oldSubSid, oldPresenterUid);
        // 当旧的直播状态与新的直播状态一致时,判断当前房间主播是否一致,如果不一致也进行重进操作
        if (oldState) {
            if (newState) {
                if (oldPresenterUid != newPresenterUid && oldPresenterUid != 0) {
                    new ChannelIntentLiveInfoParser().fill(getIntent(), newInfo);
                    reJoinChannel();
                }
            } else {
                showNotLiving();
            }
        } else {
            if (newState) {
                new ChannelIntentLiveInfoParser().fill(getIntent(), newInfo);
                reJoinChannel();
            } else {
                showNotLiving();
            }
        }
    }

    private void showNotLiving() {
        LivingSession.getInstance().showNotLiving();
        // Stream quality reporting is cancelled with the not-living state.
        ServiceCenter.getService(IVideoQualityReport.class).cancelReport(); //取消流质量上报
    }

    /**
     * Without a network the rejoin is skipped with only a log entry; otherwise it joins without
     * force.
     */
    private void reJoinChannel() {
        KLog.info(ILiveRoomFragment.TAG, "reJoinChannel");
        if (PUtil.isNetworkAvailable()) {
            //不强制
            tryJoinChannel(false);
        } else {
            KLog.info(ILiveRoomFragment.TAG, "network unavailable reEnterChannelPage return");
        }
    }

    /**
     * Only a non-forced join pushes the refilled intent into the session before joining; every
     * call in this class passes false.
     */
    private void tryJoinChannel(boolean force) {
        KLog.debug(ILiveRoomFragment.TAG, "intent to enter tryJoinChannel isLiving =%b", ChannelHelper.exchangeTicket(getIntent()).isLiving());
        ServiceCenter.getService(IMonitorCenter.class).getVideoLoadStat().onVideoJoinChannel(); //记录加入频道的视频加载统计
        if (!force) {
            //更新Intent
            LivingSession.getInstance().updateIntent(getIntent());
        }
        LivingSession.getInstance().joinChannel(force, delayStream());
    }

    /**
     * LiveActivateHelper gets this helper as its checker, so it reads the intent, isShow and
     * delayStream from here.
     */
    public void activateChannelPage(boolean checkChangeNetWork) {
        LiveActivateHelper.activateChannelPage(this, checkChangeNetWork);
    }

    @Override
    public Intent getIntent() {
        return mIntent;
    }

    @Override
    public void setIntent(Intent intent) {
        // do nothing
    }

    /**
     * True only while the page is not finishing and an intent has been restored.
     */
    @Override
    public boolean isShow() {
        return !mFragment.isFinishing() && getIntent() != null;
    }

    /**
     * 常规直播间为true，投屏直播间为false*
     *
     * @return 是否延时拉流*
     */
    @Override
    public boolean delayStream() {
        return mDelayStream;
    }

    /**
     * 记录log的tag*
     *
     * @return 当前tag*
     */
    @Override
    public String getTag() {
        return ILiveRoomFragment.TAG;
    }

}
