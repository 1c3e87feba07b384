package com.dallevex.nftv.home.main.recommend.strategy;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallevex.nftv.home.main.recommend.holder.TitleViewHolder;
import com.dallevex.nftv.home.main.recommend.model.SubscribeTitleItem;

/**
 * The titles of the subscription page's sections.
 */
public class SubscribeTitleBindStrategy extends BindStrategy<TitleViewHolder, SubscribeTitleItem> {

    @Override
    public void bindViewHolder(RecyclerView recyclerView, TitleViewHolder holder, int position, SubscribeTitleItem item) {
        holder.mIconIv.setVisibility(View.GONE);
        holder.mTitleSmall.setVisibility(View.GONE);
        holder.mTitleTv.setText(item.getContent());
    }
}
