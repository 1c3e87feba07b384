/*
 * Part of the backend stand-in (see BackendServer): answers of the home page's lists (data in
 * resources/backend/home_lists.json): the themes of each tab, a game's live rooms, the categories,
 * the match pages and the TV station's channels.
 */
package standin.backend;

import com.duowan.HUYA.BeginLiveNotice;
import com.duowan.HUYA.MomentDecorationItem;
import com.duowan.HUYA.SimpleStreamInfo;
import com.duowan.HUYA.StreamInfo;
import com.dallevex.nftv.protocol.CornerMark;
import com.dallevex.nftv.protocol.GetNFTVCategoryListRsp;
import com.dallevex.nftv.protocol.GetNFTVConfMatchTabThemeReq;
import com.dallevex.nftv.protocol.GetNFTVConfMatchTabThemeRsp;
import com.dallevex.nftv.protocol.GetNFTVMainTabThemeReq;
import com.dallevex.nftv.protocol.GetNFTVMainTabThemeRsp;
import com.dallevex.nftv.protocol.GetNFTVTVStationListReq;
import com.dallevex.nftv.protocol.GetNFTVTVStationListRsp;
import com.dallevex.nftv.protocol.NFTVCategoryInfo;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.protocol.NFTVListThemeV2;
import com.dallevex.nftv.protocol.NFTVMatchBigCard;
import com.dallevex.nftv.protocol.NFTVMatchListItem;
import com.dallevex.nftv.protocol.NFTVMatchPageData;
import com.dallevex.nftv.protocol.NFTVMatchPageModule;
import com.dallevex.nftv.protocol.NFTVMatchTeamInfo;
import com.duowan.taf.jce.JceOutputStream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Items of the data name a living room by lUid or a video by sId; the answers fill in the rest of
 * the item from the room (section "rooms" here and in live.json) or the video. A tab without
 * themes of its own that names a game ("game-1") lists that game's living rooms ("game-all": every game's), four a row. An
 * item whose sId is "ad-N" is the ad of slot type N of section "ads" (as in ads.json), carried in
 * its tExtra. A match tab comes in one page.
 */
final class HomeListAnswers implements BackendServer.Area {

    private static final String DATA = "home_lists.json";
    private static final String LIVE_DATA = "live.json";
    private static final String ACTION = "http://m.dallevex.com/999999999?hyaction=";
    private static final Pattern GAME_TAB = Pattern.compile("game-(\\d+|all)");
    /** Themes per page of a tab; a game's list has two rows a page. */
    static final int THEME_PAGE = 3;
    static final int GAME_PAGE = 2;
    /** Items per page of a TV station channel. */
    static final int STATION_PAGE = 6;
    /** Living rooms per row of a game's list. */
    static final int ROW = 4;

    /** A theme of the data: the tab it belongs to and the theme. */
    static final class TabTheme extends NFTVListThemeV2 {
        String sTabId;
    }

    /** A match tab of the data: its id and its modules. */
    static final class MatchTab {
        String sTabId;
        ArrayList<NFTVMatchPageModule> vModule;
    }

    /** The server, where the ads' pictures are served (by AdAnswers). */
    private BackendServer mServer;

    @Override
    public void register(BackendServer server) {
        mServer = server;
        server.register("nftvui", "getNFTVMainTabTheme", call -> {
            GetNFTVMainTabThemeReq req = call.request(new GetNFTVMainTabThemeReq());
            List<NFTVListThemeV2> themes = themes(call.data(), req.sTabId);
            int size = GAME_TAB.matcher(req.sTabId).matches() ? GAME_PAGE : THEME_PAGE;
            GetNFTVMainTabThemeRsp rsp = new GetNFTVMainTabThemeRsp();
            rsp.vTheme = BackendData.page(themes, req.iIndex, size);
            rsp.iHasMore = BackendData.hasMore(themes, req.iIndex, size) ? 1 : 0;
            return rsp;
        });
        server.register("nftvui", "getNFTVTVStationList", call -> {
            GetNFTVTVStationListReq req = call.request(new GetNFTVTVStationListReq());
            List<NFTVListItem> items = new ArrayList<>();
            for (TabTheme channel : call.data().list(DATA, "stations", TabTheme.class)) {
                if (channel.sId.equals(req.sTabId)) {
                    items = fill(call.data(), channel.vItem);
                }
            }
            GetNFTVTVStationListRsp rsp = new GetNFTVTVStationListRsp();
            rsp.vItem = BackendData.page(items, req.iIndex, STATION_PAGE);
            rsp.iHasMore = BackendData.hasMore(items, req.iIndex, STATION_PAGE) ? 1 : 0;
            return rsp;
        });
        server.register("nftvui", "getNFTVCategoryList", call -> {
            GetNFTVCategoryListRsp rsp = new GetNFTVCategoryListRsp();
            rsp.vCatInfos = new ArrayList<>(call.data().list(DATA, "categories", NFTVCategoryInfo.class));
            NFTVListItem ad = new NFTVListItem();
            ad.sId = "ad-4";
            rsp.vAd = fill(call.data(), Collections.singletonList(ad));
            return rsp;
        });
        server.register("nftvui", "getNFTVConfMatchTabTheme", call -> {
            GetNFTVConfMatchTabThemeReq req = call.request(new GetNFTVConfMatchTabThemeReq());
            GetNFTVConfMatchTabThemeRsp rsp = new GetNFTVConfMatchTabThemeRsp();
            rsp.vMatch = new ArrayList<>();
            for (MatchTab tab : call.data().list(DATA, "matches", MatchTab.class)) {
                if (tab.sTabId.equals(req.sTabId)) {
                    for (NFTVMatchPageModule module : tab.vModule) {
                        fill(call.data(), module);
                    }
                    NFTVMatchPageData page = new NFTVMatchPageData();
                    page.vModule = tab.vModule;
                    rsp.vMatch.add(page);
                }
            }
            return rsp;
        });
    }

