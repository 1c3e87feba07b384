/*
 * Fetches living info for one live room and keeps the channel session's LiveInfo current. join
 * starts a single living-info request, and a new request cancels the previous one. Its response
 * fills the session's LiveInfo, then publishes old and new snapshots through bindable properties
 * and an event broadcast after a delay. Push notices for live end and for the anchor leaving or
 * coming back arrive through the push watcher that init registers. Each request's status lets the
 * code ignore duplicate joins and late callbacks from a request that was cancelled or replaced.
 * init must run before join, because the request, its callbacks and the push handlers all use the
 * handler and session it stores.
 */
package com.dallevex.nftv.player.live.impl.module;

import android.os.Handler;

import com.duowan.HUYA.BeginLiveNotice;
import com.duowan.HUYA.GetNFTVLivingInfoReq;
import com.duowan.HUYA.GetNFTVLivingInfoRsp;
import com.duowan.HUYA.StreamInfo;
import com.duowan.ark.ArkUtils;
import com.duowan.ark.bind.DependencyProperty;
import com.duowan.ark.bind.ViewBinder;
import com.duowan.ark.http.Request;
import com.duowan.ark.util.KLog;
import com.duowan.taf.jce.JceStruct;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.mtp.hyns.wup.WupError;
import com.dallevex.nftv.player.live.api.StreamConfigHelper;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfo;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfoModule;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveTicket;
import com.dallevex.nftv.player.live.api.liveinfo.LiveChannelEvent;
import com.dallevex.nftv.player.live.api.multiline.IMultiLineModule;
import com.dallevex.nftv.player.live.impl.liveinfo.LiveStreamInfoDispatcher;
import com.dallevex.nftv.player.live.impl.liveinfo.data.LiveInfo;
import com.dallevex.nftv.player.live.impl.liveinfo.data.LiveInfoFiller;
import com.dallevex.nftv.protocol.EndLiveNotice;
import com.dallevex.nftv.protocol.TransMsg;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.report.api.monitor.IMonitorCenter;
import com.dallevex.nftv.report.api.videoquality.IVideoQualityReport;
import com.dallevex.nftv.transmit.api.IPushService;
import com.dallevex.nftv.transmit.api.IPushWatcher;
import com.dallevex.nftv.transmit.api.ITransmitService;
import com.dallevex.nftv.util.BindUtil;
import com.dallevex.nftv.wup.nftvui.NFTVUiWupFunction;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.dallevex.sdk.live.video.deprecate.OMXConfig;

import java.util.List;

public class LiveRoomManager implements IPushWatcher {

    /**
     * Request lifecycle: Leave at creation and after cancel, Join once execute returns, Success
     * when a response is accepted, Failed on error or when a response comes from a request that is
     * no longer current. hasGetLivingInfo counts only Join and Success as an active fetch.
     */
    private enum Status {
        Join, Success, Failed, Leave
    }

    /**
     * Delay in milliseconds before OnGetLivingInfo is broadcast after a response; join and leave
     * remove a pending post through cancelDelay.
     */
    private static final int sDeleySendLivingInfoChangeTime = 1500;
    private static final String TAG = "LiveRoomManager";

    /**
     * Only the most recently posted runnable is kept here, because onLiveInfoChange overwrites it
     * each time, so cancelDelay can remove only that one.
     */
    private DelayRunnable mDelayRunnable;
    private Handler mHandler;
    private ChannelSession mChannelSession;
    private GetLivingInfoFunction mGetLivingInfoFunction;
    /**
     * Written by each request's constructor, so it holds the uid of the latest request created;
     * the request callbacks log it.
     */
    private long mPresenterUid = 0;

    /**
     * Holds the latest old/new LiveInfo pair for bound views; leave resets it to null.
     */
    private DependencyProperty<LiveChannelEvent.OnLiveInfoChange> mOnLiveInfoChangeProperty = new DependencyProperty<>(null);
    private DependencyProperty<LiveChannelEvent.PresenterInfo> mPresenterInfoProperty = new DependencyProperty<>(null);
    /**
     * 主播开播通知
     */
    protected BeginLiveNotice mNotice = null;

    /**
     * Holds an event built ahead of time so that a Handler post can broadcast it later through
     * ArkUtils.
     */
    private static class DelayRunnable implements Runnable {

        LiveChannelEvent.OnGetLivingInfo mOnGetLivingInfo;

        public DelayRunnable(LiveChannelEvent.OnGetLivingInfo onGetLivingInfo) {
            mOnGetLivingInfo = onGetLivingInfo;
        }

