/*
 * Joins and leaves a live channel through the IChannelMsgPusher service and keeps a shared
 * ChannelSession in step. init must run first, because it stores the session and looks up the
 * pusher that every other method uses. joinChannel marks the join as started and, when the network
 * is available, binds to the session's password and verification values, so the actual join or
 * leave depends on what those binders receive. leaveChannel tears down in order: pusher, session,
 * report, event, and finally the bindings that unBind removes.
 */
package com.dallevex.nftv.player.live.impl.module;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.bind.ViewBinder;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.player.live.api.liveinfo.LiveChannelConstant;
import com.dallevex.nftv.player.live.api.liveinfo.LiveChannelEvent;
import com.dallevex.nftv.player.live.impl.liveinfo.data.LiveTicket;
import com.dallevex.nftv.report.api.videoquality.IVideoQualityReport;
import com.dallevex.nftv.transmit.api.IChannelMsgPusher;
import com.dallevex.nftv.transmit.api.JoinChannelListener;
import com.dallevex.oak.componentkit.service.ServiceCenter;

class ChannelManager {

    private static final String TAG = "LiveInfoModule";

    private IChannelMsgPusher mChannelMsgPusher;
    private ChannelSession mChannelSession;

    /**
     * On success, the session is marked as joined and OnJoinChannelSuccess is broadcast through
     * ArkUtils. The three other callbacks only log.
     */
    private JoinChannelListener mJoinChannelListener = new JoinChannelListener() {

        @Override
        public void onJoinSucceed() {
            KLog.info(TAG, "onJoinChannel succeed");
            mChannelSession.onJoinSuccess();
            ArkUtils.send(new LiveChannelEvent.OnJoinChannelSuccess());
        }

        @Override
        public void onJoinFailed() {
            KLog.info(TAG, "onJoinChannel failed");
        }

        @Override
        public void onJoinPasswordSucceed() {
            KLog.info(TAG, "onJoinPasswordSucceed");
        }

        @Override
        public void onJoinPasswordFailed() {
            KLog.info(TAG, "onJoinPasswordFailed");
        }
    };

    public void init(ChannelSession session) {
        mChannelSession = session;
        mChannelMsgPusher = ServiceCenter.getService(IChannelMsgPusher.class);
    }

    /**
     * The ticket is captured once, so both binders act on the same presenter uid even if the
     * session's ticket changes later. With no network, only onJoinStart and resumeReport take
     * effect and no binder is registered.
     */
    public void joinChannel() {
        final LiveTicket liveTicket = mChannelSession.getLiveTicket();
        KLog.info(TAG, "pJoinChannel sid=%d, sibSid=%d", liveTicket.getSid(), liveTicket.getSubSid());
        mChannelSession.onJoinStart();
        ServiceCenter.getService(IVideoQualityReport.class).resumeReport();
        if (PUtil.isNetworkAvailable()) {
            mChannelSession.getLiveInfo().bindingPassword(this, new ViewBinder<ChannelManager, String>() {

                @Override
                public boolean bindView(ChannelManager viewHandler, String password) {
                    if (mChannelSession.getLiveInfo().hasVerified()) {
                        KLog.info(TAG, "joinChannel hasVerified=true");
                        mChannelMsgPusher.joinChannel(liveTicket.getPresenterUid(), password, mJoinChannelListener);
                    } else {
                        KLog.error(TAG, "has not verified!");
                    }
                    return false;
                }
            });
            mChannelSession.getLiveInfo().bindingHasVerified(this, new ViewBinder<ChannelManager, Boolean>(true) {

                @Override
                public boolean bindView(ChannelManager viewHandler, Boolean hasVerified) {
                    if (!hasVerified) {
                        KLog.info(TAG, "leaveChannel hasVerified=false");
                        mChannelSession.setChannelStatus(LiveChannelConstant.ChannelStatus.QUIT);
                        mChannelMsgPusher.leaveChannel(liveTicket.getPresenterUid());
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Both binders were registered with this instance as the key, so this removes exactly the two
     * bindings that joinChannel added.
     */
    public void unBind() {
        KLog.info(TAG, "unBind");
        mChannelSession.getLiveInfo().unbindingPassword(this);
        mChannelSession.getLiveInfo().unbindingHasVerified(this);
    }

    /**
     * The ids come from the caller rather than the session, so they stay correct after the
     * session's ticket has been reset.
     */
    public void leaveChannel(long sid, long subSid, long presenterUid) {
        KLog.info(TAG, "pLeaveChannel");
        mChannelMsgPusher.leaveChannel(presenterUid);
        mChannelSession.leave();
        ServiceCenter.getService(IVideoQualityReport.class).pauseReport();
        ArkUtils.send(new LiveChannelEvent.OnLeaveChannel(sid, subSid, presenterUid));
        unBind();
    }
}