    /**
     * The living rooms: those of the live room's data and those of the lists' data.
     */
    static List<BeginLiveNotice> rooms(BackendData data) {
        List<BeginLiveNotice> rooms = new ArrayList<>(data.list(LIVE_DATA, "rooms", BeginLiveNotice.class));
        rooms.addAll(data.list(DATA, "rooms", BeginLiveNotice.class));
        return rooms;
    }

    /**
     * The tab's themes (the TV station's are its channels, each with its first page of items).
     */
    private List<NFTVListThemeV2> themes(BackendData data, String tabId) {
        List<NFTVListThemeV2> themes = new ArrayList<>();
        for (String section : new String[]{"themes", "stations"}) {
            for (TabTheme theme : data.list(DATA, section, TabTheme.class)) {
                if (theme.sTabId.equals(tabId)) {
                    NFTVListThemeV2 out = copy(theme);
                    out.vItem = fill(data, theme.vItem);
                    if (section.equals("stations")) {
                        out.vItem = BackendData.page(out.vItem, 0, STATION_PAGE);
                    }
                    themes.add(out);
                }
            }
        }
        Matcher game = GAME_TAB.matcher(tabId == null ? "" : tabId);
        if (themes.isEmpty() && game.matches()) {
            // "game-all" lists the living rooms of every game
            int gameId = game.group(1).equals("all") ? -1 : Integer.parseInt(game.group(1));
            List<NFTVListItem> row = null;
            for (BeginLiveNotice room : rooms(data)) {
                if (gameId != -1 && room.iGameId != gameId) {
                    continue;
                }
                if (row == null || row.size() == ROW) {
                    NFTVListThemeV2 theme = new NFTVListThemeV2();
                    theme.sId = tabId + "-" + themes.size();
                    theme.sTitle = gameId == -1 ? "" : room.sGameName;
                    theme.iMainViewType = 1;
                    theme.iRowCount = 1;
                    theme.vItem = new ArrayList<>();
                    row = theme.vItem;
                    themes.add(theme);
                }
                row.add(card(room, 1));
            }
        }
        for (NFTVListThemeV2 theme : themes) {
            trace(theme, tabId);
        }
        return themes;
    }

    /**
     * Gives each card of the theme the trace id that the statistics key its show and click by:
     * "position:type:id:cref", the type naming the id (a room's or a presenter's uid, a video's id,
     * the tab of a link to more); a card without an action (a title, an ad) has none.
     */
    private static void trace(NFTVListThemeV2 theme, String tabId) {
        for (int i = 0; i < theme.vItem.size(); i++) {
            NFTVListItem item = theme.vItem.get(i);
            String type = item.sAction.startsWith(ACTION + "video&") ? "video"
                    : item.lUid != 0 ? (item.iViewType == 4 ? "anchor" : "live")
                    : item.sAction.isEmpty() ? "" : "more";
            String id = type.equals("video") || type.isEmpty() ? item.sId
                    : type.equals("more") ? tabId : String.valueOf(item.lUid);
            item.sTraceId = (i + 1) + ":" + type + ":" + id + ":" + tabId + "/" + theme.sTitle;
        }
    }

    private static NFTVListThemeV2 copy(NFTVListThemeV2 theme) {
        NFTVListThemeV2 out = new NFTVListThemeV2();
        out.sId = theme.sId;
        out.sTitle = theme.sTitle;
        out.iMainViewType = theme.iMainViewType;
        out.iRowCount = theme.iRowCount;
        out.iFocus = theme.iFocus;
        return out;
    }

