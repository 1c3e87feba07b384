/*
 * Builds the menu over a DLNA video room by adding a rate item and a more item bound to views
 * inside roomMenuView. Outside calls reach these items by looking them up in mMenuItems under
 * their tag strings. The more item's decode switch saves the choice through VideoSecondHelper,
 * asks the player's DLNAVideoPlayerController to apply it and reports the click. Clicks on
 * recommended live items open a live room through the DLNA live module.
 */
package com.dallevex.nftv.dlna.video.impl.menu

import android.app.Activity
import android.content.Context
import android.view.View

import com.duowan.HUYA.UserRecItem
import com.duowan.ark.util.KLog
import com.google.gson.JsonObject
import com.dallevex.nftv.common.report.ReportSource
import com.dallevex.nftv.dlna.live.api.IDLNALiveModule
import com.dallevex.nftv.dlna.menu.DLNARoomMenu
import com.dallevex.nftv.dlna.menu.item.DLNAMoreMenuItem
import com.dallevex.nftv.dlna.video.impl.R
import com.dallevex.nftv.dlna.video.impl.controller.DLNAVideoMenuController
import com.dallevex.nftv.dlna.video.impl.controller.DLNAVideoPlayerController
import com.dallevex.nftv.dlna.video.impl.menu.item.DLNARateMenuItem
import com.dallevex.nftv.report.api.Report
import com.dallevex.nftv.room.menu.BaseMenuItem
import com.dallevex.nftv.video.impl.VideoSecondHelper
import com.dallevex.oak.componentkit.service.ServiceCenter

class DLNAVideoRoomMenu(
    context: Context,
    private val roomMenuView: View,
    val listener: DLNAVideoMenuController.VideoMenuListener,
    actionListener: BaseMenuItem.OnTouchActionListener
) : DLNARoomMenu(
    false, context, roomMenuView, actionListener) {

    /**
     * Runs super.onCreate() before adding items; the rate and more items must be registered here
     * so the tag lookups in later methods can find them.
     */
    override fun onCreate() {
        super.onCreate()
        addListMenuItems()
        // 码率Item
        addMenuItem(
            DLNARateMenuItem(
                this,
                roomMenuView.findViewById(R.id.rl_rate_tab),
                roomMenuView.findViewById(R.id.ll_rate_container),
                listener
            )
        )
        // 更多Item
        addMenuItem(object : DLNAMoreMenuItem(
            false,
            this@DLNAVideoRoomMenu,
            roomMenuView.findViewById(R.id.rl_more_tab),
            roomMenuView.findViewById(R.id.ll_more_container)
        ) {
            override fun onSwitchDecode(isChooseHardware: Boolean) {
                VideoSecondHelper.setDecodeType(isChooseHardware)
                val videoPlayerController = listener.mGetPlayer
                    ?.getController(
                        DLNAVideoPlayerController::class.java
                    )
                // When the player or its controller is missing, the decode choice is still saved
                // but is neither applied nor reported.
                if (videoPlayerController != null) {
                    videoPlayerController.changeDecodeType()
                    val jsonObject = JsonObject()
                    // The label is the hardware-decode text when isChooseHardware is true,
                    // otherwise the software-decode text.
                    jsonObject.addProperty("label", if (isChooseHardware) "硬解" else "软解")
                    jsonObject.addProperty("curpage", "投屏点播间")
                    Report.event("usr/click/video/decode", jsonObject)
                }
            }

            override fun isHardDecode(): Boolean {
                return VideoSecondHelper.hardDecode()
            }
        })
    }

    override fun firstFixedMenuItemTag(): String {
        return "DLNARateMenuItem"
    }

    /**
     * Requests are checked before the base show, and the rate item is resumed after it so its
     * selection text is refreshed on every open.
     */
    override fun show(startByExternal: Boolean) {
        checkRequest()
        super.show(startByExternal)
        setSelectRateText()
    }

    private fun setSelectRateText() {
        val menuItem = mMenuItems["DLNARateMenuItem"]
        if (menuItem is DLNARateMenuItem) {
            menuItem.onResume()
        }
    }

    /**
     * Returns false when no rate item is registered; otherwise the Long bitrate is narrowed to Int
     * and the rate item's result is returned.
     */
    fun changeBitrate(bitrate: Long, needPlay: Boolean): Boolean {
        val menuItem = mMenuItems["DLNARateMenuItem"]
        return if (menuItem is DLNARateMenuItem) {
            menuItem.changeBitrate(bitrate.toInt(), needPlay)
        } else {
            false
        }
    }

    fun switchBarrage(open: Boolean) {
        val menuItem = mMenuItems["MoreMenuItem"]
        if (menuItem is DLNAMoreMenuItem) {
            menuItem.switchBarrage(open)
        }
    }

    override fun onItemLiveClick(item: UserRecItem, position: Int, isLiveList: Boolean) {
        super.onItemLiveClick(item, position, isLiveList)
        if (isLiveList) {
            ReportSource.setRef("投屏点播间/直播", "")
        } else {
            ReportSource.setRef("投屏点播间/订阅", "")
        }
        KLog.info("DLNAUtil", "start live activity from DLNAVideoRoomMenu")
        // The menu's context is cast to Activity, so the menu must be built with an Activity
        // context; the live room opens with an empty string and zeros for the remaining arguments.
        ServiceCenter.getService(IDLNALiveModule::class.java)
            .startLive(context as Activity, "", item.lUid, 0, 0, false)

    }

    override fun reportPageShow(tag: String?) {
        super.reportPageShow(tag)
        if ("DLNARateMenuItem" == tag) {
            reportPageShowAction("投屏-清晰度")
        }
    }

    fun onPause() {
        // A missing rate item gives null and skips onPause.
        val rateMenuItem = mMenuItems["DLNARateMenuItem"] as DLNARateMenuItem?
        rateMenuItem?.onPause()
    }
}