        @Override
        public void run() {
            ArkUtils.send(mOnGetLivingInfo);
        }
    }

    /**
     * A new instance is made for each fetch. It keeps its own status and parameters, so its
     * callbacks can check whether they still belong to the current join.
     */
    private class GetLivingInfoFunction extends NFTVUiWupFunction.GetNFTVLivingInfo {
        private Status mStatus = Status.Leave;
        private long mInPresenterUid = 0L;
        private long mInTopSid = 0L;
        private long mInSubSid = 0L;
        private String mPwd;
        private boolean mDelayStream;

        public GetLivingInfoFunction(long presenterUid, String pwd, boolean delayStream) {
            super(presenterUid, delayStream);
            mPresenterUid = presenterUid;
            mInPresenterUid = presenterUid;
            mPwd = pwd;
            mDelayStream = delayStream;
        }

        public Status getStatus() {
            return mStatus;
        }

        @Override
        protected Handler getDeliverHandler() {
            return mHandler;
        }

        @Override
        public void onResponse(GetNFTVLivingInfoRsp rsp, boolean isRouter) {
            // A cancelled request ignores a late response, whether leave cancelled it or a newer
            // getLivingInfo call replaced it.
            if (mStatus == Status.Leave) {
                KLog.error(TAG, "has canceled");
                return;
            }

            LiveInfo liveInfo = mChannelSession.getLiveInfo();
            // A response from a request that is no longer the current one is logged and marked
            // Failed, and it leaves the session untouched.
            if (this != mGetLivingInfoFunction) {
                KLog.error(TAG, "multi thread error! mDelayStream:%s, mPresenterUid :%d, mInPresenterUid:%d, mTopSid:%d, mInTopSid:%d"
                        + ", mSubSid:%d, mInSubSid:%d", mDelayStream, mPresenterUid, mInPresenterUid
                        , liveInfo.getSid(), mInTopSid, liveInfo.getSubSid(), mInSubSid);
                mStatus = Status.Failed;
                return;
            }

            KLog.info(TAG, "getLivingInfoEnd mDelayStream:%s, presenterUid=%d, sid=%d, subSid=%d, isLiving=%b, isSelfLiving=%b",
                    mDelayStream, mPresenterUid, liveInfo.getSid(), liveInfo.getSubSid(), rsp.getBIsLiving() == 1, rsp.getBIsSelfLiving() == 1);
            // Success is set before processing, so hasGetLivingInfo already reports an active
            // fetch while the session is being updated.
            mStatus = Status.Success;
            super.onResponse(rsp, isRouter);
            // updateLivingInfo may remove a stream from the notice before LiveInfoFiller copies it
            // into the session.
            rsp = updateLivingInfo(rsp);
            // The presenter uid comes from the request that was sent, not from the response. The
            // sid and subSid calls write back the values already stored.
            liveInfo.setPresenterUid(getRequest().getLPid());
            liveInfo.setSid(liveInfo.getSid());
            liveInfo.setSubSid(liveInfo.getSubSid());

            // A snapshot is taken before the fill, so listeners get both the prior state and the
            // updated one.
            LiveInfo oldLiveInfo = new LiveInfo();
            oldLiveInfo.copyFrom(liveInfo);
            LiveInfoFiller.fill(liveInfo, rsp);
            liveInfo.setPassword(mPwd);
            liveInfo.setHasVerified(true);
            liveInfo.setShowMode(rsp.iShowMode);
            liveInfo.setNoLivingMessage(rsp.sMessage);
            KLog.info(TAG, "showMode:%s, message:%s", rsp.iShowMode, rsp.sMessage);

            // newLiveInfo is a separate copy given to listeners. The arrived flag is set on it and
            // on the session object, but not on the old snapshot.
            LiveInfo newLiveInfo = new LiveInfo();
            newLiveInfo.copyFrom(liveInfo);
            liveInfo.setIsLiveInfoArrived(true);
            newLiveInfo.setIsLiveInfoArrived(true);
            ServiceCenter.getService(IMonitorCenter.class).getVideoLoadStat().onGetLivingInfoEnd(
                    newLiveInfo.getPresenterUid(), newLiveInfo.getGameId(), newLiveInfo.isMobileLiveRoom());

            // The response's notice is read here and in updateLivingInfo without a null check.
            StreamConfigHelper.setServerLiveDefaultBitrate(rsp.getTNotice().iPCDefaultBitRate, rsp.iRcmdBitRate);
            // The multi-line state and stream dispatcher are updated before the property and the
            // delayed event announce the change.
            updateMultiStream(newLiveInfo);
            onLiveInfoChange(oldLiveInfo, newLiveInfo);

            mPresenterInfoProperty.set(new LiveChannelEvent.PresenterInfo(rsp.getTUserProfile(), rsp.tNotice));

            // The quality report is cancelled only when a presenter is known and that presenter is
            // not living; a uid of 0 skips the check.
            if (newLiveInfo.getPresenterUid() != 0) {
                if (!newLiveInfo.isLiving()) {
                    ServiceCenter.getService(IVideoQualityReport.class).cancelReport();
                }
            }

            OMXConfig.mSurportOMXSwitch = true;
        }

