/*
 * Pairs a focusable indicator view with a content page and keeps them in step with the owning
 * menu. When the indicator gains focus it asks the menu to select this item, and the menu then
 * calls select or unSelect, which set the page's visibility and the indicator's selected state.
 * Page visibility is the only record of selection, and isSelected and isSelectedAndShow read it
 * back.
 */
package com.dallevex.nftv.room.menu

import android.view.View
import android.view.ViewStub
import com.dallevex.mtp.logwrapper.KLog
import com.dallevex.nftv.protocol.VideoInfo

abstract class BaseMenuItem(val tag: String,
                            private val menu: IBaseRoomMenu,
                            val indicator: View,
                            val pageView: View) {
    /**
     * The view actually shown. If pageView is a ViewStub it is inflated once here, so page holds
     * the inflated view while pageView still refers to the stub.
     */
    private val page: View

    init {
        // Only gaining focus triggers selection. Losing focus does nothing here, so the page stays
        // visible until the menu unselects it.
        indicator.setOnFocusChangeListener { v, hasFocus: Boolean ->
            KLog.debug(TAG, "tag:${tag}, focus:$hasFocus")
            if (hasFocus) {
                menu.selectMenuItem(this)
            }
        }
        page = if (pageView is ViewStub) {
            pageView.inflate()
        } else {
            pageView
        }
    }

    open fun show() {
        indicator.visibility = View.VISIBLE
        // Only the default item selects and focuses itself, and only while the menu is on screen
        // and no item is current, e.g. after resetCurrent.
        if (menu.isShowing() && tag == menu.defaultMenuTag() && menu.getCurrentFocusItem() == null) {
            select()
            indicator.requestFocus()
        }
        KLog.debug(TAG, "show:%s", tag)
    }

    fun hide() {
        indicator.visibility = View.GONE
        KLog.debug(TAG, "hide:%s", tag)
    }

    fun unSelect() {
        page.visibility = View.GONE
        indicator.isSelected = false
        KLog.debug(TAG, "unSelect:%s", tag)
    }

    open fun select() {
        page.visibility = View.VISIBLE
        indicator.isSelected = true
        KLog.debug(TAG, "select:%s", tag)
    }

    fun isSelectedAndShow(): Boolean {
        return menu.isShowing() && page.visibility == View.VISIBLE
    }

    fun isSelected(): Boolean {
        return page.visibility == View.VISIBLE
    }

    open fun onResume() {}

    open fun doFocus() {}

    open fun release() {}

    interface OnVideoItemClickListener {
        fun onItemClick(position: Int, presenter: Boolean, item: VideoInfo)
    }

    interface OnLiveItemClickListener<T> {
        fun onItemClick(position: Int, item: T)
    }

    interface OnTouchActionListener {
        fun onTouchAction(actionDown: Boolean)
    }

    companion object {
        private const val TAG = "BaseMenuItem"
    }
}
