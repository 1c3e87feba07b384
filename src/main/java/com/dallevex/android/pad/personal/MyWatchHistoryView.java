/*
 * Lists the watch history grouped by day, newest day first, with each row a
 * DayWatchHistoryViewHolder. The data lives in the WatchHistoryService singleton, and the adapter
 * reads the count, dates and entries from it on every bind, so this view keeps no copy.
 * onFinishInflate picks the first state from whether the service has finished loading. Sticky
 * WatchHistoryChanged events then update the state, stop the refresh spinner and refresh the
 * adapter. Pull-to-refresh asks the service for fresh live info only when there is history to
 * refresh.
 */
package com.dallevex.android.pad.personal;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.view.AutoSwipeToLoadLayout;
import com.dallevex.android.common.view.DataLoadingView;
import com.dallevex.android.pad.R;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.Calendar;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyWatchHistoryView extends AutoLinearLayout {
    @BindView(R.id.swipe_target)
    RecyclerView                mRecyclerView;
    @BindView(R.id.swipe_layout)
    AutoSwipeToLoadLayout       mSwipeLayout;
    @BindView(R.id.loading)
    DataLoadingView             mLoading;

    private WatchHistoryAdapter                 mAdapter;

    public MyWatchHistoryView(Context context) {
        super(context);
    }

    public MyWatchHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWatchHistoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // The gap above every day block except the first (position 0).
            private int mOffset = getResources().getDimensionPixelSize(R.dimen.watch_history_day_vertical_margin);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildLayoutPosition(view);
                if (position > 0) {
                    outRect.top += mOffset;
                }
            }
        });

        mAdapter = new WatchHistoryAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no history there is nothing to fetch, so the spinner is stopped at once.
                // Otherwise onWatchHistoryChanged stops it when the service reports back.
                if (WatchHistoryService.getInstance().size() > 0) {
                    WatchHistoryService.getInstance().getPresentersLiveInfo();
                } else {
                    if (mSwipeLayout != null) {
                        mSwipeLayout.setRefreshing(false);
                    }
                }
            }
        });

        // Until the service reports that loading has finished, the view shows loading. After that
        // it shows the list or the empty message.
        if (WatchHistoryService.getInstance().isLoadFinish()) {
            if (WatchHistoryService.getInstance().size() > 0) {
                showResult();
            } else {
                showError(getResources().getString(R.string.you_watch_nothing));
            }
        } else {
            showLoading();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Because the handler is sticky, a change posted while the view was detached is delivered
        // as soon as it registers.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWatchHistoryChanged(BusEvent.WatchHistoryChanged event) {
        // Removes the sticky event so it is handled once, not again on every re-attach.
        EventBus.getDefault().removeStickyEvent(event);

        mSwipeLayout.setRefreshing(false);

        if (WatchHistoryService.getInstance().size() > 0) {
            showResult();
        } else {
            showError(getResources().getString(R.string.you_watch_nothing));
        }

        // mAdapter is set in onFinishInflate, so this normally refreshes the list with the
        // service's current data.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void showLoading() {
        mLoading.showLoading();
        mSwipeLayout.setVisibility(INVISIBLE);
    }

    private void showError(String error) {
        mLoading.showError(error, null);
        mSwipeLayout.setVisibility(INVISIBLE);
    }

    private void showResult() {
        mLoading.hide();
        mSwipeLayout.setVisibility(VISIBLE);
    }

    private class WatchHistoryAdapter extends RecyclerView.Adapter {
        /**
         * Created once per adapter and reused for every row it inflates.
         */
        private LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = mLayoutInflater.inflate(R.layout.layout_day_watch_history, parent, false);
            return new DayWatchHistoryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // With 3 days, position 0 maps to index 2 and position 2 maps to index 0, so the
            // service's last date is shown at the top.
            int index = getItemCount() - position - 1; // 倒序显示日期
            DayWatchHistoryViewHolder viewHolder = (DayWatchHistoryViewHolder) holder;
            // The date is the key for that day's entries, which the holder shows under it.
            Calendar date = WatchHistoryService.getInstance().getDate(index);
            LinkedList<WatchHistoryEntry> days = WatchHistoryService.getInstance().getData(date);
            viewHolder.setData(date, days);
        }

        @Override
        public int getItemCount() {
            return WatchHistoryService.getInstance().size();
        }
    }
}
