/*
 * Holder for the item_not_living_no_video_hint row, exposing its two buttons.
 */
package com.dallevex.nftv.home.main.recommend.holder

import android.support.v7.widget.AppCompatButton
import android.view.View

import com.dallevex.nftv.home.R
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory

/**
 *     item 没有直播了 没有视频数据。
 */

class NotLivingNoVideoHolder(root: View)
    : RecommendViewHolder(RecyclerViewHolderItemFactory.inflate(R.layout.item_not_living_no_video_hint, root)) {
    /**
     * Both buttons are looked up once when the holder is built. The layout must contain both ids,
     * or the assignment to a non-null type fails.
     */
    var mGameName: AppCompatButton = itemView.findViewById(R.id.item_tv_game_name)
    var mGameAll: AppCompatButton = itemView.findViewById(R.id.item_tv_game_all)
}
