/*
 * Part of the backend stand-in (see BackendServer): user profiles, subscriptions and the live
 * state of anchors (data in resources/backend/anchors.json, made from the rooms of live.json and
 * home_lists.json and the anchors not living; subscriptions are kept per user in the server's
 * state).
 */
package standin.backend;

import com.duowan.HUYA.UserId;
import com.duowan.HUYA.UserProfile;
import com.dallevex.nftv.protocol.GetNFTVLiveInfoByUidItem;
import com.dallevex.nftv.protocol.GetNFTVLiveInfoByUidReq;
import com.dallevex.nftv.protocol.GetNFTVLiveInfoByUidRsp;
import com.dallevex.nftv.protocol.GetNFTVSubscribeGuessULikeReq;
import com.dallevex.nftv.protocol.GetNFTVSubscribeGuessULikeRsp;
import com.dallevex.nftv.protocol.GetNFTVSubscribeOfflineListItem;
import com.dallevex.nftv.protocol.GetNFTVSubscribeOfflineListReq;
import com.dallevex.nftv.protocol.GetNFTVSubscribeOfflineListRsp;
import com.dallevex.nftv.protocol.GetNFTVSubscribeUserListReq;
import com.dallevex.nftv.protocol.GetNFTVSubscribeUserListRsp;
import com.dallevex.nftv.protocol.GetUserProfileBatchReq;
import com.dallevex.nftv.protocol.GetUserProfileBatchRsp;
import com.dallevex.nftv.protocol.GetUserProfileReq;
import com.dallevex.nftv.protocol.GetUserProfileRsp;
import com.dallevex.nftv.protocol.ModRelationReq;
import com.dallevex.nftv.protocol.ModRelationRsp;
import com.dallevex.nftv.protocol.NFTVSubscribeLiveItem;
import com.dallevex.nftv.protocol.NFTVSubscribeRelation;
import com.dallevex.nftv.protocol.NFTVSubscribeUserItem;
import com.dallevex.nftv.protocol.PresenterBase;
import com.dallevex.nftv.protocol.SubscribeStatusReq;
import com.dallevex.nftv.protocol.SubscribeStatusResp;
import com.dallevex.nftv.protocol.TVListItem;
import com.dallevex.nftv.protocol.UserBase;
import com.dallevex.nftv.protocol.UserHistoryData;
import com.dallevex.nftv.protocol.VideoInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Profiles: the anchors of the data file, and for any other uid a plain user profile made from
 * the uid. A user's subscriptions (anchor uid and time in seconds) live in userList(uid,
 * "subscribe"), newest first.
 */
final class UserAnswers implements BackendServer.Area {

    private static final String DATA = "anchors.json";
    private static final int GUESS_LIKE_COUNT = 8;

