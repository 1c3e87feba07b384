package com.dallevex.nftv.player.live.impl.module;

import com.duowan.ark.util.KLog;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfoModule;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveTicket;
import com.dallevex.nftv.player.live.api.liveinfo.LiveChannelConstant;
import com.dallevex.nftv.player.live.impl.liveinfo.data.LiveInfo;
import com.dallevex.nftv.player.live.impl.liveinfo.data.LiveTicket;

/**
 * The room the app is in: the ticket it was joined with, the live info known of it (one shared
 * object, filled in place) and the state of its push channel.
 */
class ChannelSession {
    private static final String TAG = "ChannelSession";

    private final LiveTicket mLiveTicket = new LiveTicket();
    private final LiveInfo mLiveInfo = new LiveInfo();
    private volatile LiveChannelConstant.ChannelStatus mChannelStatus = LiveChannelConstant.ChannelStatus.QUIT;
    private ILiveInfoModule.JoinListener mJoinListener;

    LiveTicket getLiveTicket() {
        return mLiveTicket;
    }

    LiveInfo getLiveInfo() {
        return mLiveInfo;
    }

    LiveChannelConstant.ChannelStatus getChannelStatus() {
        return mChannelStatus;
    }

    void setChannelStatus(LiveChannelConstant.ChannelStatus status) {
        KLog.info(TAG, "channel status %s -> %s", mChannelStatus, status);
        mChannelStatus = status;
    }

    /** Joining or joined. */
    boolean isInChannel() {
        return mChannelStatus == LiveChannelConstant.ChannelStatus.JOINING
                || mChannelStatus == LiveChannelConstant.ChannelStatus.JOIN_SUCCESS;
    }

    /**
     * Takes the room of the ticket. A room other than the one held starts with fresh live info;
     * the same room keeps what is known of it.
     */
    synchronized void join(LiveTicket ticket, ILiveInfoModule.JoinListener listener, boolean needJoinChannel) {
        KLog.info(TAG, "join pid=%d, needJoinChannel=%b", ticket.getPresenterUid(), needJoinChannel);
        if (ticket.getPresenterUid() != mLiveInfo.getPresenterUid()) {
            mLiveInfo.reset();
        }
        mLiveTicket.copyFrom(ticket);
        mJoinListener = listener;
        if (mLiveInfo.getPresenterUid() == 0) {
            fillLiveInfo(ticket);
        }
    }

    /**
     * Copies what the ticket knows into the live info, so the room has its anchor before the
     * living info arrives.
     */
    synchronized void fillLiveInfo(ILiveTicket ticket) {
        if (ticket instanceof LiveTicket && !mLiveInfo.isLiveInfoArrived()) {
            mLiveInfo.copyFrom((LiveTicket) ticket);
        }
    }

    void onJoinStart() {
        setChannelStatus(LiveChannelConstant.ChannelStatus.JOINING);
        ILiveInfoModule.JoinListener listener = mJoinListener;
        if (listener != null) {
            listener.onJoinStart();
        }
    }

    void onJoinSuccess() {
        setChannelStatus(LiveChannelConstant.ChannelStatus.JOIN_SUCCESS);
        ILiveInfoModule.JoinListener listener = mJoinListener;
        if (listener != null) {
            listener.onJoinSuccess();
        }
    }

    void leave() {
        setChannelStatus(LiveChannelConstant.ChannelStatus.QUIT);
    }

    synchronized void resetData() {
        mJoinListener = null;
        mLiveTicket.reset();
        mLiveInfo.reset();
        setChannelStatus(LiveChannelConstant.ChannelStatus.QUIT);
    }
}
