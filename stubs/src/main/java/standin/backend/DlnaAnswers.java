/*
 * Part of the backend stand-in (see BackendServer): the lists of the cast pages' menus (live rooms
 * of a game, a presenter's videos, a user's subscriptions) and a video's moment. Rooms and
 * profiles come from anchors.json, videos from dlna.json and videos.json.
 */
package standin.backend;

import com.duowan.HUYA.GetMomentListByUidReq;
import com.duowan.HUYA.GetMomentListByUidRsp;
import com.duowan.HUYA.MomentContentReq;
import com.duowan.HUYA.MomentContentRsp;
import com.duowan.HUYA.MomentInfo;
import com.duowan.HUYA.SubScribeListUserRecItemRsp;
import com.duowan.HUYA.SubscribeToListReq;
import com.duowan.HUYA.UserProfile;
import com.duowan.HUYA.UserRecItem;
import com.duowan.HUYA.UserRecListReq;
import com.duowan.HUYA.UserRecListRsp;
import com.dallevex.nftv.protocol.GetNFTVLiveInfoByUidItem;

import java.util.ArrayList;
import java.util.List;

final class DlnaAnswers implements BackendServer.Area {
    private static final int PAGE_SIZE = 10;

    @Override
    public void register(BackendServer server) {
        server.register("mobileui", "getRecListByGame", call -> {
            UserRecListReq req = call.request(new UserRecListReq());
            List<UserRecItem> items = new ArrayList<>();
            for (GetNFTVLiveInfoByUidItem room : call.data().list("anchors.json", "rooms", GetNFTVLiveInfoByUidItem.class)) {
                if (req.iGameId == 0 || room.tLive.iGameId == req.iGameId) {
                    items.add(item(room));
                }
            }
            // pages count from 1
            UserRecListRsp rsp = new UserRecListRsp();
            rsp.vItems = BackendData.page(items, req.iPageIndex - 1, PAGE_SIZE);
            rsp.iHasMore = BackendData.hasMore(items, req.iPageIndex - 1, PAGE_SIZE) ? 1 : 0;
            return rsp;
        });
        server.register("huyauserui", "getUserSubscribeLiveList", call -> {
            SubscribeToListReq req = call.request(new SubscribeToListReq());
            long user = req.tFrom == null ? 0 : Long.parseLong(req.tFrom.sKey);
            SubScribeListUserRecItemRsp rsp = new SubScribeListUserRecItemRsp();
            rsp.vItems = new ArrayList<>();
            List<long[]> subs = call.state().userList(user, "subscribe");
            synchronized (subs) {
                for (long[] s : subs) {
                    rsp.vItems.add(item(call, s[0]));
                }
            }
            return rsp;
        });
        server.register("moment", "getMomentListByUid", call -> {
            GetMomentListByUidReq req = call.request(new GetMomentListByUidReq());
            List<MomentInfo> moments = new ArrayList<>();
            for (MomentInfo moment : call.data().list("dlna.json", "moments", MomentInfo.class)) {
                if (moment.tVideoInfo.lUid == req.lUid) {
                    moments.add(moment);
                }
            }
            // and the presenter's videos of the video rooms (videos.json), which the cast video room plays by id
            for (VideoAnswers.Video video : call.data().list("videos.json", "videos", VideoAnswers.Video.class)) {
                if (video.lUid == req.lUid) {
                    MomentInfo moment = new MomentInfo();
                    moment.tVideoInfo = VideoAnswers.info(video);
                    moments.add(moment);
                }
            }
            GetMomentListByUidRsp rsp = new GetMomentListByUidRsp();
            rsp.vMoments = BackendData.page(moments, req.iPageIndex - 1, PAGE_SIZE);
            rsp.iHasMore = BackendData.hasMore(moments, req.iPageIndex - 1, PAGE_SIZE) ? 1 : 0;
            return rsp;
        });
        server.register("moment", "getMomentContent", call -> {
            MomentContentReq req = call.request(new MomentContentReq());
            MomentContentRsp rsp = new MomentContentRsp();
            for (MomentInfo moment : call.data().list("dlna.json", "moments", MomentInfo.class)) {
                if (moment.tVideoInfo.lVid == req.lVideoId) {
                    rsp.tMoment = moment;
                }
            }
            // a video of the video rooms (videos.json), which a cast video room opens by its id
            VideoAnswers.Video video = VideoAnswers.video(call.data(), req.lVideoId);
            if (rsp.tMoment == null && video != null) {
                rsp.tMoment = new MomentInfo();
                rsp.tMoment.tVideoInfo = VideoAnswers.info(video);
            }
            return rsp;
        });
    }

    private static UserRecItem item(GetNFTVLiveInfoByUidItem room) {
        UserRecItem item = new UserRecItem();
        item.lUid = room.tLive.lUid;
        item.sNickName = room.tLive.sNick;
        item.sAvatarUrl = room.tLive.sAvatarUrl;
        item.sGameName = room.tLive.sGameName;
        item.sCoverUrl = room.tLive.sScreenshot;
        item.sLiveIntro = room.tLive.sIntroduction;
        return item;
    }

    /** A subscribed presenter: the live room when there is one, else the profile. */
    private static UserRecItem item(WupCall call, long uid) {
        for (GetNFTVLiveInfoByUidItem room : call.data().list("anchors.json", "rooms", GetNFTVLiveInfoByUidItem.class)) {
            if (room.tLive.lUid == uid) {
                return item(room);
            }
        }
        UserRecItem item = new UserRecItem();
        item.lUid = uid;
        for (UserProfile p : call.data().list("anchors.json", "profiles", UserProfile.class)) {
            if (p.tUserBase.lUid == uid) {
                item.sNickName = p.tUserBase.sNickName;
                item.sAvatarUrl = p.tUserBase.sAvatarUrl;
            }
        }
        return item;
    }
}