    @Override
    public void register(BackendServer server) {
        server.register("nftvui", "getUserProfile", call -> {
            GetUserProfileRsp rsp = new GetUserProfileRsp();
            rsp.tUserProfile = profile(call, call.request(new GetUserProfileReq()).lUid);
            return rsp;
        });
        server.register("nftvui", "getUserProfileBatch", call -> {
            GetUserProfileBatchReq req = call.request(new GetUserProfileBatchReq());
            GetUserProfileBatchRsp rsp = new GetUserProfileBatchRsp();
            rsp.vUserProfile = new ArrayList<>();
            if (req.vUid != null) {
                for (Long uid : req.vUid) {
                    rsp.vUserProfile.add(profile(call, uid));
                }
            }
            return rsp;
        });
        server.register("huyauserui", "addSubscribe", call -> {
            ModRelationReq req = call.request(new ModRelationReq());
            List<long[]> subs = subscriptions(call, userOf(req.tId));
            if (anchor(call, req.lUid) == null) {
                throw new BackendError(2, message("主播不存在"));
            }
            synchronized (subs) {
                subs.removeIf(s -> s[0] == req.lUid);
                subs.add(0, new long[]{req.lUid, System.currentTimeMillis() / 1000});
            }
            return new ModRelationRsp();
        });
        server.register("huyauserui", "delSubscribe", call -> {
            ModRelationReq req = call.request(new ModRelationReq());
            List<long[]> subs = subscriptions(call, userOf(req.tId));
            synchronized (subs) {
                subs.removeIf(s -> s[0] == req.lUid);
            }
            return new ModRelationRsp();
        });
        server.register("liveui", "getSubscribeStatus", call -> {
            SubscribeStatusReq req = call.request(new SubscribeStatusReq());
            long user = req.tFrom == null ? 0 : parse(req.tFrom.sKey);
            long anchor = req.tTo == null ? 0 : parse(req.tTo.sKey);
            SubscribeStatusResp rsp = new SubscribeStatusResp();
            rsp.iStatus = user > 0 && subscribedTime(call, user, anchor) >= 0 ? 1 : 0;
            rsp.iSubscribedCount = profile(call, anchor).tUserBase.iSubscribedCount;
            return rsp;
        });
        server.register("nftvui", "getNFTVSubscribeUserList", call -> {
            GetNFTVSubscribeUserListReq req = call.request(new GetNFTVSubscribeUserListReq());
            // The account's subscriptions, then those kept on the device.
            Set<Long> uids = new LinkedHashSet<>();
            if (req.lUid > 0) {
                List<long[]> subs = subscriptions(call, req.lUid);
                synchronized (subs) {
                    for (long[] s : subs) {
                        uids.add(s[0]);
                    }
                }
            }
            if (req.vUid != null) {
                uids.addAll(req.vUid);
            }
            GetNFTVSubscribeUserListRsp rsp = new GetNFTVSubscribeUserListRsp();
            rsp.vLive = new ArrayList<>();
            rsp.vUser = new ArrayList<>();
            for (long uid : uids) {
                NFTVSubscribeRelation relation = new NFTVSubscribeRelation();
                relation.iSubscribeToTime = (int) Math.max(0, subscribedTime(call, req.lUid, uid));
                GetNFTVLiveInfoByUidItem room = room(call, uid);
                if (room != null) {
                    NFTVSubscribeLiveItem item = new NFTVSubscribeLiveItem();
                    item.tLive = room.tLive;
                    item.vStreamInfo = room.vStreamInfo;
                    item.tRelation = relation;
                    rsp.vLive.add(item);
                } else {
                    NFTVSubscribeUserItem item = new NFTVSubscribeUserItem();
                    item.tUserProfile = profile(call, uid);
                    item.tRelation = relation;
                    rsp.vUser.add(item);
                }
            }
            return rsp;
        });
        server.register("nftvui", "getNFTVSubscribeOfflineList", call -> {
            // Each anchor with her latest video; one with none gets her name alone.
            GetNFTVSubscribeOfflineListReq req = call.request(new GetNFTVSubscribeOfflineListReq());
            GetNFTVSubscribeOfflineListRsp rsp = new GetNFTVSubscribeOfflineListRsp();
            rsp.vList = new ArrayList<>();
            if (req.vOffLineUids != null) {
                for (Long uid : req.vOffLineUids) {
                    GetNFTVSubscribeOfflineListItem item = new GetNFTVSubscribeOfflineListItem();
                    VideoAnswers.Video latest = VideoAnswers.latest(call.data(), uid);
                    item.tItem = latest != null ? VideoAnswers.info(latest) : new VideoInfo();
                    item.tItem.lUid = uid;
                    item.tItem.sNickName = profile(call, uid).tUserBase.sNickName;
                    rsp.vList.add(item);
                }
            }
            return rsp;
        });
        server.register("nftvui", "getNFTVLiveInfoListsByUids", call -> {
            GetNFTVLiveInfoByUidReq req = call.request(new GetNFTVLiveInfoByUidReq());
            GetNFTVLiveInfoByUidRsp rsp = new GetNFTVLiveInfoByUidRsp();
            rsp.vItem = new ArrayList<>();
            for (GetNFTVLiveInfoByUidItem room : call.data().list(DATA, "rooms", GetNFTVLiveInfoByUidItem.class)) {
                if (req.vUids != null && req.vUids.contains(room.tLive.lUid)) {
                    rsp.vItem.add(room);
                }
            }
            return rsp;
        });
        server.register("nftvui", "getNFTVSubscribeGuessULike", call -> {
            GetNFTVSubscribeGuessULikeReq req = call.request(new GetNFTVSubscribeGuessULikeReq());
            Set<Long> known = new HashSet<>();
            if (req.vLocalSubscr != null) {
                known.addAll(req.vLocalSubscr);
            }
            // A logged-out user (id 0) is guessed for too, from the device's subscriptions alone.
            List<long[]> subs = userOf(req.tId) > 0 ? subscriptions(call, userOf(req.tId)) : new ArrayList<>();
            synchronized (subs) {
                for (long[] s : subs) {
                    known.add(s[0]);
                }
            }
            Set<Integer> watchedGames = new HashSet<>();
            if (req.vHistory != null) {
                for (UserHistoryData h : req.vHistory) {
                    watchedGames.add(h.iGameId);
                }
            }
            // Rooms of the games the user watched come first.
            List<GetNFTVLiveInfoByUidItem> rooms = call.data().list(DATA, "rooms", GetNFTVLiveInfoByUidItem.class);
            rooms.sort((a, b) -> Boolean.compare(!watchedGames.contains(a.tLive.iGameId), !watchedGames.contains(b.tLive.iGameId)));
            GetNFTVSubscribeGuessULikeRsp rsp = new GetNFTVSubscribeGuessULikeRsp();
            rsp.vList = new ArrayList<>();
            for (GetNFTVLiveInfoByUidItem room : rooms) {
                if (!known.contains(room.tLive.lUid) && rsp.vList.size() < GUESS_LIKE_COUNT) {
                    rsp.vList.add(card(room));
                }
            }
            return rsp;
        });
    }

