/*
 * Fills the LiveViewHolder slots of a CommonViewHolder from an NFTVCommonLineItem's list, one
 * entry per slot. If the last entry has iViewType 3, that slot turns into a "more" button and
 * binding stops. Every slot is reset to visible first, so a recycled holder never keeps the hiding
 * from an earlier bind. Item clicks report a one-based position to mOnReportListener and then open
 * the play room. A click on "more" reports the same way and then runs the entry's sAction.
 */
package com.dallevex.nftv.home.main.recommend.strategy

import android.support.v7.widget.RecyclerView
import android.view.View

import com.dallevex.nftv.home.main.loadUI
import com.dallevex.nftv.home.main.recommend.holder.CommonViewHolder
import com.dallevex.nftv.home.main.recommend.holder.LiveViewHolder
import com.dallevex.nftv.home.main.recommend.model.NFTVCommonLineItem
import com.dallevex.nftv.protocol.NFTVListItem
import com.dallevex.nftv.ui.util.AnimUtils
import com.dallevex.nftv.util.ClickUtil
import com.dallevex.nftv.utils.ActivityNavigation
import com.dallevex.nftv.utils.SpringBoard

/**
 * 直播/点播单行数据
 */
class NFTVCommonLineBindStrategy : BindStrategy<CommonViewHolder, NFTVCommonLineItem>() {

    companion object {
        const val TAG = "CommonLineBindStrategy"
    }

    override fun bindViewHolder(
        recyclerView: RecyclerView, holder: CommonViewHolder, position: Int,
        item: NFTVCommonLineItem
    ) {
        val data = item.content
        val dataSize = data.size
        resetVisible(holder)
        val size = holder.itemHolders.size
        // "More" stays hidden unless showMoreButton runs later in this bind.
        holder.itemMore.visibility = View.GONE
        var loop = 0
        // The counter is incremented in the loop condition, so the body uses loop - 1 as the
        // zero-based slot index.
        while (loop++ < size) {
            val itemHolder = holder.itemHolders[loop - 1] as LiveViewHolder
            if (loop - 1 < dataSize) {
                val listItem = data[loop - 1]
                // captured by value so each click listener reports its own position
                val itemIndex = loop - 1

                // Example with three entries where the last has iViewType 3: slots 0 and 1 are
                // loaded, and slot 2 becomes "more".
                if (listItem == data.last() && listItem.iViewType == 3) {
                    showMoreButton(loop - 1, holder)
                    holder.itemMore.setOnClickListener {
                        item.mOnReportListener?.clickMore(
                            item.entrance,
                            item.mSubType,
                            item.mThemeIndex,
                            item.mItemStartIndex + itemIndex + 1,
                            listItem)

                        // Reporting happens before the action, so the report is sent even if the
                        // action leaves this screen.
                        SpringBoard.doAction(it.context, listItem.sAction)
                    }
                    // Returning here ends the loop, so later slots keep the visibility that
                    // showMoreButton left them. The slot replaced by "more" gets no item click
                    // listener.
                    return
                } else {
                    loadUI(itemHolder, listItem)
                }

                itemHolder.itemView.setOnClickListener {
                    // If ClickUtil.canClick() returns false, the click is dropped before any
                    // report or navigation.
                    if (!ClickUtil.canClick()) {
                        return@setOnClickListener
                    }
                    // The reported position is one-based across the whole line: with
                    // mItemStartIndex 8 and itemIndex 1 it sends 10.
                    item.mOnReportListener?.clickItem(
                        item.entrance,
                        item.mSubType,
                        item.mThemeIndex,
                        item.mItemStartIndex + itemIndex + 1,
                        listItem)
                    ActivityNavigation.enterPlayRoom(it, listItem, true)
                }
            } else {
                // Slots without data are hidden only up to index 3. For higher indexes this branch
                // only hides "more".
                if (loop - 1 < 4) {
                    itemHolder.itemView.visibility = View.GONE
                } else {
                    holder.itemMore.visibility = View.GONE
                }
            }
        }

    }

    private fun resetVisible(holder: CommonViewHolder) {
        for (i in 0..holder.itemHolders.size - 1) {
            (holder.itemHolders[i] as LiveViewHolder).itemView.visibility = View.VISIBLE
        }
        holder.itemMore.visibility = View.VISIBLE
    }

    /**
     * Hides slots from index through 3, so it expects at least four item holders. Example: index 2
     * hides slots 2 and 3 and shows "more" in their place.
     */
    private fun showMoreButton(index: Int, holder: CommonViewHolder) {
        if (index < 4) {
            for (i in index..3) {
                (holder.itemHolders[i] as LiveViewHolder).itemView.visibility = View.GONE
            }
        }
        holder.itemMore.visibility = View.VISIBLE

        holder.itemMore.setOnFocusChangeListener { focusView, hasFocus -> AnimUtils.scaleView(focusView, hasFocus) }
    }

}
