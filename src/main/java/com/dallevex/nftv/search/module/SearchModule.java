/*
 * Implements the search service. Each request method builds a SearchWupFunction with anonymous
 * onResponse and onError overrides, executes it, and posts a result event with ArkUtils.send from
 * both branches. Each event carries a success flag and, where one is passed in, the caller's
 * certificate unchanged; on failure the response field is null. getTVLiveListByGameId reports to
 * its callback when one is given and posts an event otherwise. Search history is a single static
 * DependencyProperty shared by every instance. initHistoryResultList loads it from preferences,
 * add and delete rewrite it and persist it, and views attach through bind and unbind.
 */
package com.dallevex.nftv.search.module;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.bind.DependencyProperty;
import com.duowan.ark.bind.ViewBinder;
import com.duowan.ark.http.v2.CacheType;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.nftv.common.util.PreferenceUtils;
import com.dallevex.nftv.event.IDataEvent;
import com.dallevex.nftv.protocol.GetMobileMomentByKeywordReq;
import com.dallevex.nftv.protocol.GetMobileMomentByKeywordRsp;
import com.dallevex.nftv.protocol.GetMobilePageInfoReq;
import com.dallevex.nftv.protocol.GetMobilePageInfoRsp;
import com.dallevex.nftv.protocol.GetMobileResultByKeywordRsp;
import com.dallevex.nftv.protocol.GetNFTVHotSearchRsp;
import com.dallevex.nftv.protocol.GetSearchSuggestionByKeywordRsp;
import com.dallevex.nftv.protocol.SearchRankWordInfo;
import com.dallevex.nftv.protocol.TVLiveListByIdRsp;
import com.dallevex.nftv.util.BindUtil;
import com.dallevex.nftv.util.module.AsyncCallBack;
import com.dallevex.nftv.wup.WupHelper;
import com.dallevex.nftv.wup.wupui.SearchWupFunction;
import com.dallevex.oak.componentkit.service.AbsXService;
import com.hyex.collections.ListEx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchModule extends AbsXService implements ISearchModule {
    public static final int RANK_DEDUPLICATION_ALL = 1;
    public static final int SEARCH_TYPE_LIVE = 1;                         //直播
    public static final int SEARCH_TYPE_PRESENTER = 2;                    //主播
    public static final int SEARCH_TYPE_GAME = 3;                         //游戏
    /**
     * The trim loop cuts older entries down to at most nine before the new one is put first, so
     * the list holds at most this many entries.
     */
    private static final int HISTORY_MAX_SIZE = 10;                        //最多存储10条数据
    private static final String TAG = "SearchModule";
    /**
     * Static, so every instance shares one history; the starting value is an empty list, so the
     * history reads as empty until it is loaded or added to.
     */
    private static final DependencyProperty<ArrayList<SearchRankWordInfo>> SEARCH_HISTORY_RESULT = new DependencyProperty<ArrayList<SearchRankWordInfo>>(new ArrayList<SearchRankWordInfo>());


    @Override
    public void getHotSearchRank() {
        // The isDataCache flag is not passed on, so the event cannot say whether the data came
        // from cache.
        new SearchWupFunction.getTVHotSearchRank(1) {

            @Override
            public void onResponse(GetNFTVHotSearchRsp rsp, boolean isDataCache) {
                super.onResponse(rsp, isDataCache);
                ArkUtils.send(new IDataEvent.HotSearchEvent(rsp));
            }

            @Override
            public void onError(DataException error, boolean isDataCache) {
                super.onError(error, isDataCache);
                // A null response in HotSearchEvent is how a failure is reported, so receivers
                // must handle null.
                ArkUtils.send(new IDataEvent.HotSearchEvent(null));
            }
        }.execute(CacheType.NetFirst);
    }


    @Override
    public synchronized void deleteHistoryResult() {
        // Replaces the property value with a new empty list, then persists it under the same key
        // that initHistoryResultList reads.
        ArrayList<SearchRankWordInfo> list = new ArrayList<>();
        SEARCH_HISTORY_RESULT.set(list);
        PreferenceUtils.setHistoryResultList("key_search_history", SEARCH_HISTORY_RESULT.get());
    }


    @Override
    public void addHistoryResult(final SearchRankWordInfo result) {
        // The update runs on KHandlerThread and the caller returns at once, so a getHistoryResult
        // call made right after may not yet see the new entry.
        KHandlerThread.runAsync(new Runnable() {
            @Override
            public void run() {
                addHistoryResultInternal(result);
            }
        });
    }

    /**
     * The steps run in order: drop duplicates, trim, put the new entry first, then persist.
     * Trimming removes entries from the end until fewer than ten remain.
     */
    private synchronized void addHistoryResultInternal(SearchRankWordInfo result) {
        // A separate list lets the new entry sit at index 0 with the older entries after it.
        ArrayList<SearchRankWordInfo> list = new ArrayList<>();
        /*如果本地数据有该关键词，则移除*/
        for (Iterator<SearchRankWordInfo> it = ListEx.iterator(SEARCH_HISTORY_RESULT.get()); it.hasNext(); ) {
            SearchRankWordInfo info = it.next();
            // Stored entries need non-null keywords here, and matching is exact and
            // case-sensitive: "Abc" does not remove "abc".
            if (info.keyword.equals(result.keyword)) {
                // Removes the entry in place from the property's current list, before the
                // replacement list is built.
                it.remove();
            }
        }
        /*最大容量显示10 条*/
        while (SEARCH_HISTORY_RESULT.get().size() >= HISTORY_MAX_SIZE) {
            // Example: with ten entries stored and no duplicate, the entry at index 9 is removed,
            // leaving nine, and prepending brings the count back to ten. If a duplicate was
            // removed first, nine remain and nothing is trimmed.
            ListEx.remove(SEARCH_HISTORY_RESULT.get(), SEARCH_HISTORY_RESULT.get().size() - 1);
        }
        /*将最新数据放第一条*/
        ListEx.add(list, result);
        //复制原数据
        ListEx.addAll(list, SEARCH_HISTORY_RESULT.get());
        //清空原数据
        ListEx.clear(SEARCH_HISTORY_RESULT.get());
        //赋值给DependencyProperty
        SEARCH_HISTORY_RESULT.set(list);
        // Runs after set, so the stored copy matches the new list; initHistoryResultList reads
        // this key back.
        PreferenceUtils.setHistoryResultList("key_search_history", SEARCH_HISTORY_RESULT.get());
    }


    @Override
    public void getPartResult(int searchType, String sKeyword, int iGameListNum, final boolean isRefresh, final String currentCertificate) {
        // Only the page field picked by searchType is set; the others keep whatever values the
        // request starts with.
        GetMobilePageInfoReq req = new GetMobilePageInfoReq();
        req.setTId(WupHelper.getUserId());
        req.sKeyword = sKeyword;
        switch (searchType) {
            case SEARCH_TYPE_LIVE:
                req.iGameLiveListPageNum = iGameListNum;
                break;
            case SEARCH_TYPE_PRESENTER:
                req.iPresenterPageNum = iGameListNum;
                break;
            case SEARCH_TYPE_GAME:
                req.iGameListNum = iGameListNum;
                break;
            default:
                break;
        }
        new SearchWupFunction.getMobilePageInfo(req) {
            @Override
            public void onResponse(GetMobilePageInfoRsp rsp, boolean isDataCache) {
                super.onResponse(rsp, isDataCache);
                // Only rsp and the echoed flags are forwarded; isDataCache is dropped.
                ArkUtils.send(new SearchTogetherResult(true, isRefresh, currentCertificate, rsp));
            }

            @Override
            public void onError(DataException error, boolean isDataCache) {
                super.onError(error, isDataCache);
                // rsp is null here, so receivers must check isSuccess before they read it.
                ArkUtils.send(new SearchTogetherResult(false, isRefresh, currentCertificate, null));
            }
        }.execute(CacheType.NetFirst);
    }

    @Override
    public void getAllResult(final String keyWord, final String currentCertificate) {
        // Both branches echo the keyword and certificate, so a receiver can compare them with its
        // current query.
        new SearchWupFunction.getMobileResultByKeyWord(keyWord) {
            @Override
            public void onResponse(GetMobileResultByKeywordRsp rsp, boolean isDataCache) {
                super.onResponse(rsp, isDataCache);
                ArkUtils.send(new SearchAllResult(true, currentCertificate, rsp, keyWord));
            }

            @Override
            public void onError(DataException error, boolean isDataCache) {
                super.onError(error, isDataCache);
                ArkUtils.send(new SearchAllResult(false, currentCertificate, null, keyWord));
            }
        }.execute(CacheType.NetFirst);
    }

    @Override
    public void getTabResult(final String keyword, final String certificate) {
        // Runs with CacheFirst, while the other result requests here use NetFirst, so a cached
        // suggestion response can be delivered.
        new SearchWupFunction.getSearchSuggestionByKeyword(keyword) {
            @Override
            public void onResponse(GetSearchSuggestionByKeywordRsp rsp, boolean isDataCache) {
                super.onResponse(rsp, isDataCache);
                ArkUtils.send(new AssociateDetail(true, keyword, certificate, rsp));
            }

            @Override
            public void onError(DataException error, boolean isDataCache) {
                super.onError(error, isDataCache);
                ArkUtils.send(new AssociateDetail(false, keyword, certificate, null));
            }
        }.execute(CacheType.CacheFirst);
    }

    @Override
    public boolean isHaveHistoryResult() {
        // Not synchronized, unlike the getter and init methods; it counts whatever the shared list
        // holds at the moment of the call.
        return SEARCH_HISTORY_RESULT.get().size() > 0;
    }

    @Override
    public synchronized List<SearchRankWordInfo> getHistoryResult() {
        // Returns a copy, so callers can change it without touching the stored history or bound
        // views.
        return new ArrayList<>(SEARCH_HISTORY_RESULT.get());
    }

    @Override
    public synchronized void initHistoryResultList() {
        // Clears and refills the current list in place instead of calling set, so a repeated call
        // replaces the in-memory entries with the stored ones.
        ListEx.clear(SEARCH_HISTORY_RESULT.get());
        ListEx.addAll(SEARCH_HISTORY_RESULT.get(), PreferenceUtils.getHistoryResultList("key_search_history"));
    }

    @Override
    public void getVideoPartResult(final int SearchTypeVideo, final boolean isRefresh, final String keyword, final int loadMorePager, final String currentCertificate) {
        // Only the keyword and the page number go into the request.
        GetMobileMomentByKeywordReq req = new GetMobileMomentByKeywordReq();
        req.setSKeyword(keyword);
        req.setIPageNumber(loadMorePager);
        // execute is called without a CacheType, unlike the other requests in this class.
        new SearchWupFunction.getMobileMomentByKeyword(req) {
            @Override
            public void onResponse(GetMobileMomentByKeywordRsp rsp, boolean isDataCache) {
                super.onResponse(rsp, isDataCache);
                KLog.info(TAG, "getVideoPartResult = " + rsp.toString());
                // null is passed as key, so mToken is null in these events and the certificate
                // ends up in the certificate field.
                ArkUtils.send(new SearchDataCallBack.SearchMomentResult(isRefresh, rsp, true, null, currentCertificate));
            }

            @Override
            public void onError(DataException error, boolean isDataCache) {
                super.onError(error, isDataCache);
                ArkUtils.send(new SearchDataCallBack.SearchMomentResult(isRefresh, null, false, null, currentCertificate));
            }
        }.execute();
    }

    @Override
    public void getTVLiveListByGameId(final int requestGameId, final String certificate, final int pager, final AsyncCallBack<TVLiveListByIdRsp> callBack) {
        // A non-null callBack gets the result directly and no event is posted; otherwise
        // TVLiveListEvent echoes the game id, certificate and pager.
        new SearchWupFunction.getTVLiveListByGameId(requestGameId, certificate, pager) {
            @Override
            public void onResponse(TVLiveListByIdRsp rsp, boolean isDataCache) {
                super.onResponse(rsp, isDataCache);
                if (callBack != null) {
                    callBack.onResponse(rsp, isDataCache);
                } else {
                    ArkUtils.send(new IDataEvent.TVLiveListEvent(requestGameId, certificate, pager, true, rsp));
                }
            }

            @Override
            public void onError(DataException error, boolean isDataCache) {
                super.onError(error, isDataCache);
                if (callBack != null) {
                    // The callback always gets error code 0, with the exception's toString as the
                    // message.
                    callBack.onError(0, error.toString(), isDataCache);
                } else {
                    ArkUtils.send(new IDataEvent.TVLiveListEvent(requestGameId, certificate, pager, false, null));
                }
            }
        }.execute(CacheType.NetFirst);
    }

    @Override
    public <V> void bindHistoryResultList(V view, ViewBinder<V, ArrayList<SearchRankWordInfo>> viewBinder) {
        // Links the view to the shared history property through BindUtil, with viewBinder
        // receiving the list.
        BindUtil.bindingView(view, SEARCH_HISTORY_RESULT, viewBinder);
    }

    @Override
    public <V> void unBindHistoryResultList(V view) {
        // Detaches the view from the same shared property that bindHistoryResultList used.
        BindUtil.unbinding(view, SEARCH_HISTORY_RESULT);
    }


    //******************************事件驱动***********************************

    public static class SearchEntrance {
    }

    /**
     * Posted by getPartResult; rsp is null whenever isSuccess is false.
     */
    public static class SearchTogetherResult {
        public boolean isSuccess;
        public boolean isRefresh;
        public String certificate;
        public GetMobilePageInfoRsp rsp;

        public SearchTogetherResult(boolean isSuccess, boolean isRefresh, String certificate, GetMobilePageInfoRsp rsp) {
            this.isSuccess = isSuccess;
            this.isRefresh = isRefresh;
            this.certificate = certificate;
            this.rsp = rsp;
        }
    }

    /**
     * Posted by getAllResult with the searched keyword echoed back; rsp is null on failure.
     */
    public static class SearchAllResult {
        public boolean isSuccess;
        public GetMobileResultByKeywordRsp rsp;
        public String certificate;
        public String keyWord;

        public SearchAllResult(boolean isSuccess, String certificate, GetMobileResultByKeywordRsp rsp, String keyWord) {
            this.isSuccess = isSuccess;
            this.certificate = certificate;
            this.rsp = rsp;
            this.keyWord = keyWord;
        }
    }

    /**
     * Posted by getTabResult; associateKeyWordRsp is null when isSuccess is false.
     */
    public static class AssociateDetail {
        public boolean isSuccess;
        public String keyWord;
        public String certificate;
        public GetSearchSuggestionByKeywordRsp associateKeyWordRsp;

        public AssociateDetail(boolean isSuccess, String keyWord, String certificate, GetSearchSuggestionByKeywordRsp rsp) {
            this.isSuccess = isSuccess;
            this.keyWord = keyWord;
            this.certificate = certificate;
            this.associateKeyWordRsp = rsp;
        }
    }

}
