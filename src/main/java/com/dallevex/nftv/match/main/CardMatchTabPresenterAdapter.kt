/*
 * Labels each team entry in the match card tabs with the team name from its base info, or null
 * when that info is absent.
 */
package com.dallevex.nftv.match.main

import android.content.Context
import android.support.v7.widget.RecyclerView
import com.dallevex.nftv.protocol.NFTVMatchTeamInfo

class CardMatchTabPresenterAdapter(context: Context, recyclerView: RecyclerView): AbsCardMatchTabAdapter<NFTVMatchTeamInfo>(context, recyclerView) {

    override fun getTabName(item: NFTVMatchTeamInfo): String? {
        val tBase = item.tBase
        return tBase?.sTeamName
    }

}
