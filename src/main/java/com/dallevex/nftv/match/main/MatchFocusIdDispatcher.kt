/*
 * Assigns View ids and next-focus ids so that D-pad focus moves between a module's tab row, its
 * items and the next module's tabs. buildIds must run for each page of modules as it is appended,
 * with reset for the first page, because positions are global across pages. Item ids are 30000 +
 * module × 100, and tab ids are 20000 + module × 100 + tab index. For module 2, its first item
 * gets 30200 and its second tab gets 20201.
 */
package com.dallevex.nftv.match.main

import android.util.SparseArray
import android.view.View
import com.dallevex.mtp.utils.FP
import com.dallevex.nftv.protocol.NFTVMatchPageModule

class MatchFocusIdDispatcher {

    companion object {
        private const val BASE_ITEM_ID = 30000
        private const val BASE_TAB_ID = 20000
        private const val MULTIPLIER = 100
    }

    /**
     * For example, after a first page of 5 modules, module 0 of the next page is recorded at
     * position 5.
     */
    private var mCurrentIndex: Int = 0
    /**
     * Only types 10003–10006 get an entry, and every other position reads as false. The entry is
     * true for 10003/10004 with a non-empty title and more than one vList entry, and for
     * 10005/10006 with more than one team.
     */
    private val mHasTab = SparseArray<Boolean>()

    // 上一个模块的完事之后的下标， 用来算焦点
    fun buildIds(list: List<NFTVMatchPageModule>, reset: Boolean) {
        if (reset) {
            mCurrentIndex = 0
            mHasTab.clear()
        }
        list.indices.forEach {
            val module = list[it]
            if (module.iModuleType == 10003 ||
                    module.iModuleType == 10004) {
                val position = it + mCurrentIndex
                val has = !FP.empty(module.sTitle) && module.vList?.size ?: 0 > 1
                mHasTab.put(position, has)
            } else if (module.iModuleType == 10006
                    || module.iModuleType == 10005) {
                val position = it + mCurrentIndex
                val has = !FP.empty(module.vTeam) && module.vTeam?.size ?: 0 > 1
                mHasTab.put(position, has)
            }
        }
        mCurrentIndex += list.size
    }


    private fun hasTab(outPosition: Int): Boolean {
        return mHasTab[outPosition, false]
    }

    /**
     * 设置比赛的tab 的 id
     * @param itemView
     * @param outPosition 模块下标
     * @param itemPosition item 下标
     */
    fun setTabId(itemView: View, outPosition: Int, itemPosition: Int) {
        if (hasTab(outPosition)) {
            // Only the first tab links down, to the id that setNextFocusId gives the module's
            // first item.
            itemView.id = BASE_TAB_ID + outPosition * MULTIPLIER + itemPosition
            if (itemPosition == 0) {
                itemView.nextFocusDownId = BASE_ITEM_ID + outPosition * MULTIPLIER
            }
        }
    }

    fun setNextFocusId(itemView: View, outPosition: Int, itemPosition: Int, showType: Int) {
        if (itemPosition == 0) {
            itemView.id = outPosition * MULTIPLIER + BASE_ITEM_ID
        }
        // -1 is View.NO_ID, which leaves the choice of the next view to the framework. With show
        // type 0, items point up to this module's first tab and down to the next module's first
        // tab.
        when (showType) {
            0 -> {
                if (mHasTab[outPosition, false]) {
                    itemView.nextFocusUpId = outPosition * MULTIPLIER + BASE_TAB_ID
                } else {
                    itemView.nextFocusUpId = -1
                }

                if (mHasTab[outPosition + 1, false]) {
                    itemView.nextFocusDownId = (outPosition + 1) * MULTIPLIER + BASE_TAB_ID
                } else {
                    itemView.nextFocusDownId = -1
                }
            }
            1 -> configFocusId(itemView, outPosition, itemPosition, 2)
            2 -> configFocusId(itemView, outPosition, itemPosition, 3)
            3 -> configFocusId(itemView, outPosition, itemPosition, 4)
        }
    }

    /**
     * Items below index can point up to this module's tabs, and the rest can point down to the
     * next module's tabs. For example, show type 2 passes 3, so items 0–2 look up and items from 3
     * on look down.
     */
    private fun configFocusId(itemView: View, outPosition: Int, itemPosition: Int, index: Int) {
        if (mHasTab[outPosition, false]) {
            if (itemPosition < index) {
                itemView.nextFocusUpId = outPosition * MULTIPLIER + BASE_TAB_ID
            } else {
                itemView.nextFocusUpId = -1
            }
        } else {
            itemView.nextFocusUpId = -1
        }
        if (mHasTab[outPosition + 1, false]) {
            if (itemPosition < index) {
                itemView.nextFocusDownId = -1
            } else {
                itemView.nextFocusDownId = (outPosition + 1) * MULTIPLIER + BASE_TAB_ID
            }
        } else {
            itemView.nextFocusDownId = -1
        }
    }
}
