/*
 * Binds a generic search title row: an optional icon, the title text, and left, top and bottom
 * padding taken from the item, with the right padding set to zero.
 */
package com.dallevex.nftv.search.strategy;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallevex.nftv.home.main.recommend.holder.TitleViewHolder;
import com.dallevex.nftv.home.main.recommend.model.SearchTitleItem;
import com.dallevex.nftv.home.main.recommend.strategy.BindStrategy;
import com.dallevex.nftv.ui.util.ImageUtils;

public class TitleSearchBindStrategy extends BindStrategy<TitleViewHolder, SearchTitleItem> {

    @Override
    public void bindViewHolder(RecyclerView recyclerView, TitleViewHolder holder, int position, SearchTitleItem item) {
        // The icon is hidden only when there is no resource id (-1) and no URL (null or empty);
        // when both are set, the resource id wins.
        if (item.mResId == -1 && (item.mUrl == null || item.mUrl.equals(""))) {
            holder.mIconIv.setVisibility(View.GONE);
        } else {
            holder.mIconIv.setVisibility(View.VISIBLE);

            if (item.mResId != -1) {
                holder.mIconIv.setImageResource(item.mResId);
            } else if (item.mUrl != null) {
                ImageUtils.displayFixedSizeCover(holder.mIconIv, item.mUrl);
            }
        }

        holder.mTitleTv.setText(item.getContent());

        holder.itemView.setPadding(item.mPaddingLeft, item.mPaddingTop, 0, item.mPaddingBottom);
    }
}
