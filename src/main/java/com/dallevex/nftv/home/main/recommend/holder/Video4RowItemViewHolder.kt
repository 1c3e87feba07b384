/*
 * Holder for a row of four videos, wrapping video_item0 to video_item3 in VideoViewHolders.
 */
package com.dallevex.nftv.home.main.recommend.holder

import android.view.View

import com.dallevex.nftv.home.R
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory

/**
 * 视频 4个 Item。
 */

class Video4RowItemViewHolder(root: View)
    : RecommendViewHolder(RecyclerViewHolderItemFactory.inflate(R.layout.video_4item_row, root)) {
    /**
     * The array index equals the id suffix, so mVideoHolders[2] wraps video_item2.
     */
    val mVideoHolders = arrayOf(
        VideoViewHolder(itemView.findViewById(R.id.video_item0)),
        VideoViewHolder(itemView.findViewById(R.id.video_item1)),
        VideoViewHolder(itemView.findViewById(R.id.video_item2)),
        VideoViewHolder(itemView.findViewById(R.id.video_item3))
    )
}
