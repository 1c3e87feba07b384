/*
 * Runs the live-room service: it creates one ChannelSession, and both ChannelManager and
 * LiveRoomManager share that session and the handler thread. Join requests are posted to that
 * handler tagged with mJoinToken. A request either joins at once or, for a living ticket that
 * needs the channel, runs a reusable delayed runnable after 1000 ms. leave cancels pending joins,
 * copies the ticket ids, and posts doLeave before it resets the session, so the posted leave still
 * sees the old ids. Most getters and bindings delegate to the session or to LiveRoomManager.
 */
package com.dallevex.nftv.player.live.impl.module;

import android.os.Handler;
import android.os.SystemClock;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.bind.ViewBinder;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfo;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfoModule;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveTicket;
import com.dallevex.nftv.player.live.api.liveinfo.LiveChannelConstant;
import com.dallevex.nftv.player.live.api.liveinfo.LiveChannelEvent;
import com.dallevex.nftv.player.live.api.multiline.IMultiLineModule;
import com.dallevex.nftv.player.live.impl.config.ProxyConfig;
import com.dallevex.nftv.player.live.impl.liveinfo.data.LiveTicket;
import com.dallevex.nftv.report.api.monitor.IMonitorCenter;
import com.dallevex.nftv.report.api.provider.LiveFieldProviderAdapter;
import com.dallevex.nftv.report.api.videoquality.IVideoQualityReport;
import com.dallevex.oak.componentkit.service.AbsXService;
import com.dallevex.oak.componentkit.service.ServiceCenter;

public class LiveInfoModule extends AbsXService implements ILiveInfoModule {

    public static final String TAG = "LiveInfoModule";

    private ChannelSession mChannelSession;

    private ChannelManager mChannelManager;

    /**
     * One reusable instance is kept, so each delayed join overwrites the ticket, listener and flag
     * of the previous one, and removeCallbacks cancels it by identity.
     */
    private DelayJoinChannelRunnable mDelayJoinChannelRunnable = new DelayJoinChannelRunnable();

    private Handler mHandler;
    /**
     * This token tags the join tasks that join posts, so leave can drop any that have not run yet.
     */
    private final Object mJoinToken = new Object();
    /**
     * This holds the most recent fillLiveInfo task, so a binding made before that task runs can
     * cancel it.
     */
    private Runnable mFillLiveInfoRunnable;
    private LiveRoomManager mLiveRoomManager;

    /**
     * Both managers receive the same session, and LiveRoomManager also receives the handler. Every
     * method below relies on these fields, so they must not be called before onStart.
     */
    @Override
    public void onStart() {
        super.onStart();

        mHandler = KHandlerThread.newThreadHandler("LiveChannelModuleThread");

        mChannelSession = new ChannelSession();
        mChannelManager = new ChannelManager();
        mChannelManager.init(mChannelSession);
        mLiveRoomManager = new LiveRoomManager();
        mLiveRoomManager.init(mHandler, mChannelSession);
        ArkUtils.register(mLiveRoomManager);

        initReportProvider();
    }

    /**
     * Each provider reads the presenter uid through getLiveInfo at the moment it is asked, not
     * when it is registered.
     */
    private void initReportProvider() {
        ServiceCenter.getService(IMonitorCenter.class).setLiveFieldProvider(new LiveFieldProviderAdapter() {
            @Override
            public long getPresenterUid() {
                return getLiveInfo().getPresenterUid();
            }
        });
        ServiceCenter.getService(IVideoQualityReport.class).setLiveFieldProvider(new LiveFieldProviderAdapter() {
            @Override
            public long getPresenterUid() {
                return getLiveInfo().getPresenterUid();
            }
        });
    }

    @Override
    public ILiveInfo getLiveInfo() {
        // The result is null until onStart has created the session.
        if (mChannelSession != null) {
            return mChannelSession.getLiveInfo();
        }
        return null;
    }

    @Override
    public ILiveTicket getLiveTicket() {
        return mChannelSession.getLiveTicket();
    }

    @Override
    public LiveChannelEvent.OnLiveInfoChange getLiveInfoChange() {
        return mLiveRoomManager.getLiveInfoChange();
    }

    @Override
    public void queryLiveInfo(ILiveTicket liveTicket, boolean delayStream) {
        mLiveRoomManager.join(liveTicket, liveTicket.getPassword(), delayStream);
    }

    @Override
    public LiveChannelConstant.ChannelStatus getChannelStatus() {
        return mChannelSession.getChannelStatus();
    }

    @Override
    public boolean isInChannel() {
        return mChannelSession.isInChannel();
    }

    @Override
    public void join(ILiveTicket liveTicket, JoinListener joinListener, boolean needJoinChannel, boolean delayStream) {
        mHandler.postAtTime(() -> {
            // A new request cancels any delayed join still pending from an earlier call.
            mHandler.removeCallbacks(mDelayJoinChannelRunnable);
            if (!needJoinChannel || !liveTicket.isLiving()) {
                mChannelSession.join((LiveTicket) liveTicket, joinListener, needJoinChannel);
                doJoin(liveTicket, true, delayStream);
            } else {
                mDelayJoinChannelRunnable.setTicket(liveTicket);
                mDelayJoinChannelRunnable.setListener(joinListener);
                mDelayJoinChannelRunnable.setDelayStream(delayStream);
                mHandler.postDelayed(mDelayJoinChannelRunnable, 1000);
            }
        }, mJoinToken, SystemClock.uptimeMillis());
    }

