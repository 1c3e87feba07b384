package com.dallevex.nftv.home.main.recommend.holder

import android.view.View

import com.dallevex.nftv.home.R
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory

/**
 * 空白
 */

class BlankHolder(root: View)
    : RecommendViewHolder(RecyclerViewHolderItemFactory.inflate(R.layout.blank_view_item, root))
