/*
 * Part of the backend stand-in (see BackendServer): answers of the video room and the video
 * category page (data in resources/backend/videos.json): a video's info with its rates (play
 * addresses), recommended and presenter videos, the presenter, the video barrage, the view reports
 * (videoui) and the category tabs with their rows of videos.
 */
package standin.backend;

import com.dallevex.nftv.protocol.GetNFTVAppVideoInfoReq;
import com.dallevex.nftv.protocol.GetNFTVAppVideoInfoRsp;
import com.dallevex.nftv.protocol.GetNFTVRecommendVideoListReq;
import com.dallevex.nftv.protocol.GetNFTVRecommendedVideoListReq;
import com.dallevex.nftv.protocol.GetNFTVRecommendedVideoListRsp;
import com.dallevex.nftv.protocol.GetNFTVVideoTabItemRsp;
import com.dallevex.nftv.protocol.GetNFTVVideoTabThemeReq;
import com.dallevex.nftv.protocol.GetNFTVVideoTabThemeRsp;
import com.dallevex.nftv.protocol.GetVideoMessageListRsp;
import com.dallevex.nftv.protocol.GetVideoMessageReq;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.protocol.NFTVListThemeV2;
import com.dallevex.nftv.protocol.NFTVVideoTabItem;
import com.dallevex.nftv.protocol.PresenterActivityEx;
import com.dallevex.nftv.protocol.PresenterActivityReq;
import com.dallevex.nftv.protocol.PresenterActivityRsp;
import com.dallevex.nftv.protocol.UserViewVideoHeartBeatReq;
import com.dallevex.nftv.protocol.UserViewVideoHeartBeatRsp;
import com.dallevex.nftv.protocol.UserViewVideoReq;
import com.dallevex.nftv.protocol.UserViewVideoRsp;
import com.dallevex.nftv.protocol.VideoInfo;
import com.dallevex.nftv.protocol.VideoMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

final class VideoAnswers implements BackendServer.Area {

    private static final String DATA = "videos.json";
    private static final String ACTION = "http://m.dallevex.com/999999999?hyaction=video&videoid=";
    /** Videos of a presenter per page; recommended videos per answer. */
    static final int PAGE = 10;
    static final int RECOMMEND = 20;
    /** Videos per row and rows per page of a category tab. */
    static final int ROW = 3;
    static final int ROWS_PAGE = 2;
    /** The barrage is fetched a minute at a time; the heartbeat asked of the player, in seconds. */
    static final long BARRAGE_WINDOW = 60_000;
    static final int HEARTBEAT = 30;
    /** The video view card of the lists. */
    static final int VIDEO_VIEW_TYPE = 8;

    /** A video of the data: its info and its game (the category). */
    static final class Video extends VideoInfo {
        int iGameId;
    }

    private final AtomicInteger mViews = new AtomicInteger();