    @Override
    public void cancelJoinChannel() {
        mHandler.removeCallbacks(mDelayJoinChannelRunnable);
    }

    @Override
    public void leave() {
        cancelJoinChannel();
        mHandler.removeCallbacksAndMessages(mJoinToken);

        // The ids are copied now because resetData at the end of this method runs before the
        // posted doLeave.
        final long presentUid = mChannelSession.getLiveTicket().getPresenterUid();
        final boolean isLiving = mChannelSession.getLiveTicket().isLiving();
        final long sid = mChannelSession.getLiveTicket().getSid();
        final long subSid = mChannelSession.getLiveTicket().getSubSid();
        mHandler.post(() -> doLeave(presentUid, isLiving, sid, subSid));

        ServiceCenter.getService(IMultiLineModule.class).cleanData();
        mChannelManager.unBind();
        mLiveRoomManager.leave();

        mChannelSession.resetData();
    }

    @Override
    public void endLive() {
        mLiveRoomManager.onEndLive();
    }

    @Override
    public <V> void bindingOnLiveInfoChange(V v, ViewBinder<V, LiveChannelEvent.OnLiveInfoChange> binder) {
        // A binding made before the posted fill has run cancels that fill.
        if (mFillLiveInfoRunnable != null) {
            mHandler.removeCallbacks(mFillLiveInfoRunnable);
        }
        mLiveRoomManager.bindingOnLiveInfoChange(v, binder);
    }

    @Override
    public <V> void unbindingOnLiveInfoChange(V v) {
        mLiveRoomManager.unbindingOnLiveInfoChange(v);
    }

    @Override
    public <V> void bindPresenterLivingInfo(V v, ViewBinder<V, LiveChannelEvent.PresenterInfo> binder) {
        mLiveRoomManager.bindPresenterLivingInfo(v, binder);
    }

    @Override
    public <V> void unbindingPresenterLivingInfo(V v) {
        mLiveRoomManager.unbindingPresenterLivingInfo(v);
    }

    @Override
    public void fillLiveInfo(ILiveTicket liveTicket) {
        mFillLiveInfoRunnable = () -> {
            KLog.info(TAG, "ChannelSession fillLiveInfo");
            mChannelSession.fillLiveInfo(liveTicket);
        };
        mHandler.post(mFillLiveInfoRunnable);
    }

    private void doJoin(ILiveTicket liveTicket, boolean shouldJoinChannel, boolean delayStream) {
        // Removing the delayed runnable here also covers the case where this join was not started
        // by it.
        mHandler.removeCallbacks(mDelayJoinChannelRunnable);

        if (liveTicket == null) {
            KLog.error(TAG, "ticket is null, return!");
            return;
        }

        final long presentUid = liveTicket.getPresenterUid();
        final boolean isLiving = liveTicket.isLiving();
        final long sid = liveTicket.getSid();
        final long subSid = liveTicket.getSubSid();

        KLog.info(TAG, "doJoin presentUid=%d, sid=%d, subSid=%d, isLiving=%b, needGetLivingInfo=%b", presentUid, sid, subSid, isLiving, shouldJoinChannel);
        // The join stops only when all three ids are 0. Example: presenter 0, sid 0, subSid 5
        // still proceeds.
        if (presentUid == 0 && sid == 0 && subSid == 0) {
            KLog.error(TAG, "presentuid, sid, subsid == 0");
            return;
        }

        mChannelManager.joinChannel();

        // 需要时或尚未获取过直播信息时重新获取直播信息
        if (shouldJoinChannel || !mLiveRoomManager.hasGetLivingInfo()) {
            queryLiveInfo(liveTicket, delayStream);
        }
    }


    /**
     * P2P mode is switched off before the channel is left and its leave event is sent.
     */
    private void doLeave(long presentUid, boolean isLiving, long sid, long subSid) {
        KLog.info(TAG, "doLeave presentUid=%d, sid=%d, subSid=%d, isLiving=%b", presentUid, sid, subSid, isLiving);
        ProxyConfig.setTempEnableP2PMode(false);
        mChannelManager.leaveChannel(sid, subSid, presentUid);
    }

    private class DelayJoinChannelRunnable implements Runnable {

        ILiveTicket mLiveTicket;
        JoinListener mListener;
        boolean mDelayStream;

        public DelayJoinChannelRunnable() {

        }

        public void setTicket(ILiveTicket liveTicket) {
            mLiveTicket = liveTicket;
        }

        public void setListener(JoinListener listener) {
            mListener = listener;
        }

        public void setDelayStream(boolean delayStream) {
            mDelayStream = delayStream;
        }

        @Override
        public void run() {
            KLog.info(TAG, "DelayJoinChannelRunnable");
            mChannelSession.join((LiveTicket) mLiveTicket, mListener, true);
            doJoin(mLiveTicket, false, mDelayStream);
        }
    }
}
