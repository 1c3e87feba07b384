/*
 * Drives the search results screen: it fetches keyword suggestions for the tab bar, then loads
 * results for whichever category tab is selected and turns each server response into list items
 * for the fragment. requestTabData asks for suggestions and sets a flag so that receiveTabData
 * chains into requestContent, which resets paging when the selected tab changed and sends one
 * request per tab. Each request stamps a fresh certificate, and the three bus handlers drop any
 * response whose certificate differs, so only the newest tab or content request reaches the view.
 * Paging state (mType, mPage, mVideoPage) is shared by the requests and the handlers, and the
 * handlers advance it on success.
 */
package com.dallevex.nftv.search.presenter;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.google.gson.JsonObject;
import com.dallevex.nftv.base.BasePresenter;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.main.recommend.model.NewSearchAnthorChildItem;
import com.dallevex.nftv.home.main.recommend.model.NewSearchAnthorItem;
import com.dallevex.nftv.home.main.recommend.model.NewSearchBigAnthorItem;
import com.dallevex.nftv.home.main.recommend.model.NewSearchGameChildItem;
import com.dallevex.nftv.home.main.recommend.model.NewSearchGameItem;
import com.dallevex.nftv.home.main.recommend.model.NewSearchLivingChildItem;
import com.dallevex.nftv.home.main.recommend.model.NewSearchLivingItem;
import com.dallevex.nftv.home.main.recommend.model.NewSearchMatchItem;
import com.dallevex.nftv.home.main.recommend.model.NewSearchVideoChildItem;
import com.dallevex.nftv.home.main.recommend.model.NewSearchVideoItem;
import com.dallevex.nftv.home.main.recommend.model.SearchTitleItem;
import com.dallevex.nftv.protocol.GetMobileMomentByKeywordRsp;
import com.dallevex.nftv.protocol.GetMobilePageInfoRsp;
import com.dallevex.nftv.protocol.GetMobileResultByKeywordRsp;
import com.dallevex.nftv.protocol.LiveChannelInfo;
import com.dallevex.nftv.protocol.MPresenterInfo;
import com.dallevex.nftv.protocol.MomentInfo;
import com.dallevex.nftv.protocol.SSGameInfo;
import com.dallevex.nftv.protocol.SSMatchInfo;
import com.dallevex.nftv.protocol.SearchRankWordInfo;
import com.dallevex.nftv.protocol.SearchSuggestion;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.search.fragment.SearchContentFragment;
import com.dallevex.nftv.search.module.ISearchModule;
import com.dallevex.nftv.search.module.SearchDataCallBack;
import com.dallevex.nftv.search.module.SearchModule;
import com.dallevex.nftv.ui.widget.TvRecyclerLayout;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.hyex.collections.ListEx;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class SearchContentPresenter extends BasePresenter {
    private static final String TAG = "SearchContentFragment";
    /**
     * Compared with the response's iResultTemplate in receiveContentData to choose a leading match
     * section (1) or a leading big presenter card (2); any other value adds no leading section.
     */
    public static final int SEARCH_RESULT_MATCH = 1;
    public static final int SEARCH_RESULT_PRESENTER = 2;
    /**
     * Passed as the tab type to getVideoPartResult when requesting video pages.
     */
    public static final int TAB_TYPE_VIDEO = 4;

    private SearchContentFragment mView;
    private String mKeyWord;
    /**
     * Stamp of the latest suggestion request; receiveTabData ignores responses carrying any other
     * value, and null means no request has been sent yet.
     */
    private String mTabCertificate = null;
    /**
     * Stamp of the latest content request, renewed by requestContentByView; all three content
     * handlers ignore responses carrying any other value.
     */
    private String mContentCertificate = null;
    /**
     * Id of the category tab whose paging state is held; -1 forces the next requestContent to
     * treat the tab as changed and reset paging.
     */
    private int mType = -1;
    /**
     * Next page for the living, presenter and game tabs; starts at 1 and grows by one per
     * successful page response, so a value above 1 means at least one page arrived.
     */
    private int mPage = 1;
    /**
     * Video tab page index, counted from 0 and kept apart from mPage.
     */
    private int mVideoPage = 0;
    /**
     * Set by requestTabData so that the suggestion response triggers the first content load;
     * cleared whenever a content request starts.
     */
    public boolean mShouldRequestAfterTab = false;



    public SearchContentPresenter(SearchContentFragment searchContentFragment) {
        mView = searchContentFragment;
        ArkUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ArkUtils.unregister(this);
    }


    /**
     * Loads the selected tab's content. When the tab differs from mType, paging restarts (mPage 1,
     * mVideoPage 0) and the tab's loading view shows; otherwise the current page is requested,
     * which is how later pages are fetched. Example: staying on the living tab with mPage 3
     * requests page 3; switching to the game tab requests page 1.
     */
    public void requestContent(final boolean isFirstSweepPage) {
        // Cleared first so that a suggestion response arriving after this does not start a second
        // load.
        mShouldRequestAfterTab = false;
        int tabId = mView.findSelectCategoryBarView().getId();
        if (mType != tabId) {
            mPage = 1;
            mType = tabId;
            mView.showSecondLoading(tabId);
            mVideoPage = 0;
        }
        requestContentByView(mType, isFirstSweepPage);
    }

    /**
     * Timed refresh hook: reloads the current tab from page one, but only when it already shows
     * data.
     */
    public void requestByTimeMatchCondition() {
        //以下类型不进行定时刷新
        if (mType == R.id.search_video_tab || mType == R.id.search_game_tab) {
            KLog.info(TAG,"requestByTimeMatchCondition, no need to refresh");
            return;
        }

        KLog.info(TAG, "requestByTimeMatchCondition:" + mPage);
        //全部要保证有数据才能刷新，其他是必须加载过下一页才更新
        if(mType == R.id.search_all_tab){
            if (mView.isEmpty()) {
                return;
            }
        } else {
            //mPage初始化为1，非第一页也就是至少加载过一页
            //要保证刷新有数据
            if (mPage == 1 || mView.isEmpty()) {
                return;
            }
        }

        // Setting -1 makes requestContent see a tab change, so paging resets to page one and the
        // loading view shows before the refresh.
        mType = -1;
        requestContent(true);
    }

    /**
     * Starts loading for a new keyword from page one; mType -1 forces the tab-change reset even
     * when the same tab stays selected.
     */
    public void requestContent(String keyWord) {
        this.mKeyWord = keyWord;
        mType = -1;
        mPage=1;
        requestContent(true);
    }

    /**
     * Sends a page-show report with the keyword and the tab label; each content handler calls it
     * after a successful response.
     */
    public void reportPageShowSearchTab(String keyWords, String tabName) {
        JsonObject jsonObject =new JsonObject();
        jsonObject.addProperty("keyboard", keyWords);
        jsonObject.addProperty("label", tabName);
        Report.event("sys/pageshow/search_results", jsonObject);
    }

    /**
     * Renews the content certificate before dispatching, so a response to any earlier content
     * request is dropped by the handlers. An id matching none of the five tabs sends nothing.
     */
    private void requestContentByView(int type, boolean isFirstSweepPage) {
        mContentCertificate = System.currentTimeMillis() + ":" + "requestContentByView";
        if (type == R.id.search_all_tab) {
            requestContentAllData();
        } else if (type == R.id.search_living_tab) {
            requestContentLivingData(isFirstSweepPage);
        } else if (type == R.id.search_anthor_tab) {
            requestContentAnthorData(isFirstSweepPage);
        } else if (type == R.id.search_game_tab) {
            requestContentGameData(isFirstSweepPage);
        } else if (type == R.id.search_video_tab) {
            requestContentVideoData(isFirstSweepPage);
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveTabData(SearchModule.AssociateDetail rsp) {
        if (mTabCertificate == null || !mTabCertificate.equals(rsp.certificate)) {
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        if (rsp.isSuccess) {
            for (int i = 0; i < rsp.associateKeyWordRsp.vSuggestion.size(); i++) {
                SearchSuggestion info = ListEx.get(rsp.associateKeyWordRsp.vSuggestion, i, null);
                if (info != null && !rsp.keyWord.equals(info.sKeyword)) {
                    ListEx.add(list, info.sKeyword);
                }
            }
        }
        if (list.size() > 0) {
            mView.addDataToTab(list);
        }

        if (mShouldRequestAfterTab) {
            // Goes through requestContent(String), which resets paging and renews the certificate,
            // using the keyword echoed by the response.
            requestContent(rsp.keyWord);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveContentData(SearchModule.SearchAllResult rsp) {
        if (mContentCertificate == null || !mContentCertificate.equals(rsp.certificate)) {
            return;
        }
        if (rsp.isSuccess) {

            // The server reports no result at all, so the list is marked fully loaded with nothing
            // added.
            if (!rsp.rsp.bSearchResult) {
                mView.setContentLayoutState(TvRecyclerLayout.ResponseStatus.SUCESS_LOAD_ALL);
                return;
            }

            int templateType = rsp.rsp.iResultTemplate;
            ArrayList data = new ArrayList<>();
            int titlePaddingLeft = BaseApp.gContext.getResources().getDimensionPixelOffset(R.dimen.dpw50);
            int laterTitlePaddingTop = BaseApp.gContext.getResources().getDimensionPixelOffset(R.dimen.dph60);
            int titlePaddingBottom = BaseApp.gContext.getResources().getDimensionPixelOffset(R.dimen.dph30);
            // titlePaddingTop is the top padding for the next section title: 0 for the first
            // section and laterTitlePaddingTop for every later one.
            int titlePaddingTop = 0;
            // Section index given to each item: 0 for the first section and one higher for each
            // later one. Example: a presenter template with a big presenter gives that card 0, the
            // game section 1 and the presenter section 2.
            int type = 0;
            if (templateType == SEARCH_RESULT_MATCH) {
                // 赛事
                if (rsp.rsp.vMatch != null && rsp.rsp.vMatch.size() > 0) {
                    SSMatchInfo info = ListEx.get(rsp.rsp.vMatch, 0, null);
                    // A match block is added only when the first match has at least two rounds;
                    // otherwise the game section becomes first, with index 0 and no top padding.
                    if (info != null && info.vRound != null && info.vRound.size() >= 2) {
                        SearchTitleItem titleItem = new SearchTitleItem(info.sMatchTitle, -1);
                        titleItem.mPaddingLeft = titlePaddingLeft;
                        titleItem.mPaddingTop = 0;
                        titleItem.mPaddingBottom = titlePaddingBottom;
                        ListEx.add(data, titleItem);
                        ListEx.add(data, new NewSearchMatchItem(0, new NewSearchMatchItem.SearchMatchSource(info.vRound, info.tMatchVideoAlbum)));
                        type = 1;
                        titlePaddingTop = laterTitlePaddingTop;
                    }
                }
            } else if (templateType == SEARCH_RESULT_PRESENTER) {
                // 大主播
                ArrayList<MPresenterInfo> list = rsp.rsp.vPresenters;
                if (list.size() > 0) {
                    MPresenterInfo info = ListEx.get(list, 0, null);
                    if (info != null) {
                        ListEx.add(data, new NewSearchBigAnthorItem(0, info));
                        // The big presenter is taken out of vPresenters, which the presenter section
                        // below reads again, so the presenter is not shown twice.
                        ListEx.remove(list, 0);
                        type = 1;
                        titlePaddingTop = laterTitlePaddingTop;
                    }
                }
            }
            // 游戏
            ArrayList<SSGameInfo> vGameList = rsp.rsp.vGameList;
            if (vGameList.size() > 0) {
                SearchTitleItem titleItem = new SearchTitleItem("游戏", -1);
                titleItem.mPaddingLeft = titlePaddingLeft;
                titleItem.mPaddingTop = titlePaddingTop;
                // The game title uses a smaller bottom padding (dph25) than the other section
                // titles (dph30).
                titleItem.mPaddingBottom = BaseApp.gContext.getResources().getDimensionPixelOffset(R.dimen.dph25);
                ListEx.add(data, titleItem);
                ListEx.add(data, new NewSearchGameItem(type, vGameList));
                type++;
                titlePaddingTop = laterTitlePaddingTop;
            }
            // 主播
            ArrayList<MPresenterInfo> vPresenters = rsp.rsp.vPresenters;
            if (vPresenters.size() > 0) {
                SearchTitleItem titleItem = new SearchTitleItem("主播", -1);
                titleItem.mPaddingLeft = titlePaddingLeft;
                titleItem.mPaddingTop = titlePaddingTop;
                titleItem.mPaddingBottom = titlePaddingBottom;
                ListEx.add(data, titleItem);
                ListEx.add(data, new NewSearchAnthorItem(type, vPresenters));
                type++;
                titlePaddingTop = laterTitlePaddingTop;
            }
            // 直播
            ArrayList<LiveChannelInfo> vGameLiveList = rsp.rsp.vGameLiveList;
            if (vGameLiveList.size() > 0) {
                SearchTitleItem titleItem = new SearchTitleItem("直播", -1);
                titleItem.mPaddingLeft = titlePaddingLeft;
                titleItem.mPaddingTop = titlePaddingTop;
                titleItem.mPaddingBottom = titlePaddingBottom;
                ListEx.add(data, titleItem);
                ListEx.add(data, new NewSearchLivingItem(type, vGameLiveList));
                type++;
                titlePaddingTop = laterTitlePaddingTop;
            }
            // 视频
            ArrayList<MomentInfo> vMoments = rsp.rsp.vMoments;
            if(vMoments.size() > 0){
                SearchTitleItem titleItem = new SearchTitleItem(mView.getString(R.string.recommend_video), -1);
                titleItem.mPaddingLeft = titlePaddingLeft;
                titleItem.mPaddingTop = titlePaddingTop;
                titleItem.mPaddingBottom = titlePaddingBottom;
                ListEx.add(data,titleItem);
                // The video section is last, so the index is not advanced after it.
                ListEx.add(data,new NewSearchVideoItem(type,vMoments));
            }

            // The all tab has no paging, so each response is passed as a refresh.
            mView.addDataToContent(data, true);
            mView.setContentLayoutState(TvRecyclerLayout.ResponseStatus.SUCESS_LOAD_ALL);
            reportPageShowSearchTab(mKeyWord,"全部");
            // Focus is reset only if the user is still on the all tab when the response arrives.
            if (mView.findSelectCategoryBarView().getId() == R.id.search_all_tab) {
                mView.resetCategoryBarFocus();
            }
        } else {
            // The failure state separates a missing network from any other failure.
            if (!PUtil.isNetworkAvailable()) {
                mView.setContentLayoutState(TvRecyclerLayout.ResponseStatus.NET_NULL);
            } else {
                mView.setContentLayoutState(TvRecyclerLayout.ResponseStatus.FAIL);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveContentData(final SearchModule.SearchTogetherResult rsp) {
        if (mContentCertificate == null || !mContentCertificate.equals(rsp.certificate)) {
            return;
        }
        mView.stopSecondLoading();
        if (rsp.isSuccess) {
            // mPage advances on any success, even an empty page, so the next requestContent asks
            // for the page after this one.
            mPage++;
            ArrayList data = new ArrayList<>();
            GetMobilePageInfoRsp partData = rsp.rsp;
            // For the all tab nothing is built here, so data stays empty and the list is marked
            // fully loaded.
            if (mType != R.id.search_all_tab) {
                if (mType == R.id.search_living_tab) {//直播
                    ArrayList<LiveChannelInfo> list = partData.vGameLiveList;
                    for (int i = 0; i < list.size(); i++) {
                        LiveChannelInfo liveChannelInfo = ListEx.get(list, i, null);
                        if (liveChannelInfo != null) {
                            ListEx.add(data, new NewSearchLivingChildItem(liveChannelInfo));
                        }
                    }
                    reportPageShowSearchTab(mKeyWord, "直播");
                } else if (mType == R.id.search_anthor_tab) {//主播
                    List<MPresenterInfo> list = partData.vPresenters;
                    for (int i = 0; i < list.size(); i++) {
                        MPresenterInfo mPresenterInfo = ListEx.get(list, i, null);
                        if (mPresenterInfo != null) {
                            ListEx.add(data, new NewSearchAnthorChildItem(mPresenterInfo));
                        }
                    }
                    reportPageShowSearchTab(mKeyWord, "主播");
                } else if (mType == R.id.search_game_tab) {//游戏
                    List<SSGameInfo> list = partData.vGameList;
                    for (int i = 0; i < list.size(); i++) {
                        SSGameInfo ssGameInfo = ListEx.get(list, i, null);
                        if (ssGameInfo != null) {
                            ListEx.add(data, new NewSearchGameChildItem(ssGameInfo));
                        }
                    }
                    reportPageShowSearchTab(mKeyWord, "游戏");
                }
            }

            // An empty page means the results are exhausted, so the list is marked fully loaded.
            if (data.size() > 0) {
                mView.setContentLayoutState(TvRecyclerLayout.ResponseStatus.SUCESS);
                mView.addDataToContent(data, rsp.isRefresh);

                int tabId = mView.findSelectCategoryBarView().getId();
                // Focus is reset only for a refreshed load and only on the living and presenter
                // tabs.
                if (rsp.isRefresh) {
                    if (tabId == R.id.search_living_tab || tabId == R.id.search_anthor_tab) {
                        mView.resetCategoryBarFocus();
                    }
                }
            } else {
                mView.setContentLayoutState(TvRecyclerLayout.ResponseStatus.SUCESS_LOAD_ALL);
            }
        } else if (rsp.isRefresh) {
            if (!PUtil.isNetworkAvailable()) {
                mView.setContentLayoutState(TvRecyclerLayout.ResponseStatus.NET_NULL);
            } else {
                mView.setContentLayoutState(TvRecyclerLayout.ResponseStatus.FAIL);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetVideoResponse(SearchDataCallBack.SearchMomentResult searchResult) {
        if (mContentCertificate == null || !mContentCertificate.equals(searchResult.certificate)) {
            return;
        }
        KLog.debug(TAG, "onSearchVideo [%b],[%s]", searchResult.mIsSuccess, searchResult.mRsp);
        GetMobileMomentByKeywordRsp rsp = searchResult.mRsp;
        if (searchResult.mIsSuccess) {
            mVideoPage++;
            ArrayList data = new ArrayList<>();
            List<MomentInfo> moments = rsp.getVMoments();
            for (int i = 0; i < moments.size(); i++) {
                MomentInfo momentInfo = ListEx.get(moments, i, null);
                if (momentInfo != null) {
                    ListEx.add(data, new NewSearchVideoChildItem(momentInfo));
                }
            }

            if (data.size() > 0) {
                mView.setContentLayoutState(TvRecyclerLayout.ResponseStatus.SUCESS);
                mView.addDataToContent(data, searchResult.isRefresh);
            } else {
                mView.setContentLayoutState(TvRecyclerLayout.ResponseStatus.SUCESS_LOAD_ALL);
            }
            // Reported after every success, including an empty page.
            reportPageShowSearchTab(mKeyWord, "视频");
        } else if (searchResult.isRefresh) {
            if (!PUtil.isNetworkAvailable()) {
                mView.setContentLayoutState(TvRecyclerLayout.ResponseStatus.NET_NULL);
            } else {
                mView.setContentLayoutState(TvRecyclerLayout.ResponseStatus.FAIL);
            }
        }

    }

    /**
     * Starts a new search: shows the first loading view, puts the keyword alone in the tab bar,
     * resets the vertical tab and requests suggestions under a fresh certificate; content loading
     * waits for receiveTabData.
     */
    public void requestTabData(String keyWord) {
        mView.showFirstLoading();
        mShouldRequestAfterTab = true;
        ArrayList<String> list = new ArrayList<>();
        ListEx.add(list, keyWord);
        mView.setDataToTab(list);
        mView.resetVerticalTab();
        mKeyWord = keyWord;
        mTabCertificate = System.currentTimeMillis() + ":" + this.getClass().getName();
        ServiceCenter.getService(ISearchModule.class).getTabResult(keyWord, mTabCertificate);
    }

    private void requestContentAllData() {
        // The all-results request carries no page number; mPage appears only in the log.
        KLog.info(TAG + " request", mKeyWord + " requestContentAllData 页码：" + mPage);
        ServiceCenter.getService(ISearchModule.class).getAllResult(mKeyWord, mContentCertificate);
    }

    private void requestContentLivingData(boolean isFirstSweepPage) {
        KLog.info(TAG + " request", mKeyWord + " requestContentLivingData 页码：" + mPage);
        // The living, presenter and game requests differ only in the search type constant; each
        // sends the shared mPage.
        ServiceCenter.getService(ISearchModule.class).getPartResult(SearchModule.SEARCH_TYPE_LIVE, mKeyWord, mPage, isFirstSweepPage, mContentCertificate);
    }

    private void requestContentAnthorData(boolean isFirstSweepPage) {
        KLog.info(TAG + " request", mKeyWord + " requestContentAnthorData 页码：" + mPage);
        ServiceCenter.getService(ISearchModule.class).getPartResult(SearchModule.SEARCH_TYPE_PRESENTER, mKeyWord, mPage, isFirstSweepPage, mContentCertificate);
    }

    private void requestContentGameData(boolean isFirstSweepPage) {
        KLog.info(TAG + " request", mKeyWord + " requestContentGameData 页码：" + mPage);
        ServiceCenter.getService(ISearchModule.class).getPartResult(SearchModule.SEARCH_TYPE_GAME, mKeyWord, mPage, isFirstSweepPage, mContentCertificate);
    }

    private void requestContentVideoData(boolean isRefresh) {
        KLog.info(TAG + " request", mKeyWord + " requestContentVideoData 页码：" + mVideoPage);
        // Video sends mVideoPage instead of mPage; isRefresh here is the isFirstSweepPage flag
        // passed down from requestContent.
        ServiceCenter.getService(ISearchModule.class).getVideoPartResult(TAB_TYPE_VIDEO, isRefresh, mKeyWord, mVideoPage, mContentCertificate);
    }

    /**
     * Records the current keyword in search history; it uses whatever mKeyWord holds, so it
     * reflects the last keyword set by requestTabData or requestContent(String).
     */
    public void addHistory() {
        SearchRankWordInfo info = new SearchRankWordInfo();
        info.keyword = mKeyWord;
        ServiceCenter.getService(ISearchModule.class).addHistoryResult(info);
    }
}
