package com.dallevex.nftv.match.main

import android.content.Context
import android.support.v7.widget.RecyclerView
import com.dallevex.nftv.protocol.NFTVMatchListItem

/**
 * The tabs of a live or video match module: one tab per card list, named by the list.
 */
class CardMatchTabLiveAdapter(context: Context, recyclerView: RecyclerView) : AbsCardMatchTabAdapter<NFTVMatchListItem>(context, recyclerView) {

    override fun getTabName(item: NFTVMatchListItem): String? = item.sName

}
