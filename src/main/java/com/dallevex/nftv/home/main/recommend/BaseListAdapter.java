/*
 * Adapts a list of AbstractLineItem rows for a RecyclerView, where each item reports its own view
 * type and HolderUtilKt creates and binds the holder for that type. Clicks are routed back to the
 * item at the clicked position. The RecyclerView captured in onAttachedToRecyclerView is passed
 * into every bind, and the field is null until the adapter has been attached.
 */
package com.dallevex.nftv.home.main.recommend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dallevex.nftv.base.BaseAdapter;
import com.dallevex.nftv.home.main.HolderUtilKt;
import com.dallevex.nftv.home.main.recommend.holder.RecommendViewHolder;
import com.dallevex.nftv.home.main.recommend.model.AbstractLineItem;

public class BaseListAdapter extends BaseAdapter<AbstractLineItem, RecommendViewHolder> {
    protected RecyclerView mRecyclerView;
    public BaseListAdapter(Context context) {
        super(context);
        // The item is looked up at click time, not at bind time, and a position that yields no
        // item is ignored.
        setOnItemClickListener((view, position) -> {
            AbstractLineItem item = getItem(position);
            if (item != null) {
                item.itemClick(view);
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.mRecyclerView = recyclerView;
    }

    @Override
    public RecommendViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        return HolderUtilKt.getHolder(context, parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecommendViewHolder holder, AbstractLineItem item, int position) {
        HolderUtilKt.bindViewHolder(mRecyclerView, holder, position, item);
    }

    @Override
    public int getItemViewType(int position) {
        AbstractLineItem item = getItem(position);
        // A position with no item falls back to view type 0.
        return item != null ? item.getType() : 0;
    }


}
