package com.dallevex.android.pad.personal;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dallevex.android.pad.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Locale;

/**
 * One day of the watch history: the date, then a grid of the streams watched that day.
 */
public class DayWatchHistoryViewHolder extends RecyclerView.ViewHolder {

    private static final int GRID_SPAN_COUNT = 4;

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private final DayAdapter mAdapter = new DayAdapter();

    public DayWatchHistoryViewHolder(View itemView) {
        super(itemView);
        AutoUtils.auto(itemView);
        ButterKnife.bind(this, itemView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), GRID_SPAN_COUNT));
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setData(Calendar date, LinkedList<WatchHistoryEntry> entries) {
        mTitle.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date.getTime()));
        mAdapter.mEntries = entries == null ? new LinkedList<WatchHistoryEntry>() : entries;
        mAdapter.notifyDataSetChanged();
    }

    private static class DayAdapter extends RecyclerView.Adapter<MyWatchItemViewHolder> {
        LinkedList<WatchHistoryEntry> mEntries = new LinkedList<>();

        @Override
        public MyWatchItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyWatchItemViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_watch_history_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyWatchItemViewHolder holder, int position) {
            holder.setData(mEntries.get(position));
        }

        @Override
        public int getItemCount() {
            return mEntries.size();
        }
    }
}
