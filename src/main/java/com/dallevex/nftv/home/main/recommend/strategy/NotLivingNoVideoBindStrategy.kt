/*
 * Binds the placeholder card shown when there is neither a live stream nor a video. Its game name
 * link opens CategoryLiveListActivity for that game, and it appears only when the name is
 * non-empty and the entity's show flag is set. Its "game all" button goes to the main page with
 * source "game-all", then closes or signals the activity that was on top.
 */
package com.dallevex.nftv.home.main.recommend.strategy

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View

import com.duowan.ark.ArkUtils
import com.duowan.ark.app.BaseApp
import com.dallevex.nftv.home.category.CategoryLiveListActivity
import com.dallevex.nftv.home.main.HomePage
import com.dallevex.nftv.home.main.recommend.holder.NotLivingNoVideoHolder
import com.dallevex.nftv.home.main.recommend.model.NotLivingNoVideoEntity
import com.dallevex.nftv.home.main.recommend.model.NotLivingNoVideoItem
import com.dallevex.nftv.protocol.NFTVCategoryInfo
import com.dallevex.nftv.room.Event
import com.dallevex.nftv.utils.ActivityNavigation

class NotLivingNoVideoBindStrategy : BindStrategy<NotLivingNoVideoHolder, NotLivingNoVideoItem>() {

    override fun bindViewHolder(
        recyclerView: RecyclerView,
        holder: NotLivingNoVideoHolder,
        position: Int,
        item: NotLivingNoVideoItem
    ) {
        // The cast throws ClassCastException if content is any other type.
        val data = item.content as NotLivingNoVideoEntity
        // A hidden name gets no new click listener.
        if (data.gameName.isNullOrEmpty() || !data.show) {
            holder.mGameName.visibility = View.GONE
        } else {
            holder.mGameName.visibility = View.VISIBLE
            holder.mGameName.text = data.gameName
            holder.mGameName.setOnClickListener {
                // The category is built from the entity's gameId and gameName, and "直播间" is passed
                // as the third argument.
                val info = NFTVCategoryInfo().apply {
                    iGameId = data.gameId
                    sName = data.gameName
                }
                CategoryLiveListActivity.start(holder.itemView.context, info, "直播间")
            }
        }

        holder.mGameAll.setOnClickListener {
            holder.mGameName.isFocusable = false
            // The top activity is read before navigating, so it refers to the screen that was on
            // top when clicked.
            val top = BaseApp.gStack.topActivity
            ActivityNavigation.toMainWithSource(holder.itemView.context, "game-all", null)
            if (top is Activity) {
                // A HomePage on top is not finished. Instead a FinishPlayPage event is sent. Any
                // other activity is finished. If topActivity is not an Activity, nothing is
                // closed.
                if (top is HomePage) {
                    ArkUtils.send(Event.FinishPlayPage())
                } else {
                    top.finish()
                }
            }
        }
    }

}