    private static long userOf(UserId id) {
        return id == null ? 0 : id.lUid;
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static ModRelationRsp message(String text) {
        ModRelationRsp rsp = new ModRelationRsp();
        rsp.sMessage = text;
        return rsp;
    }

    /** The subscriptions of a logged-in user; anonymous callers are refused. */
    private static List<long[]> subscriptions(WupCall call, long user) throws BackendError {
        if (user <= 0) {
            throw new BackendError(1, message("请先登录"));
        }
        return call.state().userList(user, "subscribe");
    }

    /** When the user subscribed to the anchor, in seconds; -1 if not. */
    private static long subscribedTime(WupCall call, long user, long anchor) {
        if (user <= 0) {
            return -1;
        }
        List<long[]> subs = call.state().userList(user, "subscribe");
        synchronized (subs) {
            for (long[] s : subs) {
                if (s[0] == anchor) {
                    return s[1];
                }
            }
        }
        return -1;
    }

    private static UserProfile anchor(WupCall call, long uid) {
        for (UserProfile p : call.data().list(DATA, "profiles", UserProfile.class)) {
            if (p.tUserBase.lUid == uid) {
                return p;
            }
        }
        return null;
    }

    private static UserProfile profile(WupCall call, long uid) {
        UserProfile p = anchor(call, uid);
        if (p != null) {
            return p;
        }
        p = new UserProfile();
        p.tUserBase = new UserBase();
        p.tUserBase.lUid = uid;
        p.tUserBase.lYYId = uid % 1000000000L;
        p.tUserBase.sNickName = "用户" + (uid % 100000);
        p.tPresenterBase = new PresenterBase();
        return p;
    }

    private static GetNFTVLiveInfoByUidItem room(WupCall call, long uid) {
        for (GetNFTVLiveInfoByUidItem room : call.data().list(DATA, "rooms", GetNFTVLiveInfoByUidItem.class)) {
            if (room.tLive.lUid == uid) {
                return room;
            }
        }
        return null;
    }

    private static TVListItem card(GetNFTVLiveInfoByUidItem room) {
        TVListItem item = new TVListItem();
        item.lUid = room.tLive.lUid;
        item.sNick = room.tLive.sNick;
        item.sTitle = room.tLive.sIntroduction;
        item.sCoverUrl = room.tLive.sScreenshot;
        item.sActorUrl = room.tLive.sAvatarUrl;
        item.iAttendeeCount = room.tLive.iAttendeeCount;
        item.vStreamInfo = room.vStreamInfo;
        item.sAction = "http://m.dallevex.com/999999999?hyaction=live&liveuid=" + room.tLive.lUid;
        return item;
    }
}
