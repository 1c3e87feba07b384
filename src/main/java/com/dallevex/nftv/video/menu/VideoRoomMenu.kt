/*
 * Builds the menu of a video room from four kinds of item: recommended live, recommended video,
 * playback rate and a more tab. Each item wraps a tab view and a container view from roomMenuView
 * and is registered with the base menu. The constructor wires those views and installs click
 * listeners that either switch to a live room or change the playing video through the video
 * module. Both show and onResume trigger checkRequest, which asks the video and live modules for
 * recommendation lists. onResume does this after a 1500 ms delay on the shared startup handler,
 * and release removes that pending runnable.
 */
package com.dallevex.nftv.video.menu

import android.app.Activity
import android.view.View
import android.view.ViewStub
import com.duowan.ark.ArkUtils
import com.duowan.ark.app.BaseApp
import com.google.gson.JsonObject
import com.dallevex.nftv.common.report.ReportSource
import com.dallevex.nftv.protocol.NFTVListItem
import com.dallevex.nftv.protocol.VideoInfo
import com.dallevex.nftv.report.api.Report
import com.dallevex.nftv.room.Event
import com.dallevex.nftv.room.api.INFTVLiveModule
import com.dallevex.nftv.room.menu.BaseMenuItem
import com.dallevex.nftv.room.menu.BaseRoomMenu
import com.dallevex.nftv.room.menu.IBaseRoomMenu
import com.dallevex.nftv.room.menu.MenuHelper
import com.dallevex.nftv.room.menu.items.MoreMenuItem
import com.dallevex.nftv.room.menu.items.RecommendLiveMenuItem
import com.dallevex.nftv.room.menu.items.RecommendVideoMenuItem
import com.dallevex.nftv.teenager.api.ITeenagerModule
import com.dallevex.nftv.video.api.IVideoModule
import com.dallevex.nftv.video.controller.VideoMenuController
import com.dallevex.nftv.video.controller.VideoPlayerController
import com.dallevex.nftv.video.impl.VideoSecondHelper
import com.dallevex.nftv.video.room.R
import com.dallevex.oak.componentkit.service.ServiceCenter

class VideoRoomMenu(activity: Activity, roomMenuView: View, listener: VideoMenuController.VideoMenuListener, actionListener: BaseMenuItem.OnTouchActionListener) : BaseRoomMenu(roomMenuView, actionListener) {
    init {
        // The author block is hidden, and its two child views are made unfocusable so that focus
        // navigation cannot land on views that are not shown.
        val authorBlock = roomMenuView.findViewById<View>(R.id.author_info_above_menu)
        authorBlock.findViewById<View>(R.id.video_room_author_info).isFocusable = false
        authorBlock.findViewById<View>(R.id.video_room_author_living_room).isFocusable = false
        authorBlock.visibility = View.GONE


        addCommonMenuItem(this, roomMenuView, actionListener)

        val rateTab = roomMenuView.findViewById<View>(R.id.video_rate_tab)
        val rateContainer = roomMenuView.findViewById<ViewStub>(R.id.video_rate_container)
        // The stub is inflated once, here, so the rate container exists from the start; it begins
        // GONE and is handed to RateMenuItem together with its tab.
        val rateMenuContainer = rateContainer.inflate()
        rateMenuContainer.visibility = View.GONE
        addRateMenuItem(rateTab, rateMenuContainer, listener, actionListener)

        val moreTab = roomMenuView.findViewById<View>(R.id.rl_more_tab)
        val moreContainer = roomMenuView.findViewById<View>(R.id.ll_more_container)

        addMoreMenuItem(moreTab, moreContainer, listener)

        // Picking a live item sets the report source, posts a ToLiveRoomEvent, reports the
        // position and uid, and then tells every menu item that the live uid changed.
        MenuHelper.setOnLiveItemClickListener(mMenuItems, object : BaseMenuItem.OnLiveItemClickListener<NFTVListItem> {
            override fun onItemClick(position: Int, item: NFTVListItem) {
                ReportSource.setRef("点播间/精彩直播", "")
                ArkUtils.send(Event.ToLiveRoomEvent(item))
                reportRecommendLiveItem(false, position, item.lUid)
                MenuHelper.onLiveChanged(mMenuItems, item.lUid)
            }
        })
        MenuHelper.setOnVideoItemClickListener(mMenuItems, object : BaseMenuItem.OnVideoItemClickListener {
            override fun onItemClick(position: Int, presenter: Boolean, item: VideoInfo) {
                val currentVideoInfo = ServiceCenter.getService(IVideoModule::class.java).currentVideoInfo
                // The presenter list is reset only when nothing is playing or the chosen video has
                // a different lUid. Example: if the current lUid is 5, an item with lUid 5 keeps
                // the list and an item with lUid 7 resets it.
                if (currentVideoInfo == null || currentVideoInfo.lUid != item.lUid) {
                    ServiceCenter.getService(IVideoModule::class.java).resetPresenterVideoList()
                }
                // The presenter flag is set before setVideoInfo, so it is already in place when
                // the new video info is applied.
                ServiceCenter.getService(IVideoModule::class.java).currentPlayIsPresenterList(presenter)
                ServiceCenter.getService(IVideoModule::class.java).setVideoInfo(item)
                if (presenter) reportPresenterVideoItem(false, position, item.lVid) else reportRecommendVideoItem(false, position, item.lVid)
            }
        })
    }

