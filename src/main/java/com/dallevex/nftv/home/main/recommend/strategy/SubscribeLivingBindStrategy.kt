package com.dallevex.nftv.home.main.recommend.strategy

import android.support.v7.widget.RecyclerView
import android.view.View
import com.dallevex.mtp.utils.FP
import com.dallevex.nftv.home.main.recommend.holder.SubscribeLivingHolder
import com.dallevex.nftv.home.main.recommend.holder.SubscribeLivingViewHolder
import com.dallevex.nftv.home.main.recommend.model.LivingSubscribeItem
import com.dallevex.nftv.protocol.TVListItem
import com.dallevex.nftv.report.ListReportHelper
import com.dallevex.nftv.ui.util.AnimUtils

/**
 * A row of up to four living subscribed anchors: cover with its corner marks, avatar, nickname and
 * title. A card's tag is its TVListItem and its clicks go to the item's listener; the focused card
 * shows its description below it.
 */
class SubscribeLivingBindStrategy : BindStrategy<SubscribeLivingViewHolder, LivingSubscribeItem>() {

    companion object {
        private const val CREF = "首页/订阅"
        /** Corner mark positions the subscription list gives: the nickname and the game's name. */
        private const val POS_NICKNAME = 7
        private const val POS_RIGHT_TOP = 2
    }

    private val mReportHelper = ListReportHelper()

    override fun bindViewHolder(recyclerView: RecyclerView, holder: SubscribeLivingViewHolder, position: Int, item: LivingSubscribeItem) {
        val lives = item.content
        holder.mItemHolders.forEachIndexed { i, card ->
            val live = lives?.getOrNull(i)
            if (live == null) {
                card.itemView.visibility = View.INVISIBLE
                card.itemView.isFocusable = false
            } else {
                bindCard(card, live, item)
            }
        }
        if (lives != null) {
            mReportHelper.bind3(lives, item.itsPosition, CREF)
        }
    }

    private fun bindCard(card: SubscribeLivingHolder, live: TVListItem, item: LivingSubscribeItem) {
        card.itemView.visibility = View.VISIBLE
        card.itemView.isFocusable = true
        card.mCoverImage.display(live.sCoverUrl)
        card.mAvatarImage.display(live.sActorUrl)
        card.mTitle.text = live.sTitle
        card.mNickname.text = live.sNick

        card.resetCorners()
        card.mNicknameFilled = !FP.empty(live.sNick)
        live.vCornerMarks?.forEach { mark ->
            if (mark == null || FP.empty(mark.sText)) {
                return@forEach
            }
            when {
                mark.iPos == POS_NICKNAME -> {
                    card.mNickname.text = mark.sText
                    card.mNicknameFilled = true
                }
                mark.iPos == POS_RIGHT_TOP -> {
                    card.mRightTopCorner.update(mark)
                    card.mRightTopFilled = true
                }
                !card.mLeftFirstFilled -> {
                    card.mLeftFirstCorner.update(mark)
                    card.mLeftFirstFilled = true
                }
                !card.mLeftSecondFilled -> {
                    card.mLeftSecondCorner.update(mark)
                    card.mLeftSecondFilled = true
                }
            }
        }
        card.updateCorners()
        card.mSubLayout?.visibility = View.GONE

        card.itemView.tag = live
        card.itemView.setOnClickListener { v ->
            mReportHelper.reportOnClick(live)
            item.itemClick(v)
        }
        card.itemView.setOnFocusChangeListener { v, hasFocus ->
            AnimUtils.scaleView(v, hasFocus)
            if (hasFocus) {
                card.initViewStubIfNeed()
            }
            card.mSubLayout?.visibility = if (hasFocus) View.VISIBLE else View.GONE
        }
    }
}
