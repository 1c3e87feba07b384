/*
 * Part of the backend stand-in (see BackendServer): the tablet program's answers (data in
 * resources/backend/pad.json): home page (banners and a row per game), categories and their
 * games, live lists by game, search (presenters, live rooms, games, hot and associated words),
 * a room's living info and stream token, user info, subscriptions (the store the TV's
 * getSubscribeStatus reads) and watched rooms by presenter; a message sent in a room is pushed back to the room's
 * push links (PadPushServer, reached through the redirect of "/push").
 */
package standin.backend;

import com.duowan.HUYA.Activity;
import com.duowan.HUYA.AllGameMd5Info;
import com.duowan.HUYA.BeginLiveNotice;
import com.duowan.HUYA.CategoryInfo;
import com.duowan.HUYA.DBUserInfo;
import com.duowan.HUYA.GameChangeInfo;
import com.duowan.HUYA.GameFixInfo;
import com.duowan.HUYA.GameLiveInfo;
import com.duowan.HUYA.GetAssociateKeyWordReq;
import com.duowan.HUYA.GetAssociateKeyWordRsp;
import com.duowan.HUYA.GetCdnTokenReq;
import com.duowan.HUYA.GetCdnTokenRsp;
import com.duowan.HUYA.GetLivePageInfoReq;
import com.duowan.HUYA.GetLivePageInfoRsp;
import com.duowan.HUYA.GetLivingInfoReq;
import com.duowan.HUYA.GetLivingInfoRsp;
import com.duowan.HUYA.GetMyAllCategoryGameRsp;
import com.duowan.HUYA.GetPresenterPageInfoReq;
import com.duowan.HUYA.GetPresenterPageInfoRsp;
import com.duowan.HUYA.GetResultByKeyWordReq;
import com.duowan.HUYA.GetResultByKeyWordRsp;
import com.duowan.HUYA.GetUserCardPackageResp;
import com.duowan.HUYA.GetWebdbUserInfoReq;
import com.duowan.HUYA.GetWebdbUserInfoRsp;
import com.duowan.HUYA.LiveChannelInfo;
import com.duowan.HUYA.LiveInfoByUidReq;
import com.duowan.HUYA.LiveInfoByUidRsp;
import com.duowan.HUYA.MGetHomePageDataRsp;
import com.duowan.HUYA.MGetLiveListReq;
import com.duowan.HUYA.MGetLiveListRsp;
import com.duowan.HUYA.MHotRecTheme;
import com.duowan.HUYA.MapGameFixInfo;
import com.duowan.HUYA.MessageNotice;
import com.duowan.HUYA.PresenterActivity;
import com.duowan.HUYA.SMGetFinalHotKeywordsRsp;
import com.duowan.HUYA.SSGameInfo;
import com.duowan.HUYA.SSPresenterInfo;
import com.duowan.HUYA.SendMessageReq;
import com.duowan.HUYA.SendMessageRsp;
import com.duowan.HUYA.BannerItem;
import com.duowan.HUYA.SubscribeReq;
import com.duowan.HUYA.SubscribeResp;
import com.duowan.HUYA.SubscribeToListReq;
import com.duowan.HUYA.SubscribeToPresenterListResp;
import com.duowan.HUYA.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class PadAnswers implements BackendServer.Area {

    private static final String DATA = "pad.json";
    private static final int HOME_ROW_SIZE = 4;

    /** A game of the data: its id, name and picture. */
    static final class Game {
        int iGameId;
        String sGameFullName;
        String sImageUrl;
    }

    /** A category of the data: its id, name and the ids of its games. */
    static final class Category {
        int iCategoryId;
        String sCategoryName;
        List<Integer> games;
    }

    /** One push server for the process: each start of the stand-in would otherwise leave one listening. */
    private static PadPushServer sPush;

    private static synchronized PadPushServer push() {
        if (sPush == null) {
            sPush = new PadPushServer();
        }
        return sPush;
    }

    @Override
    public void register(BackendServer server) {
        server.registerPath("/push", exchange -> {
            exchange.getResponseHeaders().set("Location", "http://127.0.0.1:" + push().getPort() + "/push");
            BackendServer.send(exchange, 307, new byte[0]);
        });
        server.register("liveui", "sendMessage", call -> {
            SendMessageReq req = call.request(new SendMessageReq());
            MessageNotice notice = new MessageNotice();
            notice.tUserInfo = new UserInfo();
            notice.tUserInfo.lUid = req.tUserId == null ? 0 : req.tUserId.lUid;
            notice.sContent = req.sContent;
            push().push(req.lTid, req.lSid, notice);
            return new SendMessageRsp();
        });
        server.register("liveui", "getMobileHomePageData", call -> {
            MGetHomePageDataRsp rsp = new MGetHomePageDataRsp();
            rsp.vBanner = new ArrayList<>(call.data().list(DATA, "banners", BannerItem.class));
            rsp.vHotRecThemes = new ArrayList<>();
            List<BeginLiveNotice> rooms = rooms(call);
            for (Game game : call.data().list(DATA, "games", Game.class)) {
                MHotRecTheme theme = new MHotRecTheme();
                theme.sName = game.sGameFullName;
                theme.sIcon = game.sImageUrl;
                theme.sAction = "live?item_id=" + game.iGameId;
                theme.vLives = new ArrayList<>();
                for (BeginLiveNotice room : rooms) {
                    if (room.iGameId == game.iGameId && theme.vLives.size() < HOME_ROW_SIZE) {
                        theme.vLives.add(gameLive(room));
                    }
                }
                if (!theme.vLives.isEmpty()) {
                    rsp.vHotRecThemes.add(theme);
                }
            }
            return rsp;
        });
        server.register("mobileui", "getMyAllCategoryGame", call -> {
            GetMyAllCategoryGameRsp rsp = new GetMyAllCategoryGameRsp();
            rsp.vCategoryInfo = new ArrayList<>();
            for (Category category : call.data().list(DATA, "categories", Category.class)) {
                CategoryInfo info = new CategoryInfo();
                info.iCategoryId = category.iCategoryId;
                info.sCategoryName = category.sCategoryName;
                info.vCategoryGameList = new ArrayList<>();
                for (int id : category.games) {
                    GameChangeInfo change = new GameChangeInfo();
                    change.iGameId = id;
                    info.vCategoryGameList.add(change);
                }
                rsp.vCategoryInfo.add(info);
            }
            rsp.tAllGameMd5Info = new AllGameMd5Info();
            rsp.tAllGameMd5Info.tMapGameFixInfo = new MapGameFixInfo();
            rsp.tAllGameMd5Info.tMapGameFixInfo.mGameFixInfo = new HashMap<>();
            for (Game game : call.data().list(DATA, "games", Game.class)) {
                GameFixInfo fix = new GameFixInfo();
                fix.sGameFullName = game.sGameFullName;
                fix.sImageUrl = game.sImageUrl;
                rsp.tAllGameMd5Info.tMapGameFixInfo.mGameFixInfo.put(game.iGameId, fix);
            }
            return rsp;
        });
        server.register("liveui", "getMLiveList", call -> {
            MGetLiveListReq req = call.request(new MGetLiveListReq());
            List<GameLiveInfo> lives = new ArrayList<>();
            for (BeginLiveNotice room : rooms(call)) {
                // game 0 is every game
                if (req.iSectionId == 0 || room.iGameId == req.iSectionId) {
                    lives.add(gameLive(room));
                }
            }
            MGetLiveListRsp rsp = new MGetLiveListRsp();
            rsp.vLives = BackendData.page(lives, req.iPage, req.iPageSize);
            rsp.iTotalCount = lives.size();
            return rsp;
        });
        server.register("liveui", "getResultByKeyWord", call -> {
            GetResultByKeyWordReq req = call.request(new GetResultByKeyWordReq());
            List<SSPresenterInfo> presenters = presenters(call, req.sKeyWord);
            List<LiveChannelInfo> lives = lives(call, req.sKeyWord);
            GetResultByKeyWordRsp rsp = new GetResultByKeyWordRsp();
            rsp.vPresenterInfo = BackendData.page(presenters, req.iPresentFirstPageNum - 1, req.iPresentPageSize);
            rsp.iPresentTotalNum = presenters.size();
            rsp.vSubChannelInfo = BackendData.page(lives, req.iLiveFirstPageNum - 1, req.iLivePageSize);
            rsp.iLiveTotalNum = lives.size();
            rsp.vGameInfo = new ArrayList<>();
            for (Game game : BackendData.search(call.data().list(DATA, "games", Game.class), req.sKeyWord, g -> g.sGameFullName)) {
                SSGameInfo info = new SSGameInfo();
                info.iGameId = game.iGameId;
                info.sGameName = game.sGameFullName;
                info.sImgUrl = game.sImageUrl;
                rsp.vGameInfo.add(info);
            }
            return rsp;
        });
        server.register("liveui", "getLivePageInfo", call -> {
            GetLivePageInfoReq req = call.request(new GetLivePageInfoReq());
            List<LiveChannelInfo> lives = lives(call, req.sCacheId);
            GetLivePageInfoRsp rsp = new GetLivePageInfoRsp();
            rsp.vLiveInfo = BackendData.page(lives, req.iPageNum, req.iPageSize);
            rsp.iTotalNum = lives.size();
            return rsp;
        });
        server.register("liveui", "getPresenterPageInfo", call -> {
            GetPresenterPageInfoReq req = call.request(new GetPresenterPageInfoReq());
            List<SSPresenterInfo> presenters = presenters(call, req.sCacheId);
            GetPresenterPageInfoRsp rsp = new GetPresenterPageInfoRsp();
            rsp.vPresenterInfo = BackendData.page(presenters, req.iPageNum, req.iPageSize);
            rsp.iTotalNum = presenters.size();
            return rsp;
        });
        server.register("liveui", "getFinalHotKeywords", call -> {
            SMGetFinalHotKeywordsRsp rsp = new SMGetFinalHotKeywordsRsp();
            rsp.vHotKeys = new ArrayList<>(call.data().list(DATA, "hotKeys", String.class));
            return rsp;
        });
        server.register("liveui", "getAssociateKeyWord", call -> {
            GetAssociateKeyWordReq req = call.request(new GetAssociateKeyWordReq());
            Set<String> words = new LinkedHashSet<>();
            for (BeginLiveNotice room : rooms(call)) {
                words.add(room.sNick);
                words.add(room.sGameName);
            }
            GetAssociateKeyWordRsp rsp = new GetAssociateKeyWordRsp();
            rsp.vAssociateWords = BackendData.search(new ArrayList<>(words), req.sKeyWord, w -> w);
            return rsp;
        });
        server.register("liveui", "getLivingInfo", call -> {
            GetLivingInfoReq req = call.request(new GetLivingInfoReq());
            GetLivingInfoRsp rsp = new GetLivingInfoRsp();
            for (BeginLiveNotice room : rooms(call)) {
                if (room.lChannelId == req.lTopSid && room.lSubChannelId == req.lSubSid) {
                    rsp.bIsLiving = 1;
                    rsp.tNotice = room;
                }
            }
            return rsp;
        });
        server.register("liveui", "getCdnTokenInfo", call -> {
            GetCdnTokenReq req = call.request(new GetCdnTokenReq());
            GetCdnTokenRsp rsp = new GetCdnTokenRsp();
            long time = System.currentTimeMillis() / 1000 + 600;
            rsp.stream_name = req.stream_name;
            rsp.flv_anti_code = "wsTime=" + Long.toHexString(time) + "&wsSecret="
                    + Integer.toHexString((req.stream_name + req.cdn_type + time).hashCode());
            return rsp;
        });
        server.register("liveui", "getWebdbUserInfo", call -> {
            GetWebdbUserInfoReq req = call.request(new GetWebdbUserInfoReq());
            GetWebdbUserInfoRsp rsp = new GetWebdbUserInfoRsp();
            rsp.tUserInfo = new DBUserInfo();
            rsp.tUserInfo.sNick = "用户" + (req.lUid % 100000);
            for (BeginLiveNotice room : rooms(call)) {
                if (room.lPresenterUid == req.lUid) {
                    rsp.tUserInfo.sNick = room.sNick;
                    rsp.tUserInfo.sHdlogo = room.sAvatarUrl;
                }
            }
            return rsp;
        });
        server.register("liveui", "subscribe", call -> {
            SubscribeReq req = call.request(new SubscribeReq());
            long user = parse(req.tFrom == null ? null : req.tFrom.sKey);
            long presenter = parse(req.tTo == null ? null : req.tTo.sKey);
            if (user <= 0) {
                throw new BackendError(1, null);
            }
            List<long[]> subs = call.state().userList(user, "subscribe");
            synchronized (subs) {
                subs.removeIf(s -> s[0] == presenter);
                if (req.iAction == 1) {
                    subs.add(0, new long[]{presenter, System.currentTimeMillis() / 1000});
                }
            }
            SubscribeResp rsp = new SubscribeResp();
            rsp.iAction = req.iAction;
            rsp.tTo = new Activity();
            rsp.tTo.iType = req.tTo.iType;
            rsp.tTo.sKey = req.tTo.sKey;
            return rsp;
        });
        server.register("liveui", "getSubscribeToPresenterList", call -> {
            SubscribeToListReq req = call.request(new SubscribeToListReq());
            long user = parse(req.tFrom == null ? null : req.tFrom.sKey);
            SubscribeToPresenterListResp rsp = new SubscribeToPresenterListResp();
            rsp.vKeys = new ArrayList<>();
            List<long[]> subs = call.state().userList(user, "subscribe");
            synchronized (subs) {
                for (long[] s : subs) {
                    rsp.vKeys.add(presenter(call, s[0]));
                }
            }
            return rsp;
        });
        server.register("liveui", "getLiveInfoListsByUids", call -> {
            LiveInfoByUidReq req = call.request(new LiveInfoByUidReq());
            LiveInfoByUidRsp rsp = new LiveInfoByUidRsp();
            rsp.vGameLiveInfos = new ArrayList<>();
            for (BeginLiveNotice room : rooms(call)) {
                if (req.vUids != null && req.vUids.contains(room.lPresenterUid)) {
                    rsp.vGameLiveInfos.add(gameLive(room));
                }
            }
            return rsp;
        });
        server.register("liveui", "getUserCardPackage", call -> {
            GetUserCardPackageResp rsp = new GetUserCardPackageResp();
            rsp.vUserCardItemCountLists = new ArrayList<>();
            return rsp;
        });
    }

    private static List<BeginLiveNotice> rooms(WupCall call) {
        return call.data().list(DATA, "rooms", BeginLiveNotice.class);
    }

    private static GameLiveInfo gameLive(BeginLiveNotice room) {
        GameLiveInfo info = new GameLiveInfo();
        info.lUid = room.lPresenterUid;
        info.sNick = room.sNick;
        info.sAvatarUrl = room.sAvatarUrl;
        info.sGameName = room.sGameName;
        info.sLiveDesc = room.sLiveDesc;
        info.sVideoCaptureUrl = room.sVideoCaptureUrl;
        info.iAttendeeCount = (int) room.lAttendeeCount;
        info.lChannelId = room.lChannelId;
        info.lSubchannel = room.lSubChannelId;
        return info;
    }

    /** The rooms whose presenter, title or game holds the keyword. */
    private static List<LiveChannelInfo> lives(WupCall call, String keyword) {
        List<LiveChannelInfo> found = new ArrayList<>();
        for (BeginLiveNotice room : BackendData.search(rooms(call), keyword, r -> r.sNick + "\n" + r.sLiveDesc + "\n" + r.sGameName)) {
            LiveChannelInfo info = new LiveChannelInfo();
            info.lPuid = room.lPresenterUid;
            info.sNick = room.sNick;
            info.sAvatarUrl = room.sAvatarUrl;
            info.sGameName = room.sGameName;
            info.sLiveIntro = room.sLiveDesc;
            info.sScreenshot = room.sVideoCaptureUrl;
            info.lAttendeeCount = room.lAttendeeCount;
            info.lTid = room.lChannelId;
            info.lSid = room.lSubChannelId;
            found.add(info);
        }
        return found;
    }

    /** The presenters whose name holds the keyword. */
    private static List<SSPresenterInfo> presenters(WupCall call, String keyword) {
        List<SSPresenterInfo> found = new ArrayList<>();
        for (BeginLiveNotice room : BackendData.search(rooms(call), keyword, r -> r.sNick)) {
            SSPresenterInfo info = new SSPresenterInfo();
            info.lPresenterId = room.lPresenterUid;
            info.sNickName = room.sNick;
            info.sAvatarUrl = room.sAvatarUrl;
            info.bLive = true;
            info.lTid = room.lChannelId;
            info.lSid = room.lSubChannelId;
            found.add(info);
        }
        return found;
    }

    private static PresenterActivity presenter(WupCall call, long uid) {
        PresenterActivity activity = new PresenterActivity();
        activity.lUid = uid;
        activity.sNick = "用户" + (uid % 100000);
        for (BeginLiveNotice room : rooms(call)) {
            if (room.lPresenterUid == uid) {
                activity.sNick = room.sNick;
                activity.sAvatar = room.sAvatarUrl;
                activity.sGameName = room.sGameName;
                activity.bLive = true;
                activity.lChannelId = room.lChannelId;
                activity.lSubChannelId = room.lSubChannelId;
            }
        }
        return activity;
    }

    private static long parse(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
