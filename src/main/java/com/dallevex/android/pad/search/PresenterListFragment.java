/*
 * Shows presenter search results for one keyword as a paged eight-column grid with pull-to-refresh
 * and load-more. newInstance stores the keyword in the arguments, and every request sends it to
 * WupService with the current page index and a page size of 40. Each GetPresenterPageInfoRsp event
 * appends its presenters to the adapter. mCurrentPage and mAdapter are the shared state: refresh
 * resets the page to 0 and clears the rows, load-more advances the page, and the error retry drops
 * the adapter so the next response builds a new one. A DataLoadingView and the swipe layout swap
 * to show the loading, error and result states.
 */
package com.dallevex.android.pad.search;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.duowan.HUYA.GetPresenterPageInfoRsp;
import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.activity.BaseSubscribeFragment;
import com.dallevex.android.common.view.DataLoadingView;
import com.dallevex.android.common.wup.WupService;
import com.dallevex.android.pad.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主播搜索结果.
 */
public class PresenterListFragment extends BaseSubscribeFragment {

    private static final String KEY_KEYWORD = "Keyword";
    private static final int ITEM_PAGE_SIZE = 40;
    private static final int GRID_SPAN_COUNT = 8;

    @BindView(R.id.swipe_layout)
    SwipeToLoadLayout mSwipeLayout;
    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.loading)
    DataLoadingView mLoading;
    /**
     * Zero-based page index sent with each request.
     */
    private int mCurrentPage = 0;
    /**
     * Stays null until the first response arrives; onStart treats null as no data loaded yet.
     */
    private SearchPresenterAdapter mAdapter;
    private String mKeyword;

    public static PresenterListFragment newInstance(String keyword) {
        Bundle args = new Bundle();
        args.putString(KEY_KEYWORD, keyword);
        PresenterListFragment fragment = new PresenterListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, R.layout.fragment_presenter_list);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mKeyword = bundle.getString(KEY_KEYWORD);
            String title = getString(R.string.presenters_about_keyword);
            // The string resource is used as a format pattern, with the keyword as its only
            // argument.
            title = String.format(title, mKeyword);
            mTitle.setText(title);
        }

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), GRID_SPAN_COUNT);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (outRect != null && view != null && parent != null) {
                    int pos = parent.getChildAdapterPosition(view);
                    // Gets the row from the adapter position. With 8 columns, positions 0–7 form
                    // row 0 and get no top offset, while position 8 onward get the vertical
                    // margin, so space appears only between rows. NO_POSITION (-1) gives row 0 in
                    // integer division, so it also gets no offset.
                    int row = pos / GRID_SPAN_COUNT;
                    if (row > 0) {
                        outRect.top = getActivity().getResources().getDimensionPixelSize(R.dimen.presenter_vertical_margin);
                    }
                }
            }
        });

        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mSwipeLayout != null) {
                    mSwipeLayout.setLoadMoreEnabled(true);
                    mCurrentPage = 0;
                    // Load-more is turned back on and old rows are dropped before page 0 is
                    // fetched again, so the appended response replaces the previous results.
                    mAdapter.clearData();
                    WupService.getInstance().getPresenterSearchResult(mKeyword, mCurrentPage, ITEM_PAGE_SIZE);
                }
            }
        });

        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request, and the response is appended below the
                // existing rows.
                ++mCurrentPage;
                WupService.getInstance().getPresenterSearchResult(mKeyword, mCurrentPage, ITEM_PAGE_SIZE);
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        //如果已经有数据了就不请求
        if (mAdapter == null) {
            WupService.getInstance().getPresenterSearchResult(mKeyword, mCurrentPage, ITEM_PAGE_SIZE);
            showLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPresenterPageInfo(GetPresenterPageInfoRsp rsp) {
        // A response that arrives while this fragment is hidden is dropped: it adds no rows and
        // does not change the loading state.
        if (isHidden()) {
            return;
        }

        showResult();

        if (mAdapter == null) {
            mAdapter = new SearchPresenterAdapter(getContext());
            mRecyclerView.setAdapter(mAdapter);
        }
        // Data is always appended, so refresh depends on the earlier clearData.
        mAdapter.addData(rsp.vPresenterInfo);
        mAdapter.notifyDataSetChanged();
        // Stops whichever swipe indicator started this request.
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
        if (mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.setLoadingMore(false);
        }

        // Load-more is turned off once the adapter holds at least iTotalNum items. With 95 total,
        // responses of 40, 40 and 15 leave 40, 80 and then 95 items, and the third response
        // disables it.
        if (rsp.iTotalNum <= mAdapter.getItemCount()) {
            mSwipeLayout.setLoadMoreEnabled(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkError(BusEvent.NetworkError event) {
        // Removing the sticky copy keeps a later subscriber from receiving this old error when it
        // registers.
        EventBus.getDefault().removeStickyEvent(event);
        showError(getString(R.string.get_error_click_refresh));
    }

    @OnClick(R.id.back)
    public void onBackClick() {
        EventBus.getDefault().post(new BusEvent.GoSearchFragment());
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only while this fragment is visible; returning false leaves it to the
        // caller.
        if (!isHidden()) {
            onBackClick();
            return true;
        }
        return false;
    }

    private void showLoading() {
        mLoading.showLoading();
        mSwipeLayout.setVisibility(View.INVISIBLE);
    }

    private void showError(String error) {
        mLoading.showError(error, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping the adapter makes the next response build and attach a new one, which
                // discards the old rows.
                mAdapter = null;
                mCurrentPage = 0;
                WupService.getInstance().getPresenterSearchResult(mKeyword, mCurrentPage, ITEM_PAGE_SIZE);
                showLoading();
            }
        });
        mSwipeLayout.setVisibility(View.INVISIBLE);
    }

    private void showResult() {
        mLoading.hide();
        mSwipeLayout.setVisibility(View.VISIBLE);
    }
}
