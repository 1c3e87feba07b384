/*
 * Shows the default search page before a query is typed: a TV list that starts in a loading state
 * and is then filled with the user's search history followed by hot-word sections. Hot words
 * arrive through the event bus in onResponseSearchEvent and are cached in mResultList. History
 * changes arrive through a binding on the search module. Both paths end in updateDefaultResult,
 * which rebuilds mLineItems and hands it to the adapter. An offline network or a null response
 * swaps the list for an error container, and the owner must call release when the page goes away.
 */
package com.dallevex.nftv.search.presenter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.bind.ViewBinder;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.event.IDataEvent;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.main.HolderUtilKt;
import com.dallevex.nftv.home.main.recommend.BaseListAdapter;
import com.dallevex.nftv.home.main.recommend.model.AbstractLineItem;
import com.dallevex.nftv.home.main.recommend.model.SearchHistoryTitleItem;
import com.dallevex.nftv.home.main.recommend.model.SearchResultHotWordItem;
import com.dallevex.nftv.home.main.recommend.model.SearchResultTitleItem;
import com.dallevex.nftv.protocol.SearchRankWordInfo;
import com.dallevex.nftv.search.holder.SerachHistoryResultTitleViewHolder;
import com.dallevex.nftv.search.module.ISearchModule;
import com.dallevex.nftv.ui.app.BaseViewController;
import com.dallevex.nftv.ui.widget.TvRecyclerLayout;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.hyex.collections.ListEx;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class SearchResultPresenter extends BaseViewController {

    private final static String TAG = "SearchResultPresenter";
    /**
     * Cap on words per hot section. The match section uses one less, so games and presenters get
     * 15 words and matches get 14.
     */
    private final static int HOT_SEARCH_MAX = 15;
    /**
     * Cap on history words shown. With eight words per row, ten words give one row of eight and
     * one row of two.
     */
    private final static int HOT_WORD_MAX = 10;

    private BaseListAdapter mDefaultSearchResultAdapter;

    private TvRecyclerLayout mDefaultSearchResult;
    private ISearchResult mResultListener;
    private Activity mActivity;
    /**
     * Section title items are built once and reused on every rebuild. Each is placed before its
     * rows only when those rows are non-empty.
     */
    private SearchHistoryTitleItem mHistoryTitle = new SearchHistoryTitleItem(BaseApp.gContext.getString(R.string.huya_search_history_title));
    private SearchResultTitleItem mHotSearchAnchorTitle = new SearchResultTitleItem(BaseApp.gContext.getString(R.string.huya_search_anchor_title), 115);
    private SearchResultTitleItem mHotSearchGameTitle = new SearchResultTitleItem(BaseApp.gContext.getString(R.string.huya_search_game_title), 116);
    private SearchResultTitleItem mHotSearchMatchTitle = new SearchResultTitleItem(BaseApp.gContext.getString(R.string.huya_search_match_title), 1000);
    /**
     * Flat list handed to the adapter. It is cleared and refilled on every updateDefaultResult.
     */
    private final List<AbstractLineItem> mLineItems = new ArrayList<>();
    /**
     * Hot-word titles and rows from the last non-null response. They are kept between rebuilds, so
     * a history change can redraw the page without a new response.
     */
    private final List<AbstractLineItem> mResultList = new ArrayList<>();
    /**
     * True until the first history binding callback has run; see bindData.
     */
    private boolean mIsFirst;


    private TextView mTvEmpty;
    private LinearLayout mErrorContainer;

    public SearchResultPresenter(final Activity activity, final ViewGroup parentView, final ISearchResult resultListener) {
        super(activity, parentView);

        // Subscribes the @Subscribe handlers below to the event bus; release must undo it.
        ArkUtils.register(this);
        mIsFirst = true;

        mResultListener = resultListener;
        mActivity = activity;
        // Inflated without a parent and attached to parentView only after the list or error state
        // has been chosen.
        View view = LayoutInflater.from(activity).inflate(R.layout.huya_new_search_result_layout, null, false);
        mDefaultSearchResult = view.findViewById(R.id.search_result_content);
        // No detached item views are cached, so every row scrolled back into view is rebound
        // through the adapter.
        mDefaultSearchResult.getRecyclerView().setItemViewCacheSize(0);
        mErrorContainer = view.findViewById(R.id.search_result_error_content);
        mTvEmpty = view.findViewById(R.id.empty_tips);
        mTvEmpty.setText(BaseApp.gContext.getString(R.string.huya_search_errro_tips));
        // Online, the list shows a loading state until hot words or history arrive. Offline, the
        // network error text is shown at once.
        if (PUtil.isNetworkAvailable()) {
            mDefaultSearchResult.setVisibility(View.VISIBLE);
            mErrorContainer.setVisibility(View.GONE);
            init();
        } else
            showException();
        parentView.addView(view);

        bindData();

        // When focus leaves the list to the left, focus on the history title's button is turned
        // off. Nothing happens before that holder has been bound.
        mDefaultSearchResult.getLayoutManager().setOnFocusOutListener(focusDirect -> {

            SerachHistoryResultTitleViewHolder historyTitle = HolderUtilKt.getSearchHistoryTitleBindStrategy().getHolder();

            if (historyTitle == null) {
                return null;
            }

            if (focusDirect == View.FOCUS_LEFT) {
                historyTitle.ableButtonFocus(false);
            }
            return null;
        });
    }

    /**
     * Registers with the search module for history changes. The callback ignores the list it
     * receives and rereads history through buildHistory.
     */
    private void bindData() {
        ServiceCenter.getService(ISearchModule.class).bindHistoryResultList(this, new ViewBinder<SearchResultPresenter, ArrayList<SearchRankWordInfo>>() {

            @Override
            public boolean bindView(SearchResultPresenter searchResultPresenter, ArrayList<SearchRankWordInfo> rankWordInfos) {
                // the first binding is skipped; later changes of the history refresh the list
                if (!mIsFirst) {
                    updateDefaultResult();
                }
                if (mIsFirst) {
                    mIsFirst = false;
                }
                return true;
            }
        });
    }

    private void init() {
        mDefaultSearchResult.showLoading();
    }

    /**
     * Creates the adapter on first use and attaches it to the list. Each call then pushes the
     * current mLineItems to it.
     */
    private void checkAdapter() {
        if (mDefaultSearchResultAdapter == null) {
            mDefaultSearchResultAdapter = new BaseListAdapter(mActivity);
            mDefaultSearchResult.setAdapter(mDefaultSearchResultAdapter, null);
        }
        mDefaultSearchResultAdapter.setData(mLineItems, true);
    }

    /**
     * Undoes the constructor's event registration and the history binding, and resets the holder
     * read by the focus-out listener. Call it when the page is torn down.
     */
    public void release() {
        ArkUtils.unregister(this);
        ServiceCenter.getService(ISearchModule.class).unBindHistoryResultList(this);
        HolderUtilKt.getSearchHistoryTitleBindStrategy().resetHolder();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetSearchResult(IDataEvent.SearchResult result) {
        if (mResultListener != null) {
            mResultListener.onClickResult(result.mResult);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onResponseSearchEvent(IDataEvent.HotSearchEvent event) {
        if (event.response != null) {
            // Clearing first stops sections from an earlier response from piling up, since
            // buildItem appends to mResultList.
            ListEx.clear(mResultList);
            buildSearchHotItem(event.response.vGameRank, mHotSearchGameTitle, 116, 8);
            buildSearchHotItem(event.response.vPresenterRank, mHotSearchAnchorTitle, 115, 8);
            buildSearchHotItem(event.response.vMatchRank, mHotSearchMatchTitle, 1000, 3);
            if (mErrorContainer.getVisibility() == View.VISIBLE) {
                mErrorContainer.setVisibility(View.GONE);
                mDefaultSearchResult.setVisibility(View.VISIBLE);
            }
            updateDefaultResult();
        } else {
            showException();
        }

    }


    /**
     * Returns history rows of up to ten words, eight per row, passing 121 as eHomeFrom. No title
     * is passed, so nothing is appended to mResultList. Returns null when the module reports no
     * history.
     */
    private List<SearchResultHotWordItem> buildHistory() {
        ISearchModule module = ServiceCenter.getService(ISearchModule.class);
        if (module.isHaveHistoryResult()) {
            return buildItem(module.getHistoryResult(), HOT_WORD_MAX, 8, null, 121);
        }
        return null;
    }

    private void buildSearchHotItem(List<SearchRankWordInfo> searchListData, AbstractLineItem title, int eHomeFrom, int mColumn) {

        // An empty or missing list logs an error and adds no section.
        if (FP.size(searchListData) <= 0) {
            KLog.error(TAG, "error list size is 0");
            return;
        }

        // Matches get 14 words instead of 15.
        buildItem(searchListData, 1000 == eHomeFrom ? HOT_SEARCH_MAX - 1 : HOT_SEARCH_MAX, mColumn, title, eHomeFrom);
    }

    /**
     * Truncates the words to size, then groups them into SearchResultHotWordItem rows of mColumn
     * words, with only the first row flagged isFirstItem. Example: 14 match words with mColumn 3
     * give rows starting at 0, 3, 6, 9 and 12, and the last row holds 2 words. Words with a null
     * keyword are dropped from their row, but the row is still added. With a title, the rows are
     * also appended to mResultList after it.
     */
    private List<SearchResultHotWordItem> buildItem(List<SearchRankWordInfo> searchListData, int size, int mColumn, AbstractLineItem title, int eHomeFrom) {
        ArrayList<SearchResultHotWordItem> itemList = new ArrayList<SearchResultHotWordItem>();

        if (searchListData.size() > size) {
            searchListData = ListEx.subList(searchListData, 0, size, null);
        }

        int searchListSize = FP.size(searchListData);

        // split the words into rows of mColumn entries
        for (int i = 0; i < searchListSize; i = i + mColumn) {
            ArrayList<SearchRankWordInfo> list = new ArrayList<SearchRankWordInfo>();
            SearchResultHotWordItem item = new SearchResultHotWordItem(list, eHomeFrom);
            item.isFirstItem = i == 0 ? true : false;
            for (int j = 0; j < mColumn; j++) {
                if (searchListSize <= (i + j)) {
                    break;
                }
                final SearchRankWordInfo searchData = ListEx.get(searchListData, i + j, null);

                if (searchData != null && searchData.keyword != null) {
                    ListEx.add(list, searchData);
                }
            }
            ListEx.add(itemList, item);
        }
        if (title != null) {
            addToDefaultList(mResultList, itemList, title);
        }
        return itemList;
    }

    /**
     * Appends the title followed by its rows, or nothing at all when there are no rows, so a title
     * never appears alone.
     */
    private void addToDefaultList(List<AbstractLineItem> lineItems, List<SearchResultHotWordItem> hotWordItems, AbstractLineItem titleItem) {
        if (FP.size(hotWordItems) <= 0)
            return;

        ListEx.add(lineItems, titleItem);
        ListEx.addAll(lineItems, hotWordItems);
    }

    /**
     * Ends the loading state and rebuilds the list from scratch: the history section from the
     * module, then the cached hot sections. It runs both on a hot-word response and on a history
     * change, so each path reuses the other's latest data.
     */
    public void updateDefaultResult() {
        mDefaultSearchResult.finishLoad(TvRecyclerLayout.ResponseStatus.SUCESS);
        List<SearchResultHotWordItem> historyResult = buildHistory();
        ListEx.clear(mLineItems);
        addToDefaultList(mLineItems, historyResult, mHistoryTitle);
        ListEx.addAll(mLineItems, mResultList);
        checkAdapter();
        KLog.info(TAG, "updateDefaultResult =" + FP.size(mLineItems));
    }

    private void showException() {
        // Picks the message by rechecking the network: offline gives the network error text,
        // online gives the empty-result text.
        if (!PUtil.isNetworkAvailable()) {
            showNetWorkError();
        } else {
            showEmptyError();
        }
    }

    private void showNetWorkError() {
        mDefaultSearchResult.setVisibility(View.GONE);
        mTvEmpty.setText(BaseApp.gContext.getString(R.string.current_network_error));
        mErrorContainer.setVisibility(View.VISIBLE);
    }


    private void showEmptyError() {
        mDefaultSearchResult.setVisibility(View.GONE);
        mTvEmpty.setText(BaseApp.gContext.getString(R.string.huya_search_errro_tips));
        mErrorContainer.setVisibility(View.VISIBLE);
    }

    public interface ISearchResult {
        void onClickResult(String result);
    }

    /**
     * Shows or hides only the list; the error container is left as it is.
     */
    public void setSearchResultVisible(boolean isVisible) {
        if (mDefaultSearchResult != null) {
            mDefaultSearchResult.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }
}
