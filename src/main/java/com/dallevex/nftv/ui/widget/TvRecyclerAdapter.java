package com.dallevex.nftv.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hyex.collections.ListEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items: each view type has a layout ({@link #getItemLayout(int)}), each item is bound in
 * {@link #handleItem}, and a click listener set with {@link #setOnItemClickListener} is put on every item view
 * before it is bound.
 */
public abstract class TvRecyclerAdapter<T> extends RecyclerView.Adapter<TvRecyclerAdapter.ViewHolder> {

    protected final Context mContext;
    protected final List<T> mItems = new ArrayList<>();
    private View.OnClickListener mOnItemClickListener;

    public TvRecyclerAdapter(Context context) {
        mContext = context;
    }

    protected abstract int getItemLayout(int viewType);

    protected abstract void handleItem(int viewType, int position, T item, ViewHolder holder);

    public T getItem(int position) {
        return ListEx.get(mItems, position, null);
    }

    public List<T> getItems() {
        return mItems;
    }

    /** Replaces the items; null empties the list. */
    public void setItems(List<T> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int start = mItems.size();
        mItems.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Shows the picture at the address in the image view. */
    protected void displayImage(TvImageView view, String url) {
        view.display(url);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(getItemLayout(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        T item = getItem(position);
        if (item == null) {
            return;
        }
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(mOnItemClickListener);
        }
        handleItem(getItemViewType(position), position, item, holder);
    }

    /**
     * Holds an item view and the child views found in it by id.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final SparseArray<View> mViews = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public View getItemView() {
            return itemView;
        }

        public View get(int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                mViews.put(id, view);
            }
            return view;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V get(int id, Class<V> type) {
            return (V) get(id);
        }
    }
}