        @Override
        public Request.Priority getPriority() {
            return Request.Priority.IMMEDIATE;
        }

        @Override
        public void onError(DataException error, boolean beCache) {
            // The base handling runs first, even for cancelled or replaced requests, before the
            // status guard returns.
            super.onError(error, beCache);

            if (mStatus == Status.Leave) {
                KLog.error(TAG, "has canceled");
                return;
            }

            LiveInfo liveInfo = mChannelSession.getLiveInfo();
            if (this != mGetLivingInfoFunction) {
                KLog.error(TAG, "onError , multi thread error! mPresenterUid :%d, mInPresenterUid:%d, mTopSid:%d, mInTopSid:%d"
                        + ", mSubSid:%d, mInSubSid:%d"
                        , mPresenterUid, mInPresenterUid, liveInfo.getSid(), mInTopSid, liveInfo.getSubSid(), mInSubSid);
                return;
            }

            mStatus = Status.Failed;
            Throwable cause = error.getCause();
            // A WupError may carry a response whose notice marks the room as living;
            // updateLiveInfoFromError applies that before the code is checked.
            if (cause instanceof WupError) {
                WupError wupError = (WupError) cause;
                updateLiveInfoFromError(wupError);
                // Code 905 clears the stored password. If the info was verified, only the verified
                // flag is reset and no null-info event is sent; a second 905 while unverified
                // falls through and sends onNullLiveInfo.
                if (wupError.mCode == 905) {
                    mChannelSession.getLiveInfo().setPassword(null);
                    if (mChannelSession.getLiveInfo().hasVerified()) {
                        mChannelSession.getLiveInfo().setHasVerified(false);
                        return;
                    }
                }
            }
            KLog.error(TAG, "live room manager on error");
            ArkUtils.send(new LiveChannelEvent.onNullLiveInfo());
        }

        @Override
        public void execute() {
            super.execute();
            // Join is set only after the base execute call returns.
            mStatus = Status.Join;
        }

        private void updateLiveInfoFromError(WupError error) {
            JceStruct jceStruct = error.mResponse;
            // Only an error response of the living-info type with a notice changes the session: it
            // sets living to true and copies the source and screen types.
            if (jceStruct instanceof GetNFTVLivingInfoRsp) {
                BeginLiveNotice notice = ((GetNFTVLivingInfoRsp) jceStruct).getTNotice();
                if (notice != null) {
                    mChannelSession.getLiveInfo().setIsLiving(true);
                    mChannelSession.getLiveInfo().setSourceType(notice.getISourceType());
                    mChannelSession.getLiveInfo().setScreenType(notice.getIScreenType());
                }
            }
        }

        @Override
        public void cancel() {
            super.cancel();
            mStatus = Status.Leave;
        }

        @Override
        public int getTimeout() {
            // The request times out after 5000 ms.
            return 5 * 1000;
        }

        @Override
        public boolean shouldDeliverInBackground() {
            return true;
        }

        @Override
        protected boolean needPrintEntity() {
            return true;
        }
    }



    /**
     * Registers this watcher for push URI 8001 as EndLiveNotice and 10020 as TransMsg, and
     * registers with the ArkUtils event bus.
     */
    public void init(Handler handler, ChannelSession channelSession) {
        mHandler = handler;
        mChannelSession = channelSession;
        IPushService service = ServiceCenter.getService(ITransmitService.class).pushService();
        service.regCastProto(this, 8001, EndLiveNotice.class);
        service.regCastProto(this, 10020, TransMsg.class);
        ArkUtils.register(this);
    }

    @Override
    public void onCastPush(int uri, Object obj) {
        // Each uri is cast to the class registered for it in init; any other uri is ignored.
        switch (uri) {
            case 8001:
                onEndLiveNotice((EndLiveNotice) obj);
                break;
            case 10020:
                onTransmitMsg((TransMsg) obj);
                break;
            default:
                break;
        }
    }

