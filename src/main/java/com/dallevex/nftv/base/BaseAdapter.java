/*
 * RecyclerView adapter base that keeps its rows in a list, lets subclasses create and bind
 * holders, and turns row clicks into position callbacks. onCreateViewHolder makes the adapter
 * itself the click listener of every item view. onBindViewHolder tags the view with its position
 * and hands non-null items to the subclass bind. The mutators change the list and, when asked,
 * send the matching notify call. Most of them take mLock around the list change, but addItems and
 * the reads such as getItem and getItemCount do not.
 */
package com.dallevex.nftv.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dallevex.nftv.home.main.recommend.model.AbstractLineItem;
import com.hyex.collections.ListEx;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<ITEM extends AbstractLineItem, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> implements View.OnClickListener {

    private final Context mContext;
    /**
     * A zero-length array used only as the lock object for list changes.
     */
    private final byte[] mLock = new byte[0];

    private List<ITEM> mItems = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    protected BaseAdapter(Context context) {
        mContext = context;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The subclass builds the holder, and the adapter becomes its item view's click listener
        // so onClick can work out the row.
        VH vh = onCreateViewHolder(mContext, parent, viewType);
        vh.itemView.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The position is kept as the tag for onClick when the view is not in a RecyclerView. It
        // is the bind-time position and changes only when the row is bound again.
        holder.itemView.setTag(position);
        ITEM item = getItem(position);

        // A null from getItem, whether the position is out of range or the entry itself is null,
        // skips the subclass bind and leaves the holder's old content on screen.
        if (item != null) {
            onBindViewHolder(holder, item, position);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public abstract VH onCreateViewHolder(Context context, ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder, ITEM item, int position);

    public ITEM getItem(int position) {
        // Bounds are checked first, so -1 or a position equal to size both give null, and the
        // ListEx default is null as well.
        return mItems.size() > position && position >= 0 ? ListEx.get(mItems, position, null) : null;
    }

    public List<ITEM> getItems() {
        return mItems;
    }

    public void add(ITEM item) {
        add(item, true);
    }

    public void add(ITEM item, boolean isRefresh) {
        // The size is read before the add, so it is the new item's index: with 4 rows the notify
        // marks row 4 as inserted.
        final int size = mItems.size();
        synchronized (mLock) {
            ListEx.add(mItems, item);
        }
        if (isRefresh) {
            notifyItemInserted(size);
        }
    }

    /**
     * 添加数据,只通知下数据变化，不刷新逻辑数据
     */
    public final void addItems(List<ITEM> items) {
        if (items != null && !items.isEmpty()) {
            int size = mItems.size();
            ListEx.addAll(mItems, items);
            // Unlike addAll, this always notifies and changes the list without taking mLock.
            notifyItemRangeInserted(size, items.size());
        }
    }

    public void addAll(List<ITEM> list, boolean isRefresh) {
        final int position = mItems.size();
        synchronized (mLock) {
            ListEx.addAll(mItems, list);
        }
        if (isRefresh) {
            // This reports an insertion starting at the old end. With an old size of 5 and
            // 3 new items, rows 5 to 7 are marked inserted.
            notifyItemRangeInserted(position, list.size());
        }
    }

    public void setData(List<ITEM> list, boolean isRefresh) {
        synchronized (mLock) {
            // The list is cleared and refilled under one lock, and the refresh is a full
            // notifyDataSetChanged rather than a range.
            ListEx.clear(mItems);
            ListEx.addAll(mItems, list);
        }
        if (isRefresh) {
            notifyDataSetChanged();
        }
    }

    public void replaceAll(List<ITEM> items, boolean isRefresh) {
        synchronized (mLock) {
            ListEx.clear(mItems);
            ListEx.addAll(mItems, items);
        }
        if (isRefresh) {
            notifyDataSetChanged();
        }
    }

    public void remove(ITEM item) {
        // indexOf finds the first equal item, so only that one is removed, and an item that is not
        // present does nothing.
        int pos = ListEx.indexOf(mItems, item);
        if (pos >= 0) {
            synchronized (mLock) {
                ListEx.remove(mItems, pos);
            }
            notifyItemRemoved(pos);
        }
    }

    public void removeAll() {
        synchronized (mLock) {
            // No notify call is made here, so the rows on screen stay until the adapter is told of
            // the change.
            ListEx.clear(mItems);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // Inside a RecyclerView the live adapter position is used, which is NO_POSITION for a
            // row with no adapter position (for example one pending removal), and the check below
            // drops that case.
            int position = v.getParent() instanceof RecyclerView
                    ? ((RecyclerView) v.getParent()).getChildAdapterPosition(v) : (int) v.getTag();
            if (position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(v, position);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

}
