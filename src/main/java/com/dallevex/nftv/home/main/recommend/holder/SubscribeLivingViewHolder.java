/*
 * Subscribed-live row holding four item holders, one per fixed slot view in
 * subscribe_living_layout. The array is sized by MAX_ROW_ITEM_COUNT, but the slots are filled one
 * by one, so changing the constant also needs matching layout ids and set calls.
 */
package com.dallevex.nftv.home.main.recommend.holder;

import android.view.View;

import com.dallevex.nftv.home.R;
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory;
import com.hyex.collections.ArrayEx;

public class SubscribeLivingViewHolder extends RecommendViewHolder {

    public static final int MAX_ROW_ITEM_COUNT = 4;

    public SubscribeLivingHolder[] mItemHolders;

    public SubscribeLivingViewHolder(View itemView) {
        super(RecyclerViewHolderItemFactory.inflate(R.layout.subscribe_living_layout, itemView));
        mItemHolders = new SubscribeLivingHolder[MAX_ROW_ITEM_COUNT];
        // Array indexes 0 to 3 match the layout slots item1 to item4.
        ArrayEx.set(mItemHolders, 0, new SubscribeLivingHolder(this.itemView.findViewById(R.id.subscribe_living_item1)));
        ArrayEx.set(mItemHolders, 1, new SubscribeLivingHolder(this.itemView.findViewById(R.id.subscribe_living_item2)));
        ArrayEx.set(mItemHolders, 2, new SubscribeLivingHolder(this.itemView.findViewById(R.id.subscribe_living_item3)));
        ArrayEx.set(mItemHolders, 3, new SubscribeLivingHolder(this.itemView.findViewById(R.id.subscribe_living_item4)));
    }
}