    /**
     * join itself is not synchronized, but hasGetLivingInfo and getLivingInfo are. A join while a
     * request is in Join or Success is ignored. After Failed, Leave or no request, a pending
     * delayed event is removed and a new fetch starts.
     */
    void join(ILiveTicket liveTicket, String pwd, boolean delayLoadStream) {
        if (hasGetLivingInfo()) {
            return;
        }

        cancelDelay();
        getLivingInfo(liveTicket, pwd, delayLoadStream);
    }

    /**
     * Clears both properties so bound views get null, then cancels the request and drops it, so
     * hasGetLivingInfo returns false until the next join.
     */
    public synchronized void leave() {
        cancelDelay();
        mOnLiveInfoChangeProperty.set(null);
        if (mGetLivingInfoFunction != null) {
            mGetLivingInfoFunction.cancel();
            mGetLivingInfoFunction = null;
        }
        mPresenterInfoProperty.set(null);
    }

    private void cancelDelay() {
        // Only removes the callback from the handler; the field keeps the old runnable, and
        // removing it again later does nothing.
        if (mDelayRunnable != null) {
            mHandler.removeCallbacks(mDelayRunnable);
        }
    }

    public <V> void bindingOnLiveInfoChange(V obj, ViewBinder<V, LiveChannelEvent.OnLiveInfoChange> binder) {
        BindUtil.bindingView(obj, mOnLiveInfoChangeProperty, binder);
    }

    public <V> void unbindingOnLiveInfoChange(V obj) {
        BindUtil.unbinding(obj, mOnLiveInfoChangeProperty);
    }

    public <V> void bindPresenterLivingInfo(V obj, ViewBinder<V, LiveChannelEvent.PresenterInfo> binder) {
        BindUtil.bindingView(obj, mPresenterInfoProperty, binder);
    }
    
    public <V> void unbindingPresenterLivingInfo(V obj) {
        BindUtil.unbinding(obj, mPresenterInfoProperty);
    }

    private synchronized void getLivingInfo(ILiveTicket liveTicket, String pwd, boolean delayStream) {
        // The previous request is cancelled, so its status becomes Leave and its callbacks return
        // early.
        if (mGetLivingInfoFunction != null) {
            mGetLivingInfoFunction.cancel();
        }

        mGetLivingInfoFunction = new GetLivingInfoFunction(
                liveTicket.getPresenterUid(),
                pwd,
                delayStream);
        mGetLivingInfoFunction.execute();
        // The report event records whether the ticket carried a presenter uid.
        if (liveTicket.getPresenterUid() != 0) {
            Report.event("getlivinginfo/withuid");
        } else {
            Report.event("getlivinginfo/withoutuid");
        }
        KLog.info(TAG, "enter getLivingInfo  getLivingInfoBegin, presentUid=%d, sid=%d, subSid=%d",
                liveTicket.getPresenterUid(), liveTicket.getSid(), liveTicket.getSubSid());
        ServiceCenter.getService(IMonitorCenter.class).getVideoLoadStat()
                .onGetLivingInfoBegin(liveTicket.getPresenterUid(), liveTicket.getGameId(), liveTicket.isMobileLiveRoom());
    }

    private void onLiveInfoChange(final ILiveInfo oldLiveInfo, final ILiveInfo newLiveInfo) {
        // Listeners are told in two ways: the bound property is set at once, and the
        // OnGetLivingInfo event goes out 1500 ms later unless join or leave removes it first.
        mDelayRunnable = new DelayRunnable(
                new LiveChannelEvent.OnGetLivingInfo(newLiveInfo, false));
        mHandler.postDelayed(mDelayRunnable, sDeleySendLivingInfoChangeTime);

        LiveChannelEvent.OnLiveInfoChange liveInfoChange = new LiveChannelEvent.OnLiveInfoChange(oldLiveInfo, newLiveInfo);
        // Marks this change as coming from a living-info response.
        liveInfoChange.isFromBeginNotice = false;
        mOnLiveInfoChangeProperty.set(liveInfoChange);
    }

    private GetNFTVLivingInfoRsp updateLivingInfo(GetNFTVLivingInfoRsp rsp) {
        List<StreamInfo> streamInfoList;

        // The 360 check reads the live info module's current info, not the response.
        boolean is360LiveRoom = ServiceCenter.getService(ILiveInfoModule.class).getLiveInfo().getVideoStyle().is360();
        boolean isFMediaLiveRoom = rsp.getTNotice().iSourceType == 6;
        // FM and 360 rooms drop the first "HUYA" CDN stream
        if (isFMediaLiveRoom || is360LiveRoom) {
            streamInfoList = rsp.getTNotice().vStreamInfo;
            // The stream is removed inside a for-each over the same list, and the loop breaks
            // straight after. This removes only the first match and stops the iterator from
            // advancing over a modified list.
            for (StreamInfo info : streamInfoList) {
                if ("HUYA".equals(info.getSCdnType())) {
                    rsp.getTNotice().vStreamInfo.remove(info);
                    break;
                }
            }
        }
        return rsp;
    }

