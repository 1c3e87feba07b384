/*
 * Turns player, channel and network events into one current LivingStatus for the live room UI,
 * publishing each accepted status as a LiveEvent.OnLivingStatusChanged on the ArkUtils bus.
 * Play-callback methods are called directly, and channel notifications arrive as main-thread bus
 * events once the constructor registers the instance. Every path ends in onAlertUpdated, which
 * drops most statuses while media is paused and otherwise records the status as
 * mCurrentLivingStatus. The coarse LiveStatus (END or DEFAULT) and the anchor-diving flag are kept
 * between calls, and they decide whether later play callbacks still raise alerts.
 */
package com.dallevex.nftv.live.status;

import com.duowan.ark.ArkProperties;
import com.duowan.ark.ArkUtils;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.bind.DependencyProperty;
import com.duowan.ark.def.Properties;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.live.LiveEvent;
import com.dallevex.nftv.live.media.LivingSession;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfo;
import com.dallevex.nftv.player.live.api.liveinfo.LiveChannelConstant;
import com.dallevex.nftv.player.live.api.liveinfo.LiveChannelEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class StatusHelper {
    private static final String TAG = "StatusHelper";
    public enum LiveStatus {
        /**
         * 播放完成
         */
        END,
        /**
         * 初始化
         */
        DEFAULT,
    }
    /**
     * Set to END by onNoLiving and onEndLiveNotify, and back to DEFAULT by onPlayBegin,
     * onBeginLiveNotify and resetLiveStatus; while END, loading callbacks are suppressed and
     * channel start shows No_Living.
     */
    private LiveStatus mLiveStatus = LiveStatus.DEFAULT;
    private boolean mIsFirstNoVideoMsg = false;
    /**
     * True between an OnAnchorDiving event and the return-back event, a channel init or a reset;
     * while true, a non-playing needShowAlert call shows Live_Anchor_Diving instead.
     */
    private boolean mIsAnchorDiving = false;
    /**
     * Holds the last status that passed the filter, not the last one requested, so a status
     * dropped while paused leaves this unchanged.
     */
    private LivingStatus mCurrentLivingStatus = LivingStatus.InValid;
    private LivingSession mLivingSession;


    public void onPlayBegin() {
        mLiveStatus = LiveStatus.DEFAULT;
        onAlertUpdated(LivingStatus.Video_Start);
    }

    public void onPlayEnd() {
        // A null live info counts as living here, so the stop alert is still chosen from the
        // mobile flag when no info is loaded.
        if (isNotLiving() || isJoinChannelFailed()) { //房间断开
            return;
        } else if (isMobileLive()) { //手机直播
            onAlertUpdated(LivingStatus.Video_Stop_Mobile);
        } else { //其他直播
            onAlertUpdated(LivingStatus.Video_Stop_Not_Mobile);
        }
    }

    public void onVideoOmxSlow() {
        onAlertUpdated(LivingStatus.Video_Omx_Slow);
    }

    /**
     * The network-type observer only reacts to loss of network; regaining it is handled by
     * onNetworkStatusChanged.
     */
    public StatusHelper(LivingSession livingSession) {
        mLivingSession = livingSession;
        //网络切换通知
        Properties.networkType.subscribe(new DependencyProperty.Observer<String>() {
            @Override
            public void onPropChange(String newValue) {
                KLog.info(TAG, "onPropChange :" + newValue);
                if (!PUtil.isNetworkAvailable()) {
                    onAlertUpdated(LivingStatus.NetWorkUnavailable);
                }

            }
        });
        // Registration is what delivers the @Subscribe handlers below; before it, only the direct
        // calls and the property observer take effect.
        ArkUtils.register(this);
    }

    public LivingStatus getCurrentLivingStatus() {
        return mCurrentLivingStatus;
    }

    /**
     * Voice-only play gets no channel alert at all, but the diving flag is still cleared.
     */
    public void initChannelStatus(boolean isVoicePlay) {
        mIsAnchorDiving = false;
        if (!isVoicePlay) {
            if (PUtil.isNetworkAvailable()) {
                onChannelStarting();
            } else {
                onAlertUpdated(LivingStatus.NetWorkUnavailable);
            }
        }
    }

    /**
     * 过滤当前显示状态到UI出来显示页面
     */
    private boolean filterLivingStatus(LivingStatus status) {
        // With no paused media every status passes; while paused only the end-of-live, no-live and
        // 2G/3G prompts pass, plus Audio_Stop in an FM room, so a paused room given Video_Loading
        // publishes nothing.
        if (!LivingSession.getInstance().hasPauseMedia())
            return true;
        return (isFMLiveRoom() && status == LivingStatus.Audio_Stop)
                || status == LivingStatus.Live_Stopped
                || status == LivingStatus.No_Living
                || status == LivingStatus.Show_2G3G_Prompt;

    }

    /**
     * The single place where mCurrentLivingStatus changes and status events are sent.
     */
    private void onAlertUpdated(LivingStatus livingStatus) {
        KLog.info(TAG ,"onAlertUpdated, %s", livingStatus);
        if (filterLivingStatus(livingStatus)) {
            mCurrentLivingStatus = livingStatus;
            ArkUtils.send(new LiveEvent.OnLivingStatusChanged(livingStatus));
        }

    }

    /**
     * Returns false when no live info is loaded, so callers treat an unknown room as living.
     */
    private boolean isNotLiving() {
        ILiveInfo liveInfo = LivingSession.getInstance().getLiveInfo();
        if(liveInfo != null) {
            return !liveInfo.isLiving();
        }
        return false;
    }

    private boolean isMobileLive() {
        ILiveInfo liveInfo = LivingSession.getInstance().getLiveInfo();
        if(liveInfo != null) {
            return liveInfo.isMobileLive();
        }
        return false;
    }


    private boolean isFMLiveRoom() {
        ILiveInfo liveInfo = LivingSession.getInstance().getLiveInfo();
        if(liveInfo != null) {
            return liveInfo.isFMLiveRoom();
        }
        return false;
    }

    private boolean isJoinChannelFailed() {
        return LiveChannelConstant.ChannelStatus.JOIN_FAIL == mLivingSession.getChannelStatus();
    }

    /**
     * Checks run in a fixed order and the first match wins: ended and not playing, then no
     * network, then a failed CDN switch while not playing, then anchor diving while not playing;
     * only if none match may the caller show its own alert.
     */
    public boolean needShowAlert(boolean isPlaying, boolean hasVideo) {
        if (mLiveStatus == LiveStatus.END && !isPlaying) {
            KLog.warn(TAG, "current is not live begin status, return");
            return false;
        }
        if (!PUtil.isNetworkAvailable()) {
            //onVideoPlayerStatusChanged 和onNetworkStatusChanged 通知，万一网络确认回事应该是可用的，所以需要延迟确认
            KHandlerThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (!PUtil.isNetworkAvailable()) {
                        KLog.info(TAG, "onVideoPlayerStatusChanged but network unavailable mCurrentLivingStatus=%s",
                                mCurrentLivingStatus);
                        if (mCurrentLivingStatus != LivingStatus.NetWorkUnavailable) {
                            onAlertUpdated(LivingStatus.NetWorkUnavailable);
                        }
                    } else {
                        KLog.info(TAG, "onVideoPlayerStatusChanged network available");
                    }
                }
            }, 1000);

            // Meanwhile this call returns false at once, after publishing ONLY_VOICE when hasVideo
            // is true.
            if (hasVideo){
                onAlertUpdated(LivingStatus.ONLY_VOICE);
            }
            return false;
        }

        if (isCdnSwitchError() && !isPlaying) {
            KLog.warn(TAG, "onVideoPlayerStatusChanged ignore");
            return false;
        }

        if (mIsAnchorDiving && !isPlaying) {
            KLog.info(TAG,"show Live_Anchor_Diving");
            onAlertUpdated(LivingStatus.Live_Anchor_Diving);
            return false;
        }

        return true;
    }

    public void onPlayLoading(boolean hasVideo) {
        // isPlaying is passed as false, so an ended live, a failed CDN switch or a diving anchor
        // each stop the loading alert here.
        if (!needShowAlert(false, hasVideo)) {
            return;
        }
        if (hasVideo) {
            onAlertUpdated(LivingStatus.ONLY_VOICE);
        }else {
            onVideoLoading();
        }
    }

    public void onVideoLoading() {
        onAlertUpdated(LivingStatus.Video_Loading);
    }

    public void pauseMedia() {
        onAlertUpdated(LivingStatus.Hidden);}

    /**
     * After END, for example after onNoLiving, restarting the channel shows No_Living rather than
     * Channel_Starting.
     */
    private void onChannelStarting() {
        if (mLiveStatus == LiveStatus.END) {
            //已经结束了可能正在进行onResume操作
            onAlertUpdated(LivingStatus.No_Living);
        } else {
            onAlertUpdated(LivingStatus.Channel_Starting);
        }
    }

    public void onJoinChannelSuccess()  {
        // Channel_Success is published only while the live status is not END.
        if (mLiveStatus == LiveStatus.END) { } else {
            onAlertUpdated(LivingStatus.Channel_Success);
        }
    }

    public void onNoLiving() {
        mLiveStatus = LiveStatus.END;
        onAlertUpdated(LivingStatus.No_Living);
    }

    /**
     * A room known to be not living ignores network changes; otherwise loss shows
     * NetWorkUnavailable, and on return a non-playing session restarts from Channel_Starting while
     * a playing one hides the alert.
     */
    @de.greenrobot.event.Subscribe(threadMode = ThreadMode.MainThread)
    public void onNetworkStatusChanged(ArkProperties.NetworkAvailableSet<Boolean> setEvent) {
        boolean newValue = setEvent.newValue;

        if(isNotLiving()) {
            return;
        }

        if (!newValue) {
            onAlertUpdated(LivingStatus.NetWorkUnavailable);
        } else {
            //url请求未开始过，代表未曾初始化频道
            if (!mLivingSession.isPlaying()) {
                onChannelStarting(); //从waiting开始
            } else {
                onAlertUpdated(LivingStatus.Hidden);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onBeginLiveNotify(LiveChannelEvent.OnLiveBegin event) { //无论播放器是否销毁都会收到,一定在首次收到videoInfo之后才会接收
        KLog.info(TAG,"enter onBeginLiveNotify");
        // Paused media is resumed before the status is reset, so the filter in onAlertUpdated
        // stops blocking later statuses.
        LivingSession.getInstance().resumeMediaStatus();
        mLiveStatus = LiveStatus.DEFAULT;
    }

    public void resetLiveStatus() {
        mIsAnchorDiving = false;
        mLiveStatus = LiveStatus.DEFAULT;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEndLiveNotify(LiveChannelEvent.OnLiveEnd event) {
        // Clears diving and marks the live ended before publishing, so later loading callbacks are
        // suppressed.
        mIsAnchorDiving = false;
        mLiveStatus = LiveStatus.END;
        onAlertUpdated(LivingStatus.Live_Stopped);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void OnAnchorDiving(LiveChannelEvent.OnAnchorDiving event) {
        mIsAnchorDiving = true;
        // With no network the diving alert is left to needShowAlert, and NetWorkUnavailable is
        // republished after a 1000 ms recheck; unlike the recheck in needShowAlert, this one does
        // not skip an already current status.
        if (!PUtil.isNetworkAvailable()) {//onVideoPlayerStatusChanged 和onNetworkStatusChanged 通知，万一网络确认回事应该是可用的
            BaseApp.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!PUtil.isNetworkAvailable()) {
                        KLog.info(TAG, "onVideoPlayerStatusChanged but network unavailable");
                        onAlertUpdated(LivingStatus.NetWorkUnavailable);
                    } else {
                        KLog.info(TAG, "onVideoPlayerStatusChanged network available");
                    }
                }
            },1000);
        } else {
            KLog.error(TAG,"Live_Anchor_Diving");
        }
    }

    /**
     * Handles the anchor-return event: with network available it publishes Video_Start, otherwise
     * it runs the same delayed network recheck.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void OnAnchorDiving(LiveChannelEvent.onAchorReturnBack mOnAchorReturnBack) {
        mIsAnchorDiving = false;
        if (!PUtil.isNetworkAvailable()) {
            BaseApp.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!PUtil.isNetworkAvailable()) {
                        KLog.info(TAG, "onVideoPlayerStatusChanged but network unavailable");
                        onAlertUpdated(LivingStatus.NetWorkUnavailable);
                    } else {
                        KLog.info(TAG, "onVideoPlayerStatusChanged network available");
                    }
                }
            },1000);
        } else {
            KLog.info(TAG,"show Live_Anchor_Diving");
            onAlertUpdated(LivingStatus.Video_Start);
        }
    }

    /**
     * Because it reads the last published status, this stays true only until another status passes
     * the filter.
     */
    private boolean isCdnSwitchError() {
        return LivingStatus.Cdn_Switch_Failed == mCurrentLivingStatus;
    }

    public LiveStatus getLiveStatus() { return mLiveStatus;}


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onNullLiveInfo(LiveChannelEvent.onNullLiveInfo event) {
        KLog.info(TAG,"enter onNullLiveInfo");
        boolean netWork = PUtil.isNetworkAvailable();
        KLog.info(TAG,"hasNetWork: %s", netWork);

        ILiveInfo liveInfo = LivingSession.getInstance().getLiveInfo();

        // The three branches cover every case: living with network gives GET_LINE_FAILED, network
        // with no or non-living info gives No_Living, and no network gives NetWorkUnavailable.
        if (liveInfo!=null && liveInfo.isLiving() && netWork) {
            onAlertUpdated(LivingStatus.GET_LINE_FAILED);
        } else if (netWork && (liveInfo == null || !liveInfo.isLiving() )) {
            onAlertUpdated(LivingStatus.No_Living);
        } else if (!netWork) {
            onAlertUpdated(LivingStatus.NetWorkUnavailable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPermissionError(LiveChannelEvent.OnPermissionError event) {
        onAlertUpdated(LivingStatus.AUTH_NOT_ALLOW);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onNoSupport(LiveChannelEvent.OnNoSupport event) {
        KLog.info(TAG,"enter onNoSupport");
        boolean netWork = PUtil.isNetworkAvailable();
        KLog.info(TAG,"hasNetWork: %s", netWork);
        ILiveInfo liveInfo = LivingSession.getInstance().getLiveInfo();

        // Same three-way split as onNullLiveInfo, with NoSupport taking the place of
        // GET_LINE_FAILED for a living room.
        if (liveInfo!=null && liveInfo.isLiving() && netWork) {
            onAlertUpdated(LivingStatus.NoSupport);
        } else if (netWork && (liveInfo == null || !liveInfo.isLiving())) {
            onAlertUpdated(LivingStatus.No_Living);
        } else if (!netWork) {
            onAlertUpdated(LivingStatus.NetWorkUnavailable);
        }
    }

    public void onResume() {
    }

}
