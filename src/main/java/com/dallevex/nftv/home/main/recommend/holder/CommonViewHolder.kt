/*
 * Holder for a common list row that wraps the four cells item1 to item4 in LiveViewHolders, in
 * that order, plus a separate item_more view.
 */
package com.dallevex.nftv.home.main.recommend.holder

import android.view.View

import com.dallevex.nftv.home.R
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory

class CommonViewHolder(root: View)
    : RecommendViewHolder(RecyclerViewHolderItemFactory.inflate(R.layout.common_list_view_item, root)) {
    /**
     * Index 0 to 3 maps to item1 to item4.
     */
    val itemHolders = listOf(
            LiveViewHolder(itemView.findViewById(R.id.item1)),
            LiveViewHolder(itemView.findViewById(R.id.item2)),
            LiveViewHolder(itemView.findViewById(R.id.item3)),
            LiveViewHolder(itemView.findViewById(R.id.item4))
        )

    val itemMore: View = itemView.findViewById(R.id.item_more)
}
