/*
 * Shows the user's watch history in a TV-focused list, switching among a load-state panel, the
 * date-grouped history list and a recommendation list supplied by the presenter. Each time the
 * page becomes visible it empties the adapter, shows loading and asks the history module for
 * records tagged with this fragment's hashCode; responses carrying another tag are dropped. A
 * non-empty result fills the history adapter, while an empty one hands off to the presenter, which
 * answers through showRecommend or showError. A data observer keeps the manage button, delete bar
 * and list visibility in step with the item count and edit mode, and key, click and focus handlers
 * move between normal and edit mode and between the list and the home header.
 */
package com.dallevex.nftv.user;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.common.db.entity.WatchHistoryEntity;
import com.dallevex.nftv.common.report.ReportSource;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.history.ILiveHistoryModule;
import com.dallevex.nftv.history.entity.DeleteWatchHistoryResponse;
import com.dallevex.nftv.history.entity.GetWatchHistoryError;
import com.dallevex.nftv.history.entity.GetWatchHistoryResponse;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.main.HomePage;
import com.dallevex.nftv.home.main.recommend.holder.LoadStateViewHolder;
import com.dallevex.nftv.home.main.recommend.model.LoadStateItem;
import com.dallevex.nftv.home.main.recommend.strategy.LoadStateBindStrategy;
import com.dallevex.nftv.protocol.UserHistoryData;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.report.impl.ReportRef;
import com.dallevex.nftv.tab.ITabModule;
import com.dallevex.nftv.ui.app.BaseFragment;
import com.dallevex.nftv.ui.dialog.TvAlertDialog;
import com.dallevex.nftv.ui.dialog.TvDialog;
import com.dallevex.nftv.ui.tv.decoration.LinearItemDecoration;
import com.dallevex.nftv.ui.tv.decoration.VerticalBottomItemDecoration;
import com.dallevex.nftv.ui.widget.TvRecyclerLayout;
import com.dallevex.nftv.ui.widget.TvToast;
import com.dallevex.nftv.ui.widget.v17.VerticalGridView;
import com.dallevex.nftv.user.presenter.UserTabHistoryPresenter;
import com.dallevex.nftv.util.ClickUtil;
import com.dallevex.nftv.utils.ActivityNavigation;
import com.dallevex.nftv.video.adapter.WatchHistoryWithDateAdapter;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class UserHistoryFragment extends BaseFragment implements HistoryPage, WatchHistoryWithDateAdapter.OnItemClickListener,
        TvRecyclerLayout.OnFocusOutListener, View.OnClickListener, HomePage.ContentViewHolder {
    private static final String TAG = "UserHistoryFragment";

    private View mRootLayout;
    private View mHistoryManage;
    private View mDeleteLayout;
    private View mDeleteOpLayout;
    private View mBackView = null;

    private TvRecyclerLayout mContentRv;
    private WatchHistoryWithDateAdapter mAdapter;
    private UserTabHistoryPresenter mHistoryPresenter;

    private VerticalGridView mList;

    private ILiveHistoryModule mLiveHistoryModule = ServiceCenter.getService(ILiveHistoryModule.class);

    private LoadStateViewHolder mStateHolder;

    /**
     * Each range notification reruns onChanged, so any insert, removal, move or reset recomputes
     * which controls are shown.
     */
    private RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {

        @Override public void onChanged() {
            // When showRecommend has put the presenter's adapter on the list, history changes must
            // not touch the shared views, so the observer returns early.
            if (mAdapter != mContentRv.getRecyclerView().getAdapter()) {
                return;
            }
            // An empty history hides the list and both control bars and leaves edit mode, e.g.
            // after the last row is deleted while editing.
            if (mAdapter.getItemCount() == 0) {
                mContentRv.setVisibility(View.GONE);
                mHistoryManage.setVisibility(View.GONE);
                mDeleteLayout.setVisibility(View.GONE);
                mAdapter.setEditModel(false, false);
            } else {
                mContentRv.setVisibility(View.VISIBLE);
                // The manage button and the delete bar are mutually exclusive: exactly one is
                // visible while there are items.
                if (!mAdapter.isEditModel()) {
                    mHistoryManage.setVisibility(View.VISIBLE);
                    mDeleteLayout.setVisibility(View.GONE);
                } else {
                    mHistoryManage.setVisibility(View.GONE);
                    mDeleteLayout.setVisibility(View.VISIBLE);
                }
                if (mHistoryPresenter != null) {
                    mHistoryPresenter.hideView();
                }
            }
        }

        @Override public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }};

    /**
     * List position that had focus when the page was last hidden; -1 means there is nothing to
     * restore.
     */
    private int mSelectedIndex = -1;

    /**
     * The state item starts as DONE; its click callback, used as the retry action of the state
     * panel, reruns getData.
     */
    private LoadStateItem mStateItem = new LoadStateItem(LoadStateItem.LoadState.DONE, (view) -> {
        UserHistoryFragment.this.getData();
    });


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootLayout = inflater.inflate(R.layout.frag_watch_history_touch_mode, container, false);
        mStateHolder = new LoadStateViewHolder(mRootLayout.findViewById(R.id.load_status_layout));
        ((ViewGroup) mRootLayout.findViewById(R.id.load_status_layout)).addView(mStateHolder.itemView);
        mHistoryManage = mRootLayout.findViewById(R.id.dstv_history_manage);
        mHistoryManage.setOnClickListener(this);
        mDeleteLayout = mRootLayout.findViewById(R.id.history_delete_ll);
        mBackView = mDeleteLayout.findViewById(R.id.btn_back_history);
        mBackView.setOnClickListener(this);
        mDeleteOpLayout = mDeleteLayout.findViewById(R.id.history_delete_all_tv);
        mDeleteOpLayout.setOnClickListener(this);
        mContentRv = (TvRecyclerLayout)mRootLayout.findViewById(R.id.history_content_rv);
        getHistoryPresenter();
        mList = mContentRv.getRecyclerView();
        mAdapter = new WatchHistoryWithDateAdapter(this, 4);
        mAdapter.setOnItemClickListener((WatchHistoryWithDateAdapter.OnItemClickListener) UserHistoryFragment.this);
        mContentRv.setAdapter(mAdapter, null);
        // Moving up out of the list goes through getNextFocus, which returns the manage button or,
        // in edit mode, the delete-all control.
        mContentRv.setOnFocusOutListener(this::getNextFocus);

        mList.addItemDecoration(new VerticalBottomItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dph100)));
        mList.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.VERTICAL
                , getResources().getDimensionPixelOffset(R.dimen.dph40)));
        // From here on, any change notification from the history adapter reruns the observer's
        // visibility logic.
        mAdapter.registerAdapterDataObserver(mDataObserver);
        // When a scroll settles and the list does not hold focus, the home header is shown again;
        // ignored when the host is not a HomePage.
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mList != recyclerView) {
                    return;
                }
                FragmentActivity activity = getActivity();
                if (!(activity instanceof HomePage)) {
                    return;
                }
                HomePage home = (HomePage) activity;
                if (!mList.hasFocus()) {
                    home.showHead();
                }
            }
        });
        // Focus entering the list wrapper scrolls the list back to its first item through
        // resetHeadState.
        mContentRv.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                resetHeadState(true);
            }
        });
        return mRootLayout;
    }

    /**
     * Without network it shows a toast and the error panel and sends no request. Otherwise it
     * leaves edit mode, empties the adapter (the observer then hides the list and controls), tells
     * the presenter to replaceAll, reattaches the history adapter if recommendations were showing,
     * shows loading and requests history with hashCode as the request context.
     */
    private void getData() {
        if (!PUtil.isNetworkAvailable()) {
            KLog.info(TAG, " getData return cause network disable ");
            TvToast.bottomText(BaseApp.gContext.getString(R.string.current_network_error));
            showError();
            return;
        }
        mAdapter.setEditModel(false, false);
        //Clear data
        mAdapter.setItems(null);
        mAdapter.notifyDataSetChanged();
        if (mHistoryPresenter != null) {
            mHistoryPresenter.replaceAll();
        }
        if (mContentRv.getRecyclerView().getAdapter() != mAdapter) {
            mContentRv.setAdapter(mAdapter, null);
        }
        showLoading();
        // The response handler moves its work onto the UI thread through the activity.
        mLiveHistoryModule.getWatchHistory(hashCode(), null, (response) -> onGetWatchHistoryResponse(response));
    }

    private void showLoading() {
        mHistoryManage.setVisibility(View.GONE);
        mDeleteLayout.setVisibility(View.GONE);
        stateLoading();
    }

    private void onGetWatchHistoryResponse(GetWatchHistoryResponse response) {
        FragmentActivity activity = getActivity();
        // A detached fragment has no activity, so the response is dropped.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            // A context other than this fragment's hashCode marks a response to some other
            // request; it is ignored.
            if (response.context != hashCode()) {
                return;
            }
            // Both branches report the same event key with a different label, so the report
            // separates users with and without records.
            if(response.data.size() > 0){
                showHistory(response.data);
                Report.event("click/my/history/no_record", "有观看记录");
            }else{
                requestRecommend();
                Report.event("click/my/history/no_record", "无观看记录");

            }
        });
    }

    /**
     * 检查adapter正确性。
     */
    private void checkAdapter() {
        // Reattaches the history adapter when showRecommend had replaced it with the presenter's
        // adapter on the same list.
        if (mContentRv.getRecyclerView().getAdapter() != mAdapter) {
            mContentRv.setAdapter(mAdapter, null);
        }
    }

    private void showHistory(List<WatchHistoryEntity> list) {
        KLog.debug(TAG, "===showHistory:%s===", mSelectedIndex);
        // Items are set before the posted runnable, so the observer has already shown the list;
        // the state panel and controls are updated afterwards on the main handler.
        mAdapter.setOriginalItems(list);
        checkAdapter();
        runOnUiThread(() -> {
            stateDone();
            mHistoryManage.setVisibility(View.VISIBLE);
            mDeleteLayout.setVisibility(View.GONE);
            // A stored focus position of zero or less, such as -1, is normalized to 0.
            if (mAdapter.getCurrentFocusPosition() <= 0) {
                mAdapter.setCurrentFocusPosition(0);
            }
            resetFocusIndex(true);
            mHistoryPresenter.onInVisibleToUser();
        });
    }

    /**
     * With a saved index and a false argument, focus returns to the list at that position; with
     * true and a saved index nothing happens. With no saved index (-1) focus is cleared from the
     * wrapper and the list, and once more in a runnable posted to the list so it runs after work
     * already queued.
     */
    private void resetFocusIndex(boolean noLocalUnLog) {

        if (mSelectedIndex >= 0) {
            if (!noLocalUnLog) {
                mList.requestFocus();
                mList.setSelectedPosition(mSelectedIndex);
            }
        } else {
            mContentRv.clearFocus();
            mList.clearFocus();
            mList.post(() -> {
                mList.clearFocus();
            });
        }
    }

    /**
     * Handler.post enqueues even when called on the main thread, so the runnable runs only after
     * the current call returns.
     */
    private void runOnUiThread(Runnable runnable) {
        BaseApp.gMainHandler.post(runnable);
    }

    /**
     * Delivered by EventBus on the main thread; a history error switches the page to the error
     * panel.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetWatchHistoryError(GetWatchHistoryError error) {
        showError();
    }

    @Override
    public void onItemClick(View view, WatchHistoryEntity item, int position) {
        // In edit mode a click asks to delete that row; otherwise it opens the live room for the
        // row's lPid, throttled by ClickUtil.canClick.
        if (mAdapter.isEditModel()) {
            deleteItem(position, item.historyData);
        } else {
            if (ClickUtil.canClick()) {
                ReportSource.setRef("首页/历史记录", "");
                ActivityNavigation.enterLivingRoom(view, item.historyData.lPid, item.isLiving, item.streamList);
            }
        }
    }

    /**
     * Only the right button of the confirmation dialog sends the delete request.
     */
    private void deleteItem(int position, UserHistoryData item) {
        new TvAlertDialog(getActivity())
                .setTitle("确定删除这条记录？")
                .setLeftBtn("不删除",(TvDialog dialog, View view, int which) -> {})
                .setRightBtn("删除",(TvDialog dialog, View view, int which) -> {
                    Report.event("Click/My/History/Delete");
                    deleteItemReal(position, item.lPid);

                })
                .show();
    }

    private void deleteItemReal(int position, long lPid) {
        // The adapter position travels with the request so the response can name the row to
        // remove.
        mLiveHistoryModule.deleteWatchHistory(hashCode(), position, lPid, (response -> onDeleteWatchHistory(response)));
    }

    // Delete all watch history
    private void deleteAllItem() {
        // With nothing to delete, no dialog is shown.
        if (mAdapter.getItemCount() == 0) {
            return;
        }
        new TvAlertDialog(getActivity())
                .setTitle("确定删除所有记录吗？")
                .setLeftBtn("不删除", (dialog, view, which) -> {
                    dialog.dismiss();
                })
                .setRightBtn("全部删除",(TvDialog dialog, View view, int which) -> {
                    UserHistoryFragment.this.mLiveHistoryModule.deleteAllWatchHistory(hashCode(), (response) -> onDeleteAllWatchHistory(response));
                })
                .show();
    }

    /**
     * With no items every key is passed on. MENU enters edit mode; a MENU press while already
     * editing returns false. BACK scrolls to the top, then, when the page is visible and either it
     * holds focus or edit mode is on, asks HomePage to show the header and leaves edit mode only
     * if showHead returned false; outside a HomePage it returns whether edit mode was left.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mAdapter.getItemCount() == 0) {
            return false;
        }

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (!mAdapter.isEditModel()) {
                Report.event("PageView/My/HistoryManage");
                showEditMode(true);
                return true;
            }
        }else if (keyCode == KeyEvent.KEYCODE_BACK) {
            mContentRv.scrollToPosition(0);
                if (!isVisibleToUser()) {
                    return false;
                }
                if (mRootLayout.hasFocus() || mAdapter.isEditModel()) {
                    FragmentActivity activity = getActivity();
                    if (!(activity instanceof HomePage)) {
                        return toggleEdit2Normal();
                    }
                    if (!((HomePage) activity).showHead()) {
                        toggleEdit2Normal();
                    }
                    return true;
            }
        }
        return false;
    }

    /**
     * DPAD_DOWN is handled two ways. When the main tab does not hold focus, or the host is not a
     * HomePage, down from the manage button or the delete-all control scrolls the list to the top
     * and consumes the key. When the main tab holds focus, focus moves into the page: to the
     * refresh view of the state panel if the list is hidden, else to the list.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN ) {
            FragmentActivity activity = getActivity();
            if (!(activity instanceof HomePage) || !((HomePage) activity).isMainTabHasFocus()) {
                if (mHistoryManage != null && mHistoryManage.hasFocus()) {
                    resetHeadState(true);
                    return true;
                }else if (mDeleteOpLayout != null && mDeleteOpLayout.hasFocus()) {
                    resetHeadState(true);
                    return true;
                }
            } else {
                if(mContentRv != null){
                    if (mContentRv.getVisibility() == View.GONE && mStateHolder.mLoadRefreshTv != null) {
                        mStateHolder.mLoadRefreshTv.setFocusable(true);
                        mStateHolder.mLoadRefreshTv.requestFocus();
                    } else {
                        KLog.debug(TAG,"onKeyDown: resetHeadState(true)");
                        mContentRv.setFocusable(true);
                        mContentRv.requestFocus();
                    }
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true only when edit mode was on and has just been turned off.
     */
    private boolean toggleEdit2Normal() {
        if (mAdapter.isEditModel()) {
            showEditMode(false);
            return true;
        }
        return false;
    }
    @Override public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        if (mHistoryPresenter != null) {
            mHistoryPresenter.release();
        }
    }

    /**
     * Saves the focused list position for resetFocusIndex(false); e.g. if the list has focus on
     * row 3, mSelectedIndex becomes 3, otherwise -1.
     */
    @Override public void onInVisibleToUser() {
        super.onInVisibleToUser();
        if (mHistoryPresenter != null) {
            mHistoryPresenter.release();
        }
        if (mAdapter != null) {
            mAdapter.onInVisibleToUser();
        }
        if (mList != null && mList.hasFocus()) {
            mSelectedIndex = mList.getSelectedPosition();
        } else {
            mSelectedIndex = -1;
        }
    }

    /**
     * Handled on the main handler; a mismatched context is ignored. On success the row at
     * response.position is removed, on failure a toast appears, and in both cases an empty adapter
     * switches the page to recommendations.
     */
    private void onDeleteWatchHistory(DeleteWatchHistoryResponse response) {
        runOnUiThread(() -> {
            int hashCode = hashCode();
            KLog.info(TAG, "====onDeleteWatchHistory:%s, %s, %s, %s======", response.result, response.position, response.context, hashCode);
            if (hashCode != response.context) {
                return;
            }
            if (response.result) {
                KLog.debug(TAG, "====removeItem:%b======", mAdapter.removeItem(response.position));
            } else {
                TvToast.text("删除失败");
            }
            if (mAdapter.getItemCount() == 0) {
                requestRecommend();
            }
        });
    }

    private void onDeleteAllWatchHistory(DeleteWatchHistoryResponse response) {
        runOnUiThread(() -> {
            int hashCode = hashCode();
            KLog.info(TAG, "==onDeleteAllWatchHistory->context:%s, %s, %s===", response.result, response.context, hashCode);
            if (hashCode != response.context) {
                return;
            }
            if (response.result) {
                // Clearing the items fires the observer; requestRecommend's posted runnable runs
                // after showEditMode and hides the manage button that showEditMode has just made
                // visible.
                mAdapter.setItems(null);
                showEditMode(false);
                requestRecommend();
            } else {
                TvToast.text("删除所有记录失败");
            }
        });
    }

    @Override public void onVisibleToUser() {
        super.onVisibleToUser();
        // History is fetched again on every showing of the page, not only the first.
        getData();
        Report.event("sys/pageshow/nav","tab",ServiceCenter.getService(ITabModule.class).currentTabName());
        ReportRef.getInstance().setRef("首页/历史记录");
        ReportSource.setRef("首页/历史记录", "");
    }

    /**
     * Only FOCUS_UP is handled: the home header is shown and focus goes to the control above the
     * list; other directions return null.
     */
    @Override
    public View getNextFocus(int direction) {
        if (direction == View.FOCUS_UP) {
            if (getActivity() instanceof HomePage) {
                ((HomePage)getActivity()).showHeadFromList();
            }
            return mAdapter.isEditModel() ? mDeleteOpLayout : mHistoryManage;
        }
        return null;
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dstv_history_manage) {
            // 进入管理
            Report.event("Click/My/History/Management");
            Report.event("PageView/My/HistoryManage");
            showEditMode(true);
        } else if (id == R.id.history_delete_all_tv) {
            // 全部删除
            deleteAllItem();
        } else if (id == R.id.btn_back_history) {
            // 返回
            toggleEdit2Normal();
        }
    }

    /**
     * checkAdapter runs first so edit mode is applied to the history adapter that is actually on
     * the list.
     */
    private void showEditMode(boolean editMode) {
        checkAdapter();
        mAdapter.setEditModel(editMode, true);
        mHistoryManage.setVisibility(editMode? View.GONE: View.VISIBLE);
        mDeleteLayout.setVisibility(editMode? View.VISIBLE: View.GONE);
    }

    /**
     * Creates the presenter once per fragment, with the activity current at creation time.
     */
    private UserTabHistoryPresenter getHistoryPresenter() {
        if (mHistoryPresenter == null) {
            mHistoryPresenter = new UserTabHistoryPresenter(getActivity(), this);
        }
        return mHistoryPresenter;
    }

    /**
     * The loading panel and hidden list are posted, while the presenter is asked synchronously;
     * when showEmptyResult returns false, showError posts after the loading runnable, so the error
     * panel ends up shown.
     */
    private void requestRecommend() {
        KLog.debug(TAG, "requestRecommend");
        runOnUiThread(() -> {
            stateLoading();
            mContentRv.setVisibility(View.GONE);
            mHistoryManage.setVisibility(View.GONE);
            mDeleteLayout.setVisibility(View.GONE);
        });
        if (!getHistoryPresenter().showEmptyResult()) {
            showError();
        }
    }

    private void stateLoading() {
        mStateItem.setContent(LoadStateItem.LoadState.LOADING);
        LoadStateBindStrategy.refreshItem(mStateHolder, mStateItem);
    }

    @Override public RecyclerView getPageList() {
        return mContentRv.getRecyclerView();
    }

    /**
     * Swaps the presenter's adapter onto the same recycler view, which makes the data observer
     * stop acting, then restores any saved focus and tells the history adapter it is hidden.
     */
    @Override public void showRecommend() {
        KLog.debug(TAG, "===showRecommend===");
        runOnUiThread(() -> {
            stateDone();
            mContentRv.setVisibility(View.VISIBLE);
            mHistoryManage.setVisibility(View.GONE);
            mDeleteLayout.setVisibility(View.GONE);
            RecyclerView.Adapter adapter = mHistoryPresenter.getAdapter();
            mContentRv.setAdapter(adapter, null);
            adapter.notifyDataSetChanged();
            resetFocusIndex(false);
            mAdapter.onInVisibleToUser();
        });
    }

    private void stateDone() {
        mStateItem.setContent(LoadStateItem.LoadState.DONE);
        LoadStateBindStrategy.refreshItem(mStateHolder, mStateItem);
    }

    /**
     * Posted like the other state changes; the error panel's click callback reruns getData.
     */
    @Override public void showError() {
        runOnUiThread(() -> {
            stateError();
            mContentRv.setVisibility(View.GONE);
            mHistoryManage.setVisibility(View.GONE);
            mDeleteLayout.setVisibility(View.GONE);
        });
    }

    private void stateError() {
        mStateItem.setContent(LoadStateItem.LoadState.ERROR);
        LoadStateBindStrategy.refreshItem(mStateHolder, mStateItem);
    }

    /**
     * The argument is only logged; the scroll to the first item is posted so it runs after work
     * already queued on the list.
     */
    @Override
    public void resetHeadState(boolean resetNoClick) {
        KLog.debug(TAG, "====resetHeadState:%b====", resetNoClick);
        mList.post(() -> mList.scrollToPosition(0));
    }
}
