/*
 * Holds one block of hot-word cells from search_hot_word_layout. The constructor wraps each
 * included view in a SearchResultHolder and stores it in a fixed array in layout order.
 */
package com.dallevex.nftv.search.holder;

import android.view.View;

import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.main.recommend.holder.RecommendViewHolder;
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory;
import com.hyex.collections.ArrayEx;

public class SerachResultHotViewHolder extends RecommendViewHolder {

    /**
     * Sets the array length; exactly eight slots are filled below, so changing it without matching
     * set calls leaves nulls or overruns the array.
     */
    public static final int MAX_ROW_ITEM_COUNT = 8;

    public SearchResultHolder[] mItemHolders;

    public SerachResultHotViewHolder(View contentView) {
        super(RecyclerViewHolderItemFactory.inflate(R.layout.search_hot_word_layout, contentView));
        // Index i holds hot_word_item(i+1); for example, index 7 wraps hot_word_item8.
        mItemHolders = new SearchResultHolder[MAX_ROW_ITEM_COUNT];
        ArrayEx.set(mItemHolders, 0, new SearchResultHolder(itemView.findViewById(R.id.hot_word_item1)));
        ArrayEx.set(mItemHolders, 1, new SearchResultHolder(itemView.findViewById(R.id.hot_word_item2)));
        ArrayEx.set(mItemHolders, 2, new SearchResultHolder(itemView.findViewById(R.id.hot_word_item3)));
        ArrayEx.set(mItemHolders, 3, new SearchResultHolder(itemView.findViewById(R.id.hot_word_item4)));
        ArrayEx.set(mItemHolders, 4, new SearchResultHolder(itemView.findViewById(R.id.hot_word_item5)));
        ArrayEx.set(mItemHolders, 5, new SearchResultHolder(itemView.findViewById(R.id.hot_word_item6)));
        ArrayEx.set(mItemHolders, 6, new SearchResultHolder(itemView.findViewById(R.id.hot_word_item7)));
        ArrayEx.set(mItemHolders, 7, new SearchResultHolder(itemView.findViewById(R.id.hot_word_item8)));
    }
}
