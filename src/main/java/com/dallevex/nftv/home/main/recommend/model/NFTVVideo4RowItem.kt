/*
 * Holds one row of VideoInfo entries together with the row's index and a flag marking the last
 * row.
 */
package com.dallevex.nftv.home.main.recommend.model

import com.dallevex.nftv.protocol.VideoInfo

class NFTVVideo4RowItem(
    var content: List<VideoInfo>,
    var index: Int
) : AbstractLineItem<List<out VideoInfo>>(
    170,
    content,
) {

    val mIndex = index

    /**
     * NFTVVideo4RowBindStrategy reads this flag when keys are pressed.
     */
    var mIsLastRow = false

}
