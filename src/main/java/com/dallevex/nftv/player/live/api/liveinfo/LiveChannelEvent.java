/*
 * Groups the event classes for live-room state. Most have no fields and signal by their type
 * alone. The others carry the channel ids that were left, the live info at begin or on change, or
 * the presenter's profile and notice.
 */
package com.dallevex.nftv.player.live.api.liveinfo;

import com.duowan.HUYA.BeginLiveNotice;
import com.duowan.HUYA.UserProfile;

/**
 * 直播间的一些状态上报，所有模块都需要关注和接收的事件
 */
public class LiveChannelEvent {

    public static class onNullLiveInfo {
    }

    public static class OnAnchorDiving {
    }

    public static class onAchorReturnBack {
    }

    public static class OnJoinChannelSuccess {
    }

    public static class OnLeaveChannel {
        public final long sid;
        public final long subSid;
        public final long presenterUid;

        public OnLeaveChannel(long sid, long subSid, long presenterUid) {
            this.sid = sid;
            this.subSid = subSid;
            this.presenterUid = presenterUid;
        }
    }


    public static class OnLiveBegin {
        public final ILiveInfo liveInfo;

        public OnLiveBegin(ILiveInfo liveInfo) {
            this.liveInfo = liveInfo;
        }
    }

    public static class OnLiveEnd {
    }

    /**
     * Holds both the old and the new info so receivers can compare them; isFromBeginNotice starts
     * false and, unlike the final info fields, can be set after construction.
     */
    public static class OnLiveInfoChange {
        public final ILiveInfo liveInfo;
        public final ILiveInfo mOldInfo;
        public boolean isFromBeginNotice = false;

        public OnLiveInfoChange(ILiveInfo oldLiveInfo, ILiveInfo newLiveInfo) {
            this.liveInfo = newLiveInfo;
            this.mOldInfo = oldLiveInfo;
        }
    }

    /**
     * mIsFromBeginNotice comes from the constructor argument but stays non-final, so it can be
     * changed later.
     */
    public static class OnGetLivingInfo {
        public final ILiveInfo liveInfo;
        public boolean mIsFromBeginNotice = false;

        public OnGetLivingInfo(ILiveInfo liveInfo, boolean isFromBeginNotice) {
            this.liveInfo = liveInfo;
            this.mIsFromBeginNotice = isFromBeginNotice;
        }
    }

    /**
     * Both fields are public and mutable, unlike the final fields in the other events.
     */
    public static class PresenterInfo {
        public BeginLiveNotice notice;
        public UserProfile userProfile;

        public PresenterInfo(UserProfile userProfile, BeginLiveNotice notice) {
            this.userProfile = userProfile;
            this.notice = notice;
        }
    }

    /**
     * 权限错误通知
     */
    public static class OnPermissionError {
    }

    public static class OnNoSupport {
    }

}
