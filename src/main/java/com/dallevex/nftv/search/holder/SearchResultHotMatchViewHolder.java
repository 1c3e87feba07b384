/*
 * Holds one row of hot-word match cells, each a SearchResultHolder built from an included view of
 * search_hot_word_match_layout and stored in a fixed array.
 */
package com.dallevex.nftv.search.holder;

import android.view.View;

import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.main.recommend.holder.RecommendViewHolder;
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory;
import com.hyex.collections.ArrayEx;

public class SearchResultHotMatchViewHolder extends RecommendViewHolder {

    /**
     * Sets the array length; the constructor fills exactly three slots, so a larger value without
     * more set calls would leave null entries at the end.
     */
    public static final int MAX_ROW_ITEM_COUNT = 3;

    public SearchResultHolder[] mItemHolders;

    public SearchResultHotMatchViewHolder(View contentView) {
        super(RecyclerViewHolderItemFactory.inflate(R.layout.search_hot_word_match_layout, contentView));
        mItemHolders = new SearchResultHolder[MAX_ROW_ITEM_COUNT];
        ArrayEx.set(mItemHolders, 0, new SearchResultHolder(itemView.findViewById(R.id.hot_word_match_item1)));
        ArrayEx.set(mItemHolders, 1, new SearchResultHolder(itemView.findViewById(R.id.hot_word_match_item2)));
        ArrayEx.set(mItemHolders, 2, new SearchResultHolder(itemView.findViewById(R.id.hot_word_match_item3)));
    }
}