    private void fill(BackendData data, NFTVMatchPageModule module) {
        if (module.vBigCard != null) {
            for (NFTVMatchBigCard card : module.vBigCard) {
                card.tLive = fill(data, card.tLive);
            }
        }
        if (module.vList != null) {
            for (NFTVMatchListItem list : module.vList) {
                list.vItem = fill(data, list.vItem);
            }
        }
        if (module.vTeam != null) {
            for (NFTVMatchTeamInfo team : module.vTeam) {
                team.vPresenter = fill(data, team.vPresenter);
            }
        }
    }

    private ArrayList<NFTVListItem> fill(BackendData data, List<NFTVListItem> items) {
        ArrayList<NFTVListItem> out = new ArrayList<>();
        if (items != null) {
            for (NFTVListItem item : items) {
                out.add(fill(data, item));
            }
        }
        return out;
    }

    /**
     * The item completed from the room it names (lUid) or the video (sId); else as given.
     */
    private NFTVListItem fill(BackendData data, NFTVListItem item) {
        if (item == null) {
            return null;
        }
        if (item.lUid != 0) {
            for (BeginLiveNotice room : rooms(data)) {
                if (room.lPresenterUid == item.lUid) {
                    return card(room, item.iViewType);
                }
            }
            if (item.sAction.isEmpty()) {
                item.sAction = ACTION + "live&liveuid=" + item.lUid;
            }
            return item;
        }
        if (item.sId.startsWith("ad-")) {
            for (AdAnswers.Slot slot : data.list(DATA, "ads", AdAnswers.Slot.class)) {
                if (("ad-" + slot.iType).equals(item.sId)) {
                    JceOutputStream out = new JceOutputStream();
                    AdAnswers.item(slot, "http://127.0.0.1:" + mServer.getPort()).writeTo(out);
                    item.tExtra = new MomentDecorationItem();
                    item.tExtra.iType = 1;
                    item.tExtra.vData = out.toByteArray();
                }
            }
            return item;
        }
        for (NFTVListItem video : data.list(DATA, "videos", NFTVListItem.class)) {
            if (!item.sId.isEmpty() && video.sId.equals(item.sId)) {
                video.iViewType = item.iViewType;
                video.sAction = ACTION + "video&videoid=" + video.sId;
                // its rates as the video's data has them, which a player in the list (TV station) plays
                VideoAnswers.Video rates = VideoAnswers.video(data, Long.parseLong(video.sId));
                if (rates != null) {
                    video.vDefinitions = rates.vDefinitions;
                    video.lUid = rates.lUid;
                }
                return video;
            }
        }
        return item;
    }

    /**
     * A living room's card: its title and anchor, its audience, its lines, and the action that
     * opens it; a presenter card is marked living.
     */
    static NFTVListItem card(BeginLiveNotice room, int viewType) {
        NFTVListItem item = new NFTVListItem();
        item.iViewType = viewType;
        item.lUid = room.lPresenterUid;
        item.sId = String.valueOf(room.lPresenterUid);
        item.sTitle = viewType == 4 ? "房间号：" + room.iRoomId : room.sLiveDesc;
        item.sNick = room.sNick;
        item.sAvatar = room.sAvatarUrl;
        item.sCoverUrl = room.sVideoCaptureUrl;
        item.iGameId = room.iGameId;
        item.sGameName = room.sGameName;
        item.iRoomId = room.iRoomId;
        item.sAction = ACTION + "live&liveuid=" + room.lPresenterUid + "&gameid=" + room.iGameId;
        item.vCornerMarks = new ArrayList<>();
        CornerMark audience = new CornerMark();
        audience.iPos = viewType == 4 ? 3 : 6;
        audience.sText = viewType == 4 ? "直播中" : String.valueOf(room.lAttendeeCount);
        item.vCornerMarks.add(audience);
        item.vStreamInfo = new ArrayList<>();
        if (room.vStreamInfo != null) {
            for (StreamInfo stream : room.vStreamInfo) {
                SimpleStreamInfo line = new SimpleStreamInfo();
                line.sStreamName = stream.sStreamName;
                line.sFlvUrl = stream.sFlvUrl;
                line.sFlvUrlSuffix = stream.sFlvUrlSuffix;
                line.sFlvAntiCode = LiveAnswers.cdnToken(stream.sStreamName, 0, System.currentTimeMillis() / 1000);
                line.iLineIndex = stream.iLineIndex;
                line.vMultiStreamInfo = room.vMultiStreamInfo;
                item.vStreamInfo.add(line);
            }
        }
        return item;
    }
}
