/*
 * Binds a LivingInfoItem's content into a LivingInfoViewHolder. It fills the avatar, name, end
 * time, game name, schedule and subscribe button state, and it forwards subscribe button clicks to
 * the item's listener.
 */
package com.dallevex.nftv.home.main.recommend.strategy

import android.support.v7.widget.RecyclerView

import com.duowan.ark.app.BaseApp
import com.dallevex.mtp.utils.FP
import com.dallevex.nftv.home.R
import com.dallevex.nftv.home.main.recommend.holder.LivingInfoViewHolder
import com.dallevex.nftv.home.main.recommend.model.LivingInfoItem

class LivingInfoBindStrategy : BindStrategy<LivingInfoViewHolder, LivingInfoItem>() {

    override fun bindViewHolder(
        recyclerView: RecyclerView,
        holder: LivingInfoViewHolder,
        position: Int,
        item: LivingInfoItem
    ) {

        holder.presenterIcon.display(item.content.mAvatar)
        holder.nickName.text = item.content.mName
        holder.timeInfo.text = item.content.mEndTime
        holder.gameName.text = item.content.mGameName
        // If the game name is null or empty, the game line uses a default string resource instead
        // of formatting an empty name.
        if (!FP.empty(item.content.mGameName)) {
            holder.gameInfo.text = String.format("播了%s", item.content.mGameName)
        } else {
            holder.gameInfo.text = BaseApp.gContext.getString(R.string.last_living_game_default)
        }
        holder.livingTip.text = item.content.mSchedule

        // Both branches set the text and the icon, so a recycled holder never keeps the previous
        // item's subscribe state.
        if (item.content.mSubscribed) {
            holder.subscribeText.setText(R.string.subscribed)
            holder.subscribeIcon.setImageResource(R.drawable.ic_has_subscribed)
        } else {
            holder.subscribeText.setText(R.string.subscribe)
            holder.subscribeIcon.setImageResource(R.drawable.watching_subscribe_selector)
        }

        // The listener is replaced on each bind, so clicks reach the current item. A null
        // onClickListener makes the click do nothing.
        holder.subscribeBtn.setOnClickListener {
            item.onClickListener?.onClick(it)
        }
    }

}
