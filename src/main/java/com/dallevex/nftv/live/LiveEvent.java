/*
 * Plain value classes that carry live-room notifications: a status change, a selected live item
 * with its optional stream list, an exit-room flag and a chosen bitrate. Apart from
 * OnLivingStatusChanged.mValue, their fields are set only by the constructors.
 */
package com.dallevex.nftv.live;

import com.duowan.HUYA.SimpleStreamInfo;
import com.dallevex.nftv.live.status.LivingStatus;
import com.dallevex.nftv.protocol.GameLiveInfo;

import java.util.ArrayList;

public class LiveEvent {


    /**
     * 直播状态变化
     */
    public static class OnLivingStatusChanged {
        public LivingStatus mStatus;
        /**
         * The constructor does not set this field, so it stays null unless a caller assigns it.
         */
        public String mValue;

        public OnLivingStatusChanged(LivingStatus status) {
            mStatus = status;
        }

    }

    /**
     * 选中内容响应
     */
    public static class LivingSelectEvent {
        public final GameLiveInfo mGameLiveInfo;

        public final ArrayList<SimpleStreamInfo> mStreamList; // 用于播放多清晰度

        public LivingSelectEvent(GameLiveInfo gameLiveInfo, ArrayList<SimpleStreamInfo> streamInfoArrayList) {
            this.mGameLiveInfo = gameLiveInfo;
            this.mStreamList = streamInfoArrayList;
        }

        public LivingSelectEvent(GameLiveInfo gameLiveInfo) {
            this.mGameLiveInfo = gameLiveInfo;
            // Without a stream list, mStreamList is null rather than empty, and readers must check
            // for null.
            this.mStreamList = null;
        }
    }

    /**
     * 通知Live退出直播间
     */
    public static class LiveRoomEvent {
        public final boolean exitRoom;

        public LiveRoomEvent(boolean exitRoom) {
            this.exitRoom = exitRoom;
        }
    }

    public static class BitrateChoiceEvent {
        public final int bitrate;

        public BitrateChoiceEvent(int bitrate) {
            this.bitrate = bitrate;
        }
    }
}
