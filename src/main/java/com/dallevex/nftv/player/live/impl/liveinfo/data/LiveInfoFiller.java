/*
 * Copies server responses into a LiveInfo. The response overload sets the living flags, stream
 * settings and notice. Only while the room is living, it then passes the begin-live notice to the
 * notice overload, which finds the presenter's stream to get channel ids and copies presenter,
 * game and display fields. The user-profile overload fills the presenter name and, when the room
 * is not living, the game id.
 */
package com.dallevex.nftv.player.live.impl.liveinfo.data;

import android.text.TextUtils;

import com.duowan.HUYA.BeginLiveNotice;
import com.duowan.HUYA.GetNFTVLivingInfoRsp;
import com.duowan.HUYA.StreamInfo;
import com.duowan.HUYA.UserProfile;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.player.live.api.liveinfo.VideoStyle;
import com.dallevex.nftv.protocol.PresenterBase;
import com.dallevex.nftv.protocol.UserBase;

import java.util.ArrayList;

public class LiveInfoFiller {

    public static void fill(LiveInfo liveInfo, GetNFTVLivingInfoRsp source) {

        // Only a living flag of exactly 1 counts as living; any other value makes both flags
        // false.
        liveInfo.setIsLiving(source.getBIsLiving() == 1);

        liveInfo.setBeginLiving(source.getBIsLiving() == 1);

        // Every response handled here clears the permission-forbid flag.
        liveInfo.authNotAllow(false);

        liveInfo.setTStreamSettingNotice(source.getTStreamSettingNotice());

        BeginLiveNotice notice = source.getTNotice();
        if (notice != null) {
            // The notice's presenter uid is taken only when no uid is set yet, so the stream
            // lookup in the notice fill has a uid to match. For example, a stored uid of 0 and a
            // notice uid of 5 give 5 before the lookup. A uid that is already set is kept for that
            // lookup.
            if (liveInfo.getPresenterUid() == 0) {
                KLog.debug("LiveTicket", "setPresenterUid = " + source.getTNotice().getLPresenterUid());
                liveInfo.setPresenterUid(source.getTNotice().getLPresenterUid());
            }
            if (notice.getIRoomId() != 0) {
                liveInfo.setRoomId(notice.getIRoomId());
            }
        }
        liveInfo.setTNotice(source.getTNotice());

        if (source.getBIsLiving() == 1) {
            fill(liveInfo, source.getTNotice());
        } else {
            // When the room is not living, both channel ids go to 0. setSubSid stores 0 unchanged
            // because it is not negative.
            liveInfo.setSubSid(0);
            liveInfo.setSid(0);
        }

    }


    /**
     * 查找对应主播的Stream Info
     */
    public static StreamInfo getStreamInfo(BeginLiveNotice notice, long uid) {
        // Returns the first stream, in list order, whose presenter uid equals uid. Returns null
        // when the list is empty or nothing matches. notice must not be null.
        ArrayList<StreamInfo> streamInfos = notice.getVStreamInfo();

        if (!FP.empty(streamInfos)) {
            for (StreamInfo streamInfo : streamInfos) {
                if (streamInfo.getLPresenterUid() == uid) {
                    return streamInfo;
                }
            }
        }
        return null;
    }


    /**
     * fill source notice
     */
    public static void fill(LiveInfo liveInfo, BeginLiveNotice notice) {
        KLog.debug("LiveInfoFiller", "fill screenType %d,sourceType %d", notice.getIScreenType(), notice.getISourceType());
        long sid = 0;
        long subSid = 0;

        // The lookup uses the presenter uid held before this call. That uid is overwritten with
        // the notice's own further down, so moving that line above this one would change which
        // stream is matched.
        StreamInfo streamInfo = getStreamInfo(notice, liveInfo.getPresenterUid());
        if (streamInfo != null) {
            sid = streamInfo.getLChannelId();
            subSid = streamInfo.getLSubChannelId();
        }

        // The sid is replaced only by a nonzero id. A zero id, or no matching stream, stores the
        // current sid back. The sub channel id below follows the same rule.
        if (sid != 0) {
            liveInfo.setSid(sid);
        } else {
            liveInfo.setSid(liveInfo.getSid());
        }

        if (subSid != 0) {
            liveInfo.setSubSid(subSid);
        } else {
            liveInfo.setSubSid(liveInfo.getSubSid());
        }
        KLog.debug("LiveTicket", "setPresenterUid = " + notice.getLPresenterUid());
        liveInfo.setPresenterUid(notice.getLPresenterUid());

        liveInfo.setLiveId(notice.getLLiveId());

        liveInfo.setGameId(notice.getIGameId());

        // An empty nick keeps the presenter name already stored.
        if (!FP.empty(notice.getSNick())) {
            liveInfo.setPresenterName(notice.getSNick());
        }
        liveInfo.setScreenType(notice.getIScreenType());

        liveInfo.setSourceType(notice.getISourceType());

        liveInfo.setVideoStyle(new VideoStyle(notice.getLLiveCompatibleFlag()));

        liveInfo.setLiveDesc(notice.getSLiveDesc());

        liveInfo.setGameName(notice.getSGameName());

        // A room id of 0 counts as absent and does not overwrite the stored one.
        if (notice.getIRoomId() != 0) {
            liveInfo.setRoomId(notice.getIRoomId());
        }
    }

    /**
     * fill user profile
     */
    public static void fill(LiveInfo liveInfo, UserProfile userProfile) {
        // A null profile leaves liveInfo untouched.
        if (userProfile == null) {
            return;
        }

        String presenterName = "";

        PresenterBase base = userProfile.getTPresenterBase();

        String PresenterBaseName = null;

        if (base != null && !FP.empty(base.getSPresenterName())) {
            PresenterBaseName = base.getSPresenterName();
        }
        if (PresenterBaseName != null) {
            presenterName = PresenterBaseName;
        }

        UserBase userBase = userProfile.getTUserBase();

        // The user nick is used only when the presenter base gave no non-empty name. For example,
        // an empty presenter name and nick "A" give "A". With no user base either, the name is set
        // to the empty string.
        if (userBase != null && TextUtils.isEmpty(presenterName)) {
            presenterName = userBase.getSNickName();
        }
        liveInfo.setPresenterName(presenterName);

        //fill game id
        if (!liveInfo.isLiving() && userProfile.getTRecentLive() != null) {
            liveInfo.setGameId(userProfile.getTRecentLive().getIGameId());
        }
    }

}
