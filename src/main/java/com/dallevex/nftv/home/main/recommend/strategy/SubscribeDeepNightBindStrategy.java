package com.dallevex.nftv.home.main.recommend.strategy;

import android.support.v7.widget.RecyclerView;

import com.dallevex.nftv.home.main.recommend.holder.SubscribeDeepNightHolder;
import com.dallevex.nftv.home.main.recommend.model.SubscribeDeepNightItem;

public class SubscribeDeepNightBindStrategy extends BindStrategy<SubscribeDeepNightHolder, SubscribeDeepNightItem> {

    @Override
    public void bindViewHolder(RecyclerView recyclerView, SubscribeDeepNightHolder holder, int position, SubscribeDeepNightItem item) {
        holder.mTitleTv.setText(item.getContent());
    }
}
