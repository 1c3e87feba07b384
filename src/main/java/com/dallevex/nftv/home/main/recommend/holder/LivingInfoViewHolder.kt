/*
 * Holder for the living_room_living_info_item row. It looks up the avatar, nickname, date, game,
 * no-living tip and subscribe views once at construction, so binding code reads fields instead of
 * searching the layout.
 */
package com.dallevex.nftv.home.main.recommend.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dallevex.nftv.common.util.PUtil
import com.dallevex.nftv.home.R
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory
import com.dallevex.nftv.ui.widget.TvAvatarImageView

class LivingInfoViewHolder(root: View)
    : RecommendViewHolder(RecyclerViewHolderItemFactory.inflate(R.layout.living_room_living_info_item, root)) {

    init {
        // When PUtil.isNotVehicle() returns false, the row gets a 60-pixel left inset. setPadding
        // takes raw pixels, not dp, and sets the other three sides to zero.
        if (!PUtil.isNotVehicle()) {
            itemView.setPadding(60, 0, 0, 0)
        }
    }

    val presenterIcon = itemView.findViewById<TvAvatarImageView>(R.id.presenter_icon)
    val nickName = itemView.findViewById<TextView>(R.id.presenter_nickname_tv)
    val timeInfo = itemView.findViewById<TextView>(R.id.presenter_live_info_date_tv)
    val gameInfo = itemView.findViewById<TextView>(R.id.presenter_live_info_game_tv)
    val livingTip = itemView.findViewById<TextView>(R.id.no_living_tip)
    val gameName = itemView.findViewById<TextView>(R.id.game_name)
    val subscribeBtn = itemView.findViewById<View>(R.id.subscribe_btn)
    val subscribeIcon = itemView.findViewById<ImageView>(R.id.subscribe_icon)
    val subscribeText = itemView.findViewById<TextView>(R.id.subscribe_text)

}