    @Override
    public void register(BackendServer server) {
        server.register("nftvui", "getNFTVAppVideoInfo", call -> {
            GetNFTVAppVideoInfoReq req = call.request(new GetNFTVAppVideoInfoReq());
            Video video = video(call.data(), req.lVid);
            if (video == null) {
                throw new BackendError(404, null);
            }
            GetNFTVAppVideoInfoRsp rsp = new GetNFTVAppVideoInfoRsp();
            rsp.tInfo = info(video);
            return rsp;
        });
        // the videos of the video's game first (the video itself at their head), then the others
        server.register("nftvui", "getNFTVRecommendVideoList", call -> {
            GetNFTVRecommendVideoListReq req = call.request(new GetNFTVRecommendVideoListReq());
            List<Video> all = call.data().list(DATA, "videos", Video.class);
            Video current = video(call.data(), req.lVid);
            ArrayList<VideoInfo> list = new ArrayList<>();
            for (int pass = 0; pass < 2; pass++) {
                for (Video v : all) {
                    boolean sameGame = current != null && v.iGameId == current.iGameId;
                    if ((pass == 0) == sameGame && list.size() < RECOMMEND) {
                        list.add(info(v));
                    }
                }
            }
            GetNFTVRecommendedVideoListRsp rsp = new GetNFTVRecommendedVideoListRsp();
            rsp.vVideos = list;
            return rsp;
        });
        server.register("nftvui", "getNFTVRecommendedVideoList", call -> {
            GetNFTVRecommendedVideoListReq req = call.request(new GetNFTVRecommendedVideoListReq());
            long uid = req.tFilter == null ? 0 : req.tFilter.lUid;
            List<VideoInfo> mine = new ArrayList<>();
            for (Video v : call.data().list(DATA, "videos", Video.class)) {
                if (v.lUid == uid) {
                    mine.add(info(v));
                }
            }
            GetNFTVRecommendedVideoListRsp rsp = new GetNFTVRecommendedVideoListRsp();
            rsp.vVideos = BackendData.page(mine, req.iPageIndex, PAGE);
            rsp.isMore = BackendData.hasMore(mine, req.iPageIndex, PAGE) ? 1 : 0;
            return rsp;
        });
        server.register("nftvui", "getPresenterActivity", call -> {
            PresenterActivityReq req = call.request(new PresenterActivityReq());
            PresenterActivityRsp rsp = new PresenterActivityRsp();
            for (Video v : call.data().list(DATA, "videos", Video.class)) {
                if (v.lUid == req.lUid && rsp.tAct == null) {
                    rsp.tAct = new PresenterActivityEx();
                    rsp.tAct.lUid = v.lUid;
                    rsp.tAct.sNick = v.sNickName;
                }
            }
            return rsp;
        });
        server.register("liveui", "getVideoMessage", call -> {
            GetVideoMessageReq req = call.request(new GetVideoMessageReq());
            GetVideoMessageListRsp rsp = new GetVideoMessageListRsp();
            rsp.vVideoMessages = new ArrayList<>();
            boolean later = false;
            for (VideoMessage m : call.data().list(DATA, "messages", VideoMessage.class)) {
                if (m.lVideoId == req.lVideoId && m.lMessageTime >= req.lBeginTime) {
                    if (m.lMessageTime < req.lBeginTime + BARRAGE_WINDOW) {
                        rsp.vVideoMessages.add(m);
                    } else {
                        later = true;
                    }
                }
            }
            rsp.lNextBeginTime = later ? req.lBeginTime + BARRAGE_WINDOW : 0;
            return rsp;
        });
        server.register("videoui", "userViewVideo", call -> {
            UserViewVideoReq req = call.request(new UserViewVideoReq());
            UserViewVideoRsp rsp = new UserViewVideoRsp();
            rsp.sViewId = req.sVideoId + "-" + mViews.incrementAndGet();
            rsp.iHeartbeatFre = HEARTBEAT;
            return rsp;
        });
        server.register("videoui", "userViewVideoHeartBeat", call -> {
            UserViewVideoHeartBeatReq req = call.request(new UserViewVideoHeartBeatReq());
            UserViewVideoHeartBeatRsp rsp = new UserViewVideoHeartBeatRsp();
            rsp.sViewId = req.sViewId.isEmpty() ? req.sVideoId + "-" + mViews.incrementAndGet() : req.sViewId;
            return rsp;
        });
        server.register("nftvui", "getNFTVVideoTabItem", call -> {
            GetNFTVVideoTabItemRsp rsp = new GetNFTVVideoTabItemRsp();
            rsp.vTabItem = new ArrayList<>(call.data().list(DATA, "tabs", NFTVVideoTabItem.class));
            return rsp;
        });
        // tab "video-all" lists every video, "video-N" those of game N; rows of three
        server.register("nftvui", "getNFTVVideoTabTheme", call -> {
            GetNFTVVideoTabThemeReq req = call.request(new GetNFTVVideoTabThemeReq());
            String game = req.sTabId.startsWith("video-") ? req.sTabId.substring("video-".length()) : "";
            List<NFTVListThemeV2> rows = new ArrayList<>();
            for (Video v : call.data().list(DATA, "videos", Video.class)) {
                if (game.equals("all") || game.equals(String.valueOf(v.iGameId))) {
                    if (rows.isEmpty() || rows.get(rows.size() - 1).vItem.size() == ROW) {
                        NFTVListThemeV2 row = new NFTVListThemeV2();
                        row.sId = req.sTabId + "-" + rows.size();
                        row.iMainViewType = VIDEO_VIEW_TYPE;
                        row.iRowCount = 1;
                        row.vItem = new ArrayList<>();
                        rows.add(row);
                    }
                    rows.get(rows.size() - 1).vItem.add(card(v));
                }
            }
            GetNFTVVideoTabThemeRsp rsp = new GetNFTVVideoTabThemeRsp();
            rsp.vTheme = BackendData.page(rows, req.iIndex, ROWS_PAGE);
            rsp.iHasMore = BackendData.hasMore(rows, req.iIndex, ROWS_PAGE) ? 1 : 0;
            return rsp;
        });
    }

    static Video video(BackendData data, long vid) {
        for (Video v : data.list(DATA, "videos", Video.class)) {
            if (v.lVid == vid) {
                return v;
            }
        }
        return null;
    }

    /** The presenter's latest video (the highest id), or null when she has none. */
    static Video latest(BackendData data, long uid) {
        Video latest = null;
        for (Video v : data.list(DATA, "videos", Video.class)) {
            if (v.lUid == uid && (latest == null || v.lVid > latest.lVid)) {
                latest = v;
            }
        }
        return latest;
    }

    /** The video as the wire has it (without the game). */
    static VideoInfo info(Video v) {
        VideoInfo info = new VideoInfo();
        info.lVid = v.lVid;
        info.lUid = v.lUid;
        info.sVideoTitle = v.sVideoTitle;
        info.sVideoCover = v.sVideoCover;
        info.sVideoDuration = v.sVideoDuration;
        info.sNickName = v.sNickName;
        info.lVideoPlayNum = v.lVideoPlayNum;
        info.vDefinitions = v.vDefinitions;
        return info;
    }

    /** The video's card in a list: opening it opens the video room. */
    private static NFTVListItem card(Video v) {
        NFTVListItem item = new NFTVListItem();
        item.iViewType = VIDEO_VIEW_TYPE;
        item.sId = String.valueOf(v.lVid);
        item.sTitle = v.sVideoTitle;
        item.sCoverUrl = v.sVideoCover;
        item.sNick = v.sNickName;
        item.lUid = v.lUid;
        item.iGameId = v.iGameId;
        item.vDefinitions = v.vDefinitions;
        item.sAction = ACTION + v.lVid;
        return item;
    }
}
