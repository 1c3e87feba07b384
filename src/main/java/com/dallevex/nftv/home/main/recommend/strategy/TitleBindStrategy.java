package com.dallevex.nftv.home.main.recommend.strategy;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallevex.nftv.home.main.recommend.holder.TitleViewHolder;
import com.dallevex.nftv.home.main.recommend.model.TitleItem;

/**
 * A plain section title: no icon, no small title.
 */
public class TitleBindStrategy extends BindStrategy<TitleViewHolder, TitleItem> {

    @Override
    public void bindViewHolder(RecyclerView recyclerView, TitleViewHolder holder, int position, TitleItem item) {
        holder.mIconIv.setVisibility(View.GONE);
        holder.mTitleSmall.setVisibility(View.GONE);
        holder.mTitleTv.setText(item.getContent());
    }
}
