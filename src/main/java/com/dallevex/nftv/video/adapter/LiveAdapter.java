/*
 * Backs a RecyclerView row of live-stream entries kept in one list, which setItems replaces,
 * addItems extends and removeItem shortens, each sending the matching change notifications. Every
 * position uses the live-item layout except a last entry whose iViewType is -1, which gets the
 * "more" layout. Binding a live entry sets a click that opens the room and reports the click,
 * chains the view's focus listener with the one given to setOnFocusChangeListener, and reports the
 * bind. The report listener from the constructor is called on each bind without a null check, so
 * it must be non-null.
 */
package com.dallevex.nftv.video.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.main.ItemEntryUtilKt;
import com.dallevex.nftv.home.main.recommend.holder.LiveViewHolder;
import com.dallevex.nftv.protocol.TVListItem;
import com.dallevex.nftv.ui.util.AnimUtils;
import com.dallevex.nftv.utils.ActivityNavigation;
import com.hyex.collections.ListEx;

import java.util.ArrayList;
import java.util.List;

public class LiveAdapter extends RecyclerView.Adapter<LiveViewHolder> {

    private RecyclerView mRecyclerView;
    private final List<TVListItem> mLiveItems = new ArrayList<>();
    /**
     * Added when the adapter is attached to a RecyclerView and removed again on detach.
     */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };
    private OnReportListener mOnReportListener;

    public LiveAdapter(OnReportListener onReportListener) {
        mOnReportListener = onReportListener;
    }

    /**
     * Returns the backing list itself, so changes made through it send no notifications.
     */
    public List<TVListItem> getLiveItems() {
        return mLiveItems;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        mRecyclerView.addOnScrollListener(mScrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Uses the view stored by onAttachedToRecyclerView rather than the argument, so attach
        // must have run first or this dereferences null.
        mRecyclerView.removeOnScrollListener(mScrollListener);
        mRecyclerView = null;
    }

    /**
     * Null input empties the list. Going from 5 to 3 items removes positions 3–4 and then changes
     * 0–2; going from 3 to 5 changes 0–2 and then inserts 3–4.
     */
    public final void setItems(List<TVListItem> items) {
        int start = mLiveItems.size();
        ListEx.clear(mLiveItems);
        if (items != null) {
            ListEx.addAll(mLiveItems, items);
        }
        final int newSize = mLiveItems.size();
        if (newSize >= start) {
            notifyItemRangeChanged(0, start);
            notifyItemRangeInserted(start, newSize - start);
        } else {
            notifyItemRangeRemoved(newSize, start - newSize);
            notifyItemRangeChanged(0, newSize);
        }
    }

    public final void addItems(List<TVListItem> items) {
        if (items != null && !items.isEmpty()) {
            int start = mLiveItems.size();
            ListEx.addAll(mLiveItems, items);
            // This is the count of appended items, not the new list size: with 4 existing and 3
            // added, it inserts at 4 with a count of 3.
            int newSize = items.size();
            notifyItemRangeInserted(start, newSize);
        }
    }

    /**
     * Returns false for a position at or past the end of the list.
     */
    public boolean removeItem(int position) {
        if (position < mLiveItems.size()) {
            ListEx.remove(mLiveItems, position);
            notifyItemRemoved(position);
            return true;
        }
        return false;
    }

    @Override
    public LiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 200) {
            return new LiveViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.huya_live_item, parent, false));
        } else {
            return new LiveViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.huya_more_item, parent, false));
        }
    }

    // 200: live item, 201: trailing "more" entry
    @Override
    public int getItemViewType(int position) {
        // An out-of-range position yields null and so maps to the live-item type.
        TVListItem item = ListEx.get(mLiveItems, position, null);
        // Only the last position can be the "more" entry: in 10 items, an iViewType of -1 at index
        // 9 gives 201, but at index 5 it gives 200.
        if (mLiveItems.size() - 1 == position && item != null && item.iViewType == -1) {
            return 201;
        }
        return 200;
    }

    @Override
    public void onBindViewHolder(LiveViewHolder holder, int position) {
        final TVListItem item = ListEx.get(mLiveItems, position, null);
        if (item == null) {
            return;
        }
        if (getItemViewType(position) == 201) {
            holder.itemView.setOnFocusChangeListener(AnimUtils.DEFAULT_ON_FOCUS_CHANGE_LISTENER);
            // Reported positions are 1-based, taken from the holder's current adapter position.
            mOnReportListener.reportBind(201, holder.getAdapterPosition() + 1, item);
            return;
        }
        holder.itemView.setOnClickListener((v) -> {
            ActivityNavigation.enterLivingRoom(v, item.lUid, true, item.vStreamInfo);
            if (mOnReportListener != null) {
                mOnReportListener.reportClick(201, holder.getAdapterPosition() + 1, item);
            }
        });
        ItemEntryUtilKt.loadUI(holder, item);
        // Whatever listener the view holds at this point runs first, then the adapter-wide one.
        final View.OnFocusChangeListener itemListener = holder.itemView.getOnFocusChangeListener();
        holder.itemView.setOnFocusChangeListener((view, hasFocus) -> {
            if (itemListener != null) {
                itemListener.onFocusChange(view, hasFocus);
            }
            if (mOnFocusChangeListener != null) {
                mOnFocusChangeListener.onFocusChange(view, hasFocus);
            }
        });
        mOnReportListener.reportBind(200, holder.getAdapterPosition() + 1, item);
    }

    @Override
    public int getItemCount() {
        return mLiveItems.size();
    }

    private View.OnFocusChangeListener mOnFocusChangeListener;

    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        mOnFocusChangeListener = onFocusChangeListener;
    }

    public interface OnReportListener {
        void reportBind(int itemType, int position, TVListItem item);

        void reportClick(int itemType, int position, TVListItem item);
    }
}
