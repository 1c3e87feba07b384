package com.dallevex.nftv.home.main.recommend.strategy;

import android.support.v7.widget.RecyclerView;

import com.dallevex.nftv.home.main.recommend.holder.RecommendViewHolder;

/**
 * Fills a holder of a recommend-style list with one row's item. One instance serves every holder,
 * so a strategy keeps no per-item state.
 */
public abstract class BindStrategy<H extends RecommendViewHolder, M> {

    public abstract void bindViewHolder(RecyclerView recyclerView, H holder, int position, M item);
}
