/*
 * Contract for a search service that requests hot ranks, combined results, single-section pages,
 * suggestions, video moments and live lists by game id, and that keeps a search history list views
 * can bind to. Almost every request method returns nothing. In the implementation, results come
 * back as posted events. The live-list call can instead report to a supplied callback.
 */
package com.dallevex.nftv.search.module;

import com.duowan.ark.bind.ViewBinder;
import com.dallevex.nftv.protocol.SearchRankWordInfo;
import com.dallevex.nftv.protocol.TVLiveListByIdRsp;
import com.dallevex.nftv.util.module.AsyncCallBack;

import java.util.ArrayList;
import java.util.List;

public interface ISearchModule {
    void getHotSearchRank();

    void deleteHistoryResult();

    void addHistoryResult(SearchRankWordInfo info);

    /**
     * searchType chooses which page field gets iGameListNum: 1 live, 2 presenter, 3 game. Any
     * other value sets none of them.
     */
    void getPartResult(int searchType, String sKeyword, int iGameListNum, boolean refresh, String time);

    void getAllResult(String keyword, String time);

    void getTabResult(String words, String time);

    boolean isHaveHistoryResult();

    List<SearchRankWordInfo> getHistoryResult();

    /**
     * Loads the stored history into memory; until this or addHistoryResult runs, the history reads
     * as empty.
     */
    void initHistoryResultList();

    /**
     * The implementation copies the boolean unchanged into the result event's isRefresh field, and
     * sends the page number with the request.
     */
    void getVideoPartResult(int SearchTypeVideo, boolean isLoadMore, String keyWord, int loadMorePager, String currentCertificate);

    void getTVLiveListByGameId(final int requestGameId, String certificate, int pager, AsyncCallBack<TVLiveListByIdRsp> callBack);

    <V> void bindHistoryResultList(V view, ViewBinder<V, ArrayList<SearchRankWordInfo>> viewBinder);

    <V> void unBindHistoryResultList(V view);

}
