/*
 * Header hint row that inflates item_tab_header_hint into the given view and exposes its single
 * title text view.
 */
package com.dallevex.nftv.home.main.recommend.holder;

import android.view.View;
import android.widget.TextView;

import com.dallevex.nftv.home.R;
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory;

public class SubscribeDeepNightHolder extends RecommendViewHolder {

    public TextView mTitleTv;

    public SubscribeDeepNightHolder(View itemView) {
        super(RecyclerViewHolderItemFactory.inflate(R.layout.item_tab_header_hint, itemView));
        mTitleTv = this.itemView.findViewById(R.id.tv_item_tab_header);
    }
}
