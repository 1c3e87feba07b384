/*
 * Declares the player contract for the TV station page: start or stop playback of an item's uri,
 * and react when the page is shown or hidden.
 */
package com.dallevex.nftv.tvstation.player

import android.net.Uri
import com.dallevex.nftv.protocol.NFTVListItem

interface ITvStationPlayer {
    fun startPlay(
        playItem: NFTVListItem,
        uri: Uri,
        sameWithPreviousType: Boolean,
        sameWithPreviousAction: Boolean
    )

    fun stopPlay()

    fun onVisibleToUser(itSelfPlayType: Boolean, playItem: NFTVListItem, uri: Uri?)

    fun onInVisibleToUser()
}