    /**
     * Synchronized with getLivingInfo and leave, so it reads the current request and its status
     * together.
     */
    public synchronized boolean hasGetLivingInfo() {
        if (mGetLivingInfoFunction != null) {
            Status status = mGetLivingInfoFunction.getStatus();
            KLog.info("opensecond", " status : %s", status);
            return status == Status.Join || status == Status.Success;
        }
        return false;
    }

    private void updateMultiStream(ILiveInfo newInfo) {
        // Rooms that are not living are skipped entirely. An FM room pauses multi-line playback,
        // cancels the channel join and broadcasts OnNoSupport, yet the dispatcher still gets its
        // notices below.
        if (newInfo.isLiving()) {
            if (newInfo.isFMLiveRoom()) {
                ServiceCenter.getService(IMultiLineModule.class).setPausePlay(true);
                ServiceCenter.getService(ILiveInfoModule.class).cancelJoinChannel();
                ArkUtils.send(new LiveChannelEvent.OnNoSupport());
            } else {
                ServiceCenter.getService(IMultiLineModule.class).setPausePlay(false);
            }
            LiveStreamInfoDispatcher.getInstance().onLiveInfoChange(newInfo.getTNotice(), newInfo.getTStreamSettingNotice());
        }
    }

    public void onEndLiveNotice(EndLiveNotice notice) {
        KLog.warn(TAG, "onEndLiveNotice:%s", notice.lPresenterUid);
        long presenterUid = notice.getLPresenterUid();
        long currentPresenterUid = mChannelSession.getLiveInfo().getPresenterUid();
        // Notices for another presenter are dropped; for example, notice uid 100 against current
        // uid 200 is logged and ignored.
        if (presenterUid != currentPresenterUid) {
            KLog.warn(TAG, "end live notice, notice uid = %d, current presenter uid = %d, not match!", presenterUid, currentPresenterUid);
            return;
        }
        onEndLive();
    }

    /**
     * Public and callable without the uid check. It ends the dispatcher's streams, clears the
     * begin-living, auth and living flags, broadcasts OnLiveEnd and cancels the quality report.
     */
    public void onEndLive() {
        LiveStreamInfoDispatcher.getInstance().onLiveEnd();
        mChannelSession.getLiveInfo().setBeginLiving(false);
        mChannelSession.getLiveInfo().authNotAllow(false);
        mChannelSession.getLiveInfo().setIsLiving(false);
        ArkUtils.send(new LiveChannelEvent.OnLiveEnd());
        ServiceCenter.getService(IVideoQualityReport.class).cancelReport();
    }

    public LiveChannelEvent.OnLiveInfoChange getLiveInfoChange() {
        return mOnLiveInfoChangeProperty.get();
    }

    private void onTransmitMsg(TransMsg msg) {
        if (msg != null) {
            // Both message types compare the buffer with the current presenter uid as a decimal
            // string. For example, uid 123 matches only "123", and a null buffer never matches.
            switch (msg.iType) {
                case 1000109: {
                    String attachMsg = msg.getSBuffer();
                    long currentPresenterUid = mChannelSession.getLiveInfo().getPresenterUid();
                    KLog.info(TAG, "attachMsg = %s, diving, currentPresenterUid = %d",
                            attachMsg, currentPresenterUid);
                    if (attachMsg != null && attachMsg.equals(String.valueOf(currentPresenterUid))) {
                        ArkUtils.send(new LiveChannelEvent.OnAnchorDiving());
                    }
                }
                    break;
                case 1000110: {
                    String attachMsg = msg.getSBuffer();
                    long currentPresenterUid = mChannelSession.getLiveInfo().getPresenterUid();
                    KLog.info(TAG, "attachMsg = %s, back, currentPresenterUid = %d", attachMsg, currentPresenterUid);
                    if (attachMsg != null && attachMsg.equals(String.valueOf(currentPresenterUid))) {
                        ArkUtils.send(new LiveChannelEvent.onAchorReturnBack());
                    }
                }
                    break;
                default:
                    break;
            }
        }
    }
}