    private fun addRateMenuItem(tabView: View, container: View, listener: VideoMenuController.VideoMenuListener, actionListener: BaseMenuItem.OnTouchActionListener) {
        addMenuItem(RateMenuItem(this, tabView, container, listener, actionListener))
    }


    /**
     * 公共 menuItem
     */
    private fun addCommonMenuItem(baseRoomMenu: IBaseRoomMenu, container: View, actionListener: BaseMenuItem.OnTouchActionListener) {
        val liveTab = container.findViewById<View>(R.id.recommend_live_tab)
        val liveContainer = container.findViewById<View>(R.id.living_recommend_live_container)
        baseRoomMenu.addMenuItem(RecommendLiveMenuItem(baseRoomMenu, liveTab, liveContainer, actionListener))
        val videoTab = container.findViewById<View>(R.id.rl_recommmend_video)
        val videoContainer = container.findViewById<View>(R.id.living_recommend_video_container)
        baseRoomMenu.addMenuItem(RecommendVideoMenuItem(baseRoomMenu, videoTab, videoContainer, actionListener))

    }

    /**
     * Rate MenuItem
     */
    fun onPause() {
        // Looks the item up by its tag; when the entry is missing this yields null and the call is
        // skipped.
        val rateMenuItem = mMenuItems["RateMenuItem"] as RateMenuItem?
        rateMenuItem?.onPause()
    }

    override fun onResume() {
        // 延迟执行一次请求检查
        BaseApp.gStartupHandler.removeCallbacks(mRunnable)
        BaseApp.gStartupHandler.postDelayed(mRunnable, 1500)
        super.onResume()
    }

    /**
     * 释放handler消息
     */
    override fun release() {
        super.release()
        // Removing the runnable keeps a delayed checkRequest from running after the menu has been
        // released.
        BaseApp.gStartupHandler.removeCallbacks(mRunnable)
    }

    override fun show(startByExternal: Boolean) {
        // The rate item is resumed and the lists are requested right away, before the base class
        // shows the menu.
        initRateMenuItem()
        checkRequest()
        super.show(startByExternal)
    }

    private fun initRateMenuItem() {
        val rateMenuItem = mMenuItems["RateMenuItem"] as RateMenuItem?
        rateMenuItem?.onResume()
    }

    /**
     * 延迟执行的请求检查
     */
    private val mRunnable: Runnable = Runnable {
        checkRequest()
    }

    private fun checkRequest() {
        // Recommended videos are fetched only if the module says they are needed, while the
        // presenter live list is requested on every call, keyed by originalPid.
        ServiceCenter.getService(IVideoModule::class.java).requestRecommendVideoListIfNeed()
        val liveUid = ServiceCenter.getService(IVideoModule::class.java).originalPid
        ServiceCenter.getService(INFTVLiveModule::class.java).requestPresenterRecommendLiveList(liveUid, false)
    }

    /**
     * more menuItem
     */
    private fun addMoreMenuItem(tabView: View, container: View, listener: VideoMenuController.VideoMenuListener) {
        addMenuItem(object : MoreMenuItem(false, this@VideoRoomMenu, tabView, container) {
            override fun onSwitchDecode(isChooseHardware: Boolean) {
                // The decode preference is saved even when no VideoPlayerController is found. Only
                // when one exists is the decoder changed on the live player and the click reported
                // with its label and page.
                VideoSecondHelper.setDecodeType(isChooseHardware)
                val controller = listener.mGetPlayer?.getController(VideoPlayerController::class.java)
                if (controller != null) {
                    controller.changeDecodeType()
                    val reportData = JsonObject()
                    reportData.addProperty("label", if (isChooseHardware) "硬解" else "软解")
                    reportData.addProperty("curpage", "常规点播间")
                    Report.event("usr/click/video/decode", reportData)
                }
            }

            override fun isHardDecode(): Boolean {
                return VideoSecondHelper.hardDecode()
            }
        })
    }

    override fun defaultMenuTag(): String {
        // In teenager mode the rate tab is both the default and the next default tab. Otherwise
        // recommended video opens first and recommended live comes next.
        return if (ServiceCenter.getService(ITeenagerModule::class.java).isTeenagerMode()) "RateMenuItem" else "RecommendVideoMenuItem"
    }

    override fun nextDefaultMenuTag(): String {
        return if (ServiceCenter.getService(ITeenagerModule::class.java).isTeenagerMode()) "RateMenuItem" else "RecommendLiveMenuItem"
    }

    override fun defaultMenuHasData(): Boolean {
        // The default tab counts as having data whenever the module reports that no recommended
        // video request is needed.
        return !ServiceCenter.getService(IVideoModule::class.java).checkShouldRequestRecommendVideoList()
    }

    override fun reportPageShow(tag: String?) {
        // The rate tab reports through reportPageShowAction with a fixed page name; every other
        // tag goes to reportPageShow.
        if (tag == "RateMenuItem") {
            MenuHelper.reportPageShowAction("常规-清晰度", false)
        } else {
            MenuHelper.reportPageShow(tag, false)
        }
    }

    override fun showPresenterLayout(tag: String): Boolean {
        return MenuHelper.showPresenterLayout(tag)
    }

}
