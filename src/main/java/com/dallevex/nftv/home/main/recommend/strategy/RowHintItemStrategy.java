package com.dallevex.nftv.home.main.recommend.strategy;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallevex.nftv.home.main.recommend.holder.RowHintItemViewHolder;
import com.dallevex.nftv.home.main.recommend.model.RowHintItem;

public class RowHintItemStrategy extends BindStrategy<RowHintItemViewHolder, RowHintItem> {

    @Override
    public void bindViewHolder(RecyclerView recyclerView, RowHintItemViewHolder holder, int position, RowHintItem item) {
        if (item.mIconRes != 0) {
            holder.mHintIcon.setVisibility(View.VISIBLE);
            holder.mHintIcon.setImageResource(item.mIconRes);
        } else {
            holder.mHintIcon.setVisibility(View.GONE);
        }
        holder.mHintText.setText(item.getContent());
    }
}
