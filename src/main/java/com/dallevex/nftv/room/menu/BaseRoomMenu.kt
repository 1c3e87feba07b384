/*
 * Keeps a tag-keyed set of menu items inside one menu view and makes at most one of them current.
 * Focus on an item's indicator reaches selectMenuItem, which unselects the rest, selects and
 * reports the new item, toggles the anchor info provider and calls the touch listener with
 * actionDown false. Indicators are made unfocusable when added and when the menu hides. They
 * become focusable again when it shows or when focus reaches the bottom dispatcher view, which
 * hands focus back to the current item. mFirstTime permits at most one automatic move from the
 * default item to the next default item.
 */
package com.dallevex.nftv.room.menu

import android.view.View
import android.view.ViewStub
import com.google.gson.JsonObject
import com.dallevex.mtp.logwrapper.KLog
import com.dallevex.nftv.report.api.Report
import com.dallevex.nftv.room.anchor.BaseAnchorInfoProvider
import com.dallevex.nftv.room.common.R
import java.util.HashMap

abstract class BaseRoomMenu(private val roomMenuView: View,
                            val actionListener: BaseMenuItem.OnTouchActionListener) : IBaseRoomMenu {
    /**
     * Null until an item is selected and again after resetCurrent; show and the bottom dispatcher
     * use it to restore focus.
     */
    private var mCurrentMenuItem: BaseMenuItem? = null
    /**
     * Keyed by each item's tag, so adding an item whose tag is already present replaces the old
     * one.
     */
    protected val mMenuItems = HashMap<String, BaseMenuItem>()
    protected var mProvider: BaseAnchorInfoProvider? = null
    // 焦点在下边缘时，分发焦点
    private var mFocusBottomDispatcher: View = roomMenuView.findViewById(R.id.fl_bottom_focus_dispatcher)
    // 判断常规第一次获取焦点
    private var mFirstTime = true

    init {
        mFocusBottomDispatcher.setOnFocusChangeListener { _, hasFocus ->
            KLog.debug(TAG, "====%b===", hasFocus)
            if (hasFocus) {
                // Focus landing on the dispatcher is passed to the current item's indicator and
                // all indicators become focusable; with no current item only the latter happens.
                requestCurrentFocus()
            }
        }
    }

    override fun selectMenuItem(select: BaseMenuItem) {
        mMenuItems.values.forEach {
            // Every other item is unselected even when select is already current, so only one page
            // is left visible.
            if (select != it) {
                it.unSelect()
            }
        }

        // Selecting and reporting happen only on a change, so refocusing the current item does not
        // report a page show again.
        if (mCurrentMenuItem != select) {
            mCurrentMenuItem = select
            select.select()

            reportPageShow(select.tag)
        }
        showPresenterLayout(select)


        actionListener.onTouchAction(false)
    }

    override fun addMenuItem(item: BaseMenuItem) {
        mMenuItems[item.tag] = item
        // New items start unfocusable until show or requestCurrentFocus makes them focusable.
        item.indicator?.isFocusable = false
        item.indicator?.isFocusableInTouchMode = false
    }

    /**
     * isLive picks both the event path and the curpage label, e.g. isLive false, position 3, uid
     * 42 sends indexpos 3 and uid 42 to the videoroom livelist event.
     */
    fun reportRecommendLiveItem(isLive: Boolean, position: Int, uid: Long) {
        val json = JsonObject()
        json.addProperty("indexpos", position)
        json.addProperty("uid", uid)
        json.addProperty("curpage", if (isLive)"常规直播播放页" else "常规视频播放页")
        Report.event(if (isLive) "usr/click/live/livelist" else "usr/click/videoroom/livelist", json)
    }

    fun reportRecommendVideoItem(isLive: Boolean, position: Int, vid: Long) {
        val json = JsonObject()
        json.addProperty("indexpos", position)
        json.addProperty("vid", vid)
        json.addProperty("curpage", if (isLive)"常规直播播放页" else "常规视频播放页")
        Report.event(if (isLive) "usr/click/live/recommend_video" else "usr/click/videoroom/recommend_video", json)
    }

    fun reportPresenterVideoItem(isLive: Boolean, position: Int, vid: Long) {
        val json = JsonObject()
        json.addProperty("indexpos", position)
        json.addProperty("vid", vid)
        json.addProperty("curpage", if (isLive)"常规直播播放页" else "常规视频播放页")
        Report.event(if (isLive) "usr/click/live/anchor_video" else "usr/click/videoroom/anchor_video", json)
    }

    private fun showPresenterLayout(select: BaseMenuItem) {
        if (showPresenterLayout(select.tag)) {
            mProvider?.setVisibility(View.VISIBLE)

            checkFocusUp(select.tag)
        } else {
            mProvider?.setVisibility(View.GONE)
        }
    }

    private fun checkFocusUp(tag: String) {
        mMenuItems[tag]?.let {
            val page = it.pageView
            // For an inflated ViewStub the stub's inflatedId is used, because the stub's own id
            // does not identify the inflated page; otherwise the page's own id is passed to the
            // provider as its focus-down id.
            mProvider?.setAnchorFocusDownId(if (page is ViewStub && page.inflatedId != View.NO_ID) page.inflatedId else page.id)
        }
    }

    override fun isShowing(): Boolean {
        // isShown is false if this view or any ancestor is not visible, or if it is not attached
        // to a window.
        return roomMenuView.isShown
    }

    override fun hasFocus(): Boolean {
        return roomMenuView.hasFocus()
    }

    open fun show(startByExternal: Boolean) {
        roomMenuView.visibility = View.VISIBLE
        if (startByExternal) {
            // When started externally, focus always goes to the default item, posted to the view's
            // queue so it runs after the visibility change is handled.
            roomMenuView.post {
                setFocusable(defaultMenuTag())
                setItemsFocusable(true)
            }
        } else {
            // An internal reopen restores focus to the last current item, or to the default item
            // if there is none.
            mCurrentMenuItem?.let {
                setFocusable(it.tag)
                it.doFocus()
            } ?: let {
                setFocusable(defaultMenuTag())
            }
            setItemsFocusable(true)
        }

    }

    override fun showNextFocus() {
        // If the next default item is not visible yet, mFirstTime stays true so a later call can
        // retry.
        if (mFirstTime && isShowing()) {
            val item = mMenuItems[nextDefaultMenuTag()]
            // Returns early when no item has that tag.
            val visibility = item?.indicator?.visibility ?: return
            if (visibility == View.VISIBLE) {
                setFocusable(nextDefaultMenuTag())
                mFirstTime = false
            }
        }
    }

    fun nextDefaultFocusMenuHasData() {
        if (mFirstTime) {
            val defaultMenuShow = defaultMenuHasData()
            if (!defaultMenuShow) {
                setFocusable(nextDefaultMenuTag())
            }
        }
        // Unlike showNextFocus, this clears mFirstTime whether or not focus moved, so
        // showNextFocus does nothing afterwards.
        mFirstTime = false
    }

    override fun resetCurrent() {
        mCurrentMenuItem = null
    }

    override fun getCurrentFocusItem(): BaseMenuItem? {
        return mCurrentMenuItem
    }

    private fun requestCurrentFocus() {
        mCurrentMenuItem?.let {
            setFocusable(it.tag)
        }
        setItemsFocusable(true)
    }

    private fun setFocusable(tag: String) {
        // The indicator is made focusable before requestFocus so the request can take effect; an
        // unknown tag does nothing.
        mMenuItems[tag]?.indicator?.isFocusable = true
        mMenuItems[tag]?.indicator?.isFocusableInTouchMode = true
        mMenuItems[tag]?.indicator?.requestFocus()
    }

    private fun setItemsFocusable(isFocusable: Boolean) {
        mMenuItems.values.forEach {
            it.indicator?.isFocusable = isFocusable
            it.indicator?.isFocusableInTouchMode = isFocusable
        }
    }

    override fun hide() {
        roomMenuView.visibility = View.GONE
        mProvider?.let {
            it.setVisibility(View.GONE)
        }
        // Hiding makes every indicator unfocusable so the hidden menu cannot take focus.
        setItemsFocusable(false)
    }

    override fun onResume() {
        mMenuItems.values.forEach {
            it.onResume()
        }
    }


    override fun release() {
        // The provider is released first, then each item; the map keeps its entries.
        mProvider?.release()
        mMenuItems.values.forEach {
            it.release()
        }
    }

    companion object {
        private const val TAG = "BaseRoomMenu"
    }
}
