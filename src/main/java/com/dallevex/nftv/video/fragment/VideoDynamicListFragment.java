/*
 * Shows a vertical list of video category rows through a DynamicRowAdapter, with an overlay for
 * empty, loading and error states. When the hosting activity implements the bridge interface, it
 * drives the fragment. It pushes content in through setCategoryContentView, is asked for more
 * pages as the user scrolls near the end, and handles the error-retry click. The adapter and its
 * binding interceptor are set up in onCreate, before onInitView builds the list. The interceptor
 * adds click navigation and exposure reporting to each video item.
 */
package com.dallevex.nftv.video.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.common.report.ReportSource;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.list.NFTVDynamicListRowAdapter;
import com.dallevex.nftv.list.NFTVDynamicViewModelViewHolder;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.protocol.NFTVListThemeV2;
import com.dallevex.nftv.report.ListReportHelper;
import com.dallevex.nftv.report.impl.ReportRef;
import com.dallevex.nftv.room.model.ViewModelFactory;
import com.dallevex.nftv.ui.app.BaseFragment;
import com.dallevex.nftv.ui.tv.AbsStateViewHelper;
import com.dallevex.nftv.ui.tv.decoration.LinearItemDecoration;
import com.dallevex.nftv.ui.tv.decoration.VerticalBottomItemDecoration;
import com.dallevex.nftv.ui.tv.list.BaseRecyclerViewDynamicViewHolder;
import com.dallevex.nftv.ui.tv.list.DynamicRowAdapter;
import com.dallevex.nftv.utils.ActivityNavigation;
import com.dallevex.nftv.video.contract.IVideoCategoryContract;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class VideoDynamicListFragment extends BaseFragment implements IVideoCategoryContract.IVideoCategoryFragmentView {

    private static final String TAG = "VideoDynamicListFragment";

    private DynamicRowAdapter<NFTVListThemeV2, BaseRecyclerViewDynamicViewHolder> mAdapter ;
    /**
     * State codes passed to mState; createStateView maps each one to a layout, and any other code
     * falls through to the error layout.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_LOADING = 0;
    private static final int STATE_EMPTY = 1;

    /**
     * Assigned only in onCreate, and only when the activity implements the bridge; otherwise it
     * stays null, which the scroll listener checks for.
     */
    private IVideoCategoryContract.IVideoActivityFragmentBridge mFragmentBridge;

    private RecyclerView mList;

    private Button mErrorRefreshButton;

    private ListReportHelper mReportHelper = new ListReportHelper();

    private AbsStateViewHelper mState = new AbsStateViewHelper() {
        @Override
        protected View createStateView(FrameLayout container, int state) {
            View stateView;
            switch (state) {
                case STATE_EMPTY:
                    stateView = LayoutInflater.from(container.getContext()).inflate(R.layout.huya_list_empty_layout, container, false);
                    break;
                case STATE_LOADING:
                    stateView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_loading_state, container, false);
                    break;
                case STATE_ERROR:
                default:
                    stateView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_common_state_error_with_button, container, false);
                    // Kept in a field so showCategoryErrorView can focus it; it stays null until
                    // the error view has been created once.
                    mErrorRefreshButton = stateView.findViewById(R.id.error_state_button);
                    mErrorRefreshButton.setOnClickListener(view -> mFragmentBridge.onErrorButtonClick());
            }
            return stateView;
        }
    };
    /**
     * Runs as each row item is bound; holders that are not NFTVDynamicViewModelViewHolder, or data
     * that is not NFTVListItem, get no click or report handling.
     */
    private DynamicRowAdapter.BindingInterceptor mBindingInterceptor = (view, itemHolder, renderData, position) -> {
        if (!(itemHolder instanceof NFTVDynamicViewModelViewHolder)) {
            return;
        }
        if (!(renderData instanceof NFTVListItem)) {
            return;
        }
        NFTVListItem item = (NFTVListItem) renderData;
        // Exposure is recorded only while the fragment is visible, so items bound while it is
        // hidden are not reported.
        if (isVisibleToUser()) {
            mReportHelper.bind(item);
        }

        NFTVDynamicViewModelViewHolder videoHolder = (NFTVDynamicViewModelViewHolder) itemHolder;
        videoHolder.ableClickListener();
        videoHolder.addClickInterceptor((holder, itemView) -> {
            Pair<String, String> currentItem = mFragmentBridge.currentTabItem();
            // The report ref is set before navigation: the tab's first value is appended to the
            // "视频/" prefix, and its second value is passed alongside.
            ReportSource.setRef("视频/" + currentItem.getFirst(), currentItem.getSecond());

            ActivityNavigation.enterPlayRoom(itemView, item, false);
            mReportHelper.reportVideoOnClick(item);
        });
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof IVideoCategoryContract.IVideoActivityFragmentBridge) {
            mFragmentBridge = (IVideoCategoryContract.IVideoActivityFragmentBridge) activity;
        }
        // The row adapter gets view models scoped to this fragment through ViewModelFactory, and
        // DynamicRowAdapter wraps it as the adapter the list actually uses.
        NFTVDynamicListRowAdapter nftvDynamicListRowAdapter = new NFTVDynamicListRowAdapter(this, ViewModelProviders.of(this, new ViewModelFactory()), null);
        mAdapter = new DynamicRowAdapter<>(nftvDynamicListRowAdapter);
        mAdapter.addBindingInterceptor(mBindingInterceptor);
    }

    @Override
    public void onVisibleToUser() {
        super.onVisibleToUser();
        ReportRef.getInstance().setRef("视频页");
    }

    @Override
    public void onInVisibleToUser() {
        super.onInVisibleToUser();
        // Pairs with the isVisibleToUser check in the interceptor, telling the report helper that
        // visibility was lost.
        mReportHelper.onInvisibleToUser();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the addBindingInterceptor call from onCreate.
        mAdapter.removeBindingInterceptor(mBindingInterceptor);
    }

    @Override
    protected View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.layout_dynamic_list, container, false);
        mList = root.findViewById(R.id.vgv_list);
        mList.setLayoutManager(new LinearLayoutManager(root.getContext()));
        // Only the top padding is set explicitly, to dph40; the left, right and bottom values are
        // copied from the list's padding, not the root's.
        root.setPadding(mList.getPaddingLeft(),BaseApp.gContext.getResources().getDimensionPixelOffset(R.dimen.dph40),mList.getPaddingRight(),mList.getPaddingBottom());
        mList.setAdapter(mAdapter);
        mAdapter.onAttachedToRecyclerView(mList);
        mList.addItemDecoration(new VerticalBottomItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dph100)));
        mList.addItemDecoration(new LinearItemDecoration(1, getResources().getDimensionPixelSize(R.dimen.dph44)));
        // The overlay is attached to the root FrameLayout so state views can sit over the list.
        mState.attach2View(root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager layoutManager = (LinearLayoutManager) mList.getLayoutManager();
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int childCount = layoutManager.getChildCount();
                int itemCount = layoutManager.getItemCount();
                int FirstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // load the next page when the last two items come into view
                if (childCount + FirstVisibleItem >= itemCount - 2 && FirstVisibleItem >= 0) {
                    if (mFragmentBridge != null) {
                        mFragmentBridge.loadCategoryContentMore();
                    }
                }
            }
        });
    }

    @Override
    public void setCategoryContentView(ArrayList<NFTVListThemeV2> content, boolean isCategory) {
        // When isCategory is true the list is replaced; when it is false the items are appended as
        // the next page.
        updateView(content, isCategory);
    }

    @Override
    public void showCategoryErrorView() {
        mState.updateState(STATE_ERROR);
        // This is null if the error view was never inflated, so no focus is requested then.
        if (mErrorRefreshButton != null) {
            mErrorRefreshButton.requestFocus();
        }
    }

    @Override
    public void showLoading() {
        mState.updateState(STATE_LOADING);
    }

    private void updateView(List<NFTVListThemeV2> content, boolean isCategory) {
        // Null content is ignored entirely, leaving the current state and data untouched; an empty
        // list is handled differently below.
        if (content == null) {
            return;
        }
        KLog.info(TAG, "updateView call");
        // Posting defers the change until the list's next message on the UI thread.
        mList.post(() -> {
            if (isCategory) {
                mAdapter.refreshData(content);
                // An empty replacement shows the empty state. Otherwise the list jumps to the top
                // and the overlay is hidden.
                if (FP.empty(content)) {
                    mState.updateState(STATE_EMPTY);
                } else {
                    mList.scrollToPosition(0);
                    mState.hideState();
                }
            } else {
                // Appending leaves the state overlay as it is.
                mAdapter.addData2End2(content);
            }
        });
    }

    @Override
    public boolean currentIsErrorState() {
        // Compares against the last state given to mState.
        return mState.getCurrentState() == STATE_ERROR;
    }
}
