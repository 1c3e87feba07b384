package com.dallevex.nftv.video.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevex.nftv.common.db.entity.WatchHistoryEntity;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.report.ListReportHelper;
import com.dallevex.nftv.ui.widget.TvImageView;
import com.dallevex.nftv.user.HistoryPage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Watch history, newest first, as rows: a date title, then the entries of that day, columns to a
 * row. A click gives the entry and its index in the history list; in edit mode each entry shows
 * its delete mark.
 */
public class WatchHistoryWithDateAdapter extends RecyclerView.Adapter<WatchHistoryWithDateAdapter.RowHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, WatchHistoryEntity item, int position);
    }

    private static final int TYPE_DATE = 0;
    private static final int TYPE_ITEMS = 1;
    private static final String CREF = "首页/历史记录";

    private final HistoryPage mPage;
    private final int mColumns;
    private final List<WatchHistoryEntity> mItems = new ArrayList<>();
    /** Each row: a date title (String) or the indices into mItems of its entries (int[]). */
    private final List<Object> mRows = new ArrayList<>();
    private final ListReportHelper mReportHelper = new ListReportHelper();
    private OnItemClickListener mListener;
    private boolean mEditModel;
    private int mCurrentFocusPosition = -1;

    public WatchHistoryWithDateAdapter(HistoryPage page, int columns) {
        mPage = page;
        mColumns = columns;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the entries without telling the list; null clears them.
     */
    public void setItems(List<WatchHistoryEntity> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        buildRows();
    }

    public void setOriginalItems(List<WatchHistoryEntity> items) {
        setItems(items);
        notifyDataSetChanged();
    }

    /**
     * Removes the entry at this index of the history list; false if there is none.
     */
    public boolean removeItem(int position) {
        if (position < 0 || position >= mItems.size()) {
            return false;
        }
        mItems.remove(position);
        buildRows();
        notifyDataSetChanged();
        return true;
    }

    public boolean isEditModel() {
        return mEditModel;
    }

    public void setEditModel(boolean editModel, boolean notify) {
        mEditModel = editModel;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public int getCurrentFocusPosition() {
        return mCurrentFocusPosition;
    }

    public void setCurrentFocusPosition(int position) {
        mCurrentFocusPosition = position;
    }

    public void onInVisibleToUser() {
        mCurrentFocusPosition = -1;
    }

    private void buildRows() {
        mRows.clear();
        String lastDate = null;
        List<Integer> row = new ArrayList<>();
        for (int i = 0; i < mItems.size(); i++) {
            String date = dateTitle(mItems.get(i).historyData.lTime);
            if (!date.equals(lastDate) || row.size() == mColumns) {
                flush(row);
                if (!date.equals(lastDate)) {
                    mRows.add(date);
                    lastDate = date;
                }
            }
            row.add(i);
        }
        flush(row);
    }

    private void flush(List<Integer> row) {
        if (row.isEmpty()) {
            return;
        }
        int[] indices = new int[row.size()];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = row.get(i);
        }
        mRows.add(indices);
        row.clear();
    }

    private static String dateTitle(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        Calendar today = Calendar.getInstance();
        if (sameDay(day, today)) {
            return "今天";
        }
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(day, today)) {
            return "昨天";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mRows.get(position) instanceof String ? TYPE_DATE : TYPE_ITEMS;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_DATE ? R.layout.watch_history_date : R.layout.huya_watch_history_with_date_item;
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        Object row = mRows.get(position);
        if (row instanceof String) {
            ((TextView) holder.itemView.findViewById(R.id.history_date_tv)).setText((String) row);
            return;
        }
        int[] indices = (int[]) row;
        LinearLayout container = (LinearLayout) holder.itemView;
        List<WatchHistoryEntity> shown = new ArrayList<>();
        for (int column = 0; column < container.getChildCount(); column++) {
            View card = container.getChildAt(column);
            if (column >= indices.length) {
                card.setVisibility(View.INVISIBLE);
                card.setFocusable(false);
                continue;
            }
            int index = indices[column];
            WatchHistoryEntity entity = mItems.get(index);
            shown.add(entity);
            bindCard(card, entity, index);
        }
        if (mPage == null || mPage.isVisibleToUser()) {
            mReportHelper.bind2(shown, position, CREF);
        }
    }

    private void bindCard(View card, WatchHistoryEntity entity, int index) {
        card.setVisibility(View.VISIBLE);
        card.setFocusable(true);
        ((TvImageView) card.findViewById(R.id.history_cover_iv)).display(entity.historyData.sScreenshot);
        ((TextView) card.findViewById(R.id.history_title_tv)).setText(entity.historyData.sLiveIntro);
        ((TextView) card.findViewById(R.id.history_nick_tv)).setText(entity.historyData.sPnick);
        card.findViewById(R.id.history_living_tv).setVisibility(entity.isLiving ? View.VISIBLE : View.GONE);
        card.findViewById(R.id.history_delete_tv).setVisibility(mEditModel ? View.VISIBLE : View.GONE);
        card.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mCurrentFocusPosition = index;
            }
        });
        card.setOnClickListener(v -> {
            if (!mEditModel) {
                mReportHelper.reportOnClick(entity);
            }
            if (mListener != null) {
                mListener.onItemClick(v, entity, index);
            }
        });
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }
    }
}
