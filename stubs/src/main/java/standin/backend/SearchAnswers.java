/*
 * Part of the backend stand-in (see BackendServer): the search. Everything is looked up by the
 * keyword in the other areas' data (rooms of live.json and home_lists.json, anchors of
 * anchors.json, games of home_lists.json, videos of videos.json or else of home_lists.json) and in
 * the matches of search.json.
 */
package standin.backend;

import com.duowan.HUYA.BeginLiveNotice;
import com.duowan.HUYA.UserProfile;
import com.dallevex.nftv.protocol.GetMobileMomentByKeywordReq;
import com.dallevex.nftv.protocol.GetMobileMomentByKeywordRsp;
import com.dallevex.nftv.protocol.GetMobilePageInfoReq;
import com.dallevex.nftv.protocol.GetMobilePageInfoRsp;
import com.dallevex.nftv.protocol.GetMobileResultByKeywordReq;
import com.dallevex.nftv.protocol.GetMobileResultByKeywordRsp;
import com.dallevex.nftv.protocol.GetNFTVHotSearchRsp;
import com.dallevex.nftv.protocol.GetSearchSuggestionByKeywordReq;
import com.dallevex.nftv.protocol.GetSearchSuggestionByKeywordRsp;
import com.dallevex.nftv.protocol.LiveChannelInfo;
import com.dallevex.nftv.protocol.MPresenterInfo;
import com.dallevex.nftv.protocol.MomentInfo;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.protocol.SSGameInfo;
import com.dallevex.nftv.protocol.SSMatchInfo;
import com.dallevex.nftv.protocol.SSMatchRoundInfo;
import com.dallevex.nftv.protocol.SSPresenterInfo;
import com.dallevex.nftv.protocol.SearchRankWordInfo;
import com.dallevex.nftv.protocol.SearchSuggestion;
import com.dallevex.nftv.protocol.TVLiveListByIdReq;
import com.dallevex.nftv.protocol.TVLiveListByIdRsp;
import com.dallevex.nftv.protocol.UserBase;
import com.dallevex.nftv.protocol.VideoInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The all tab gets the first ALL_SIZE finds of each kind (one more than a row shows, so that its
 * "more" cell appears); the tabs page through them by PAGE_SIZE (their page numbers count from 1,
 * the videos' from 0). A match is the result's template when its rounds fill the match card, a
 * presenter whose name is the keyword when none is.
 */
final class SearchAnswers implements BackendServer.Area {

    private static final String DATA = "search.json";
    private static final int ALL_SIZE = 7;
    private static final int PAGE_SIZE = 8;
    private static final int SUGGESTIONS = 10;
    private static final int TEMPLATE_MATCH = 1;
    private static final int TEMPLATE_PRESENTER = 2;

    /** A game of the lists' data. */
    static final class Game {
        int iGameId;
        String sName;
        String sLogoUrl;
    }

    /** An anchor who is not living, and when her last live was. */
    static final class Offline extends UserBase {
        int iLastLiveTime;
    }

    @Override
    public void register(BackendServer server) {
        server.register("nftvui", "getNFTVSearchResultByKeyword", call -> {
            String key = call.request(new GetMobileResultByKeywordReq()).sKeyword;
            BackendData data = call.data();
            GetMobileResultByKeywordRsp rsp = new GetMobileResultByKeywordRsp();
            rsp.vPresenters = BackendData.page(presenters(data, key), 0, ALL_SIZE);
            rsp.vGameList = BackendData.page(games(data, key), 0, ALL_SIZE);
            rsp.vGameLiveList = BackendData.page(lives(data, key), 0, ALL_SIZE);
            rsp.vMoments = BackendData.page(moments(data, key), 0, ALL_SIZE);
            rsp.vMatch = BackendData.search(matches(data), key, m -> m.sMatchTitle);
            for (SSMatchInfo match : rsp.vMatch) {
                if (match.vRound.size() >= 2) {
                    rsp.iResultTemplate = TEMPLATE_MATCH;
                }
            }
            if (rsp.iResultTemplate == 0) {
                for (int i = 0; i < rsp.vPresenters.size(); i++) {
                    if (rsp.vPresenters.get(i).tPresenterInfo.sNickName.equalsIgnoreCase(key.trim())) {
                        rsp.vPresenters.add(0, rsp.vPresenters.remove(i));
                        rsp.iResultTemplate = TEMPLATE_PRESENTER;
                        break;
                    }
                }
            }
            rsp.bSearchResult = !rsp.vPresenters.isEmpty() || !rsp.vGameList.isEmpty()
                    || !rsp.vGameLiveList.isEmpty() || !rsp.vMoments.isEmpty() || !rsp.vMatch.isEmpty();
            return rsp;
        });
        // One kind a request: the one whose page number is set.
        server.register("nftvui", "getNFTVSearchPageInfo", call -> {
            GetMobilePageInfoReq req = call.request(new GetMobilePageInfoReq());
            BackendData data = call.data();
            GetMobilePageInfoRsp rsp = new GetMobilePageInfoRsp();
            rsp.vGameLiveList = page(req.iGameLiveListPageNum > 0 ? lives(data, req.sKeyword) : null, req.iGameLiveListPageNum - 1);
            rsp.vPresenters = page(req.iPresenterPageNum > 0 ? presenters(data, req.sKeyword) : null, req.iPresenterPageNum - 1);
            rsp.vGameList = page(req.iGameListNum > 0 ? games(data, req.sKeyword) : null, req.iGameListNum - 1);
            return rsp;
        });
        server.register("nftvui", "getNFTVSearchMomentByKeyword", call -> {
            GetMobileMomentByKeywordReq req = call.request(new GetMobileMomentByKeywordReq());
            GetMobileMomentByKeywordRsp rsp = new GetMobileMomentByKeywordRsp();
            rsp.vMoments = page(moments(call.data(), req.sKeyword), req.iPageNumber);
            return rsp;
        });
        // A game's living rooms, by page (from 1).
        server.register("nftvui", "getNFTVSearchLiveListByGameId", call -> {
            TVLiveListByIdReq req = call.request(new TVLiveListByIdReq());
            ArrayList<LiveChannelInfo> lives = new ArrayList<>();
            for (BeginLiveNotice room : HomeListAnswers.rooms(call.data())) {
                if (room.iGameId == req.iGameId) {
                    lives.add(live(room));
                }
            }
            TVLiveListByIdRsp rsp = new TVLiveListByIdRsp();
            rsp.vLives = page(lives, req.iPageNum - 1);
            rsp.bHasMore = BackendData.hasMore(lives, req.iPageNum - 1, PAGE_SIZE);
            return rsp;
        });
        // Hot games and presenters by their rooms' audience, then the matches.
        server.register("nftvui", "getNFTVHotSearchNew", call -> {
            Map<String, Long> games = new LinkedHashMap<>();
            Map<String, Long> presenters = new LinkedHashMap<>();
            for (BeginLiveNotice room : HomeListAnswers.rooms(call.data())) {
                games.merge(room.sGameName, room.lAttendeeCount, Long::sum);
                presenters.merge(room.sNick, room.lAttendeeCount, Long::sum);
            }
            GetNFTVHotSearchRsp rsp = new GetNFTVHotSearchRsp();
            rsp.vGameRank = rank(games);
            rsp.vPresenterRank = rank(presenters);
            rsp.vMatchRank = new ArrayList<>();
            for (SSMatchInfo match : matches(call.data())) {
                rsp.vMatchRank.add(word(match.sMatchTitle));
            }
            return rsp;
        });
        // Guessed words: the names of games, presenters and matches that hold the keyword.
        server.register("nftvui", "getNFTVGuessSearchByKeyword", call -> {
            String key = call.request(new GetSearchSuggestionByKeywordReq()).sKeyword;
            BackendData data = call.data();
            Set<String> words = new LinkedHashSet<>();
            for (SSGameInfo game : games(data, key)) {
                words.add(game.sGameName);
            }
            for (MPresenterInfo presenter : presenters(data, key)) {
                words.add(presenter.tPresenterInfo.sNickName);
            }
            for (SSMatchInfo match : BackendData.search(matches(data), key, m -> m.sMatchTitle)) {
                words.add(match.sMatchTitle);
            }
            GetSearchSuggestionByKeywordRsp rsp = new GetSearchSuggestionByKeywordRsp();
            rsp.vSuggestion = new ArrayList<>();
            for (String word : words) {
                if (rsp.vSuggestion.size() < SUGGESTIONS) {
                    SearchSuggestion suggestion = new SearchSuggestion();
                    suggestion.sKeyword = word;
                    rsp.vSuggestion.add(suggestion);
                }
            }
            return rsp;
        });
    }

    private static <T> ArrayList<T> page(List<T> items, int pageIndex) {
        return items == null ? new ArrayList<>() : BackendData.page(items, pageIndex, PAGE_SIZE);
    }

    private static ArrayList<SearchRankWordInfo> rank(Map<String, Long> counts) {
        ArrayList<SearchRankWordInfo> words = new ArrayList<>();
        counts.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue(Comparator.reverseOrder()))
                .forEach(e -> words.add(word(e.getKey())));
        return words;
    }

    private static SearchRankWordInfo word(String keyword) {
        SearchRankWordInfo word = new SearchRankWordInfo();
        word.keyword = keyword;
        return word;
    }

    /** The living rooms whose presenter, title or game holds the keyword. */
    static ArrayList<LiveChannelInfo> lives(BackendData data, String key) {
        ArrayList<LiveChannelInfo> lives = new ArrayList<>();
        for (BeginLiveNotice room : BackendData.search(HomeListAnswers.rooms(data), key,
                r -> r.sNick + "\n" + r.sLiveDesc + "\n" + r.sGameName)) {
            lives.add(live(room));
        }
        return lives;
    }

    private static LiveChannelInfo live(BeginLiveNotice room) {
        LiveChannelInfo live = new LiveChannelInfo();
        live.lPresenterUid = room.lPresenterUid;
        live.sNick = room.sNick;
        live.sLiveIntro = room.sLiveDesc;
        live.sScreenshot = room.sVideoCaptureUrl;
        return live;
    }

    /** The anchors whose name holds the keyword, living or not, each with its videos. */
    static ArrayList<MPresenterInfo> presenters(BackendData data, String key) {
        List<VideoInfo> videos = videos(data);
        ArrayList<MPresenterInfo> presenters = new ArrayList<>();
        for (UserProfile profile : BackendData.search(data.list("anchors.json", "profiles", UserProfile.class), key,
                p -> p.tUserBase.sNickName)) {
            SSPresenterInfo info = new SSPresenterInfo();
            info.lPresenterId = profile.tUserBase.lUid;
            info.sNickName = profile.tUserBase.sNickName;
            info.sAvatarUrl = profile.tUserBase.sAvatarUrl;
            info.lSubscribe = profile.tUserBase.iSubscribedCount;
            BeginLiveNotice room = LiveAnswers.room(data, info.lPresenterId);
            info.bLive = room != null;
            info.sGameName = room != null ? room.sGameName : "";
            if (room == null) {
                lastLive(data, info);
            }
            MPresenterInfo presenter = new MPresenterInfo();
            presenter.tPresenterInfo = info;
            presenter.vPresenterMoments = new ArrayList<>();
            for (VideoInfo video : videos) {
                if (video.lUid == info.lPresenterId) {
                    presenter.vPresenterMoments.add(moment(video));
                }
            }
            presenters.add(presenter);
        }
        return presenters;
    }

    /**
     * An offline anchor's last live: its time as live.json's "offline" section gives it (seconds
     * from now), its game that of her latest video.
     */
    private static void lastLive(BackendData data, SSPresenterInfo info) {
        for (Offline offline : data.list("live.json", "offline", Offline.class)) {
            if (offline.lUid == info.lPresenterId) {
                info.iRecLiveTime = (int) (System.currentTimeMillis() / 1000) + offline.iLastLiveTime;
            }
        }
        VideoAnswers.Video latest = VideoAnswers.latest(data, info.lPresenterId);
        for (Game game : data.list("home_lists.json", "categories", Game.class)) {
            if (latest != null && game.iGameId == latest.iGameId) {
                info.sRecGameName = game.sName;
            }
        }
    }

    static ArrayList<SSGameInfo> games(BackendData data, String key) {
        ArrayList<SSGameInfo> games = new ArrayList<>();
        for (Game game : BackendData.search(data.list("home_lists.json", "categories", Game.class), key, g -> g.sName)) {
            SSGameInfo info = new SSGameInfo();
            info.iGameId = game.iGameId;
            info.sGameName = game.sName;
            info.sImgUrl = game.sLogoUrl;
            games.add(info);
        }
        return games;
    }

    /** The videos whose title or author holds the keyword. */
    static ArrayList<MomentInfo> moments(BackendData data, String key) {
        ArrayList<MomentInfo> moments = new ArrayList<>();
        for (VideoInfo video : BackendData.search(videos(data), key, v -> v.sVideoTitle + "\n" + v.sNickName)) {
            moments.add(moment(video));
        }
        return moments;
    }

    private static MomentInfo moment(VideoInfo video) {
        MomentInfo moment = new MomentInfo();
        moment.sNickName = video.sNickName;
        moment.tVideoInfo = video;
        return moment;
    }

    /** The video area's videos; until it has its data, the videos of the lists (their cards). */
    private static List<VideoInfo> videos(BackendData data) {
        List<VideoInfo> videos = data.list("videos.json", "videos", VideoInfo.class);
        if (!videos.isEmpty()) {
            return videos;
        }
        Map<String, Long> uids = new LinkedHashMap<>();
        for (UserProfile profile : data.list("anchors.json", "profiles", UserProfile.class)) {
            uids.put(profile.tUserBase.sNickName, profile.tUserBase.lUid);
        }
        for (NFTVListItem card : data.list("home_lists.json", "videos", NFTVListItem.class)) {
            VideoInfo video = new VideoInfo();
            video.lVid = Long.parseLong(card.sId);
            video.lUid = uids.getOrDefault(card.sNick, 0L);
            video.sVideoTitle = card.sTitle;
            video.sNickName = card.sNick;
            videos.add(video);
        }
        return videos;
    }

    /** The matches, their rounds' times given in the data as seconds from now. */
    private static List<SSMatchInfo> matches(BackendData data) {
        int now = (int) (System.currentTimeMillis() / 1000);
        List<SSMatchInfo> matches = data.list(DATA, "matches", SSMatchInfo.class);
        for (SSMatchInfo match : matches) {
            for (SSMatchRoundInfo round : match.vRound) {
                round.iStartTime += now;
                round.iEndTime = round.iEndTime == 0 ? 0 : round.iEndTime + now;
            }
        }
        return matches;
    }
}
