/*
 * Builds the in-room menu for a live broadcast and handles clicks on its items. The constructor
 * registers the recommend-live, recommend-video, line and more items, shows or hides the
 * anchor-info block according to a dynamic config flag, and installs click listeners that navigate
 * to the chosen live or video and report the choice. The recommendation data is fetched by
 * checkRequest. It runs when the menu is shown, and again 1.5 s after each onResume through a
 * runnable posted on BaseApp.gStartupHandler; release cancels that runnable. Showing the menu and
 * fetching data both happen only once the live info reports that broadcasting has begun.
 */
package com.dallevex.nftv.livingroom.widgets

import android.content.Context
import android.view.View

import com.duowan.ark.ArkUtils
import com.duowan.ark.app.BaseApp
import com.dallevex.nftv.anchor.AnchorInfoItem
import com.dallevex.nftv.anchor.LiveAnchorInfoProvider
import com.dallevex.nftv.common.report.ReportSource
import com.dallevex.nftv.home.R
import com.dallevex.nftv.live.menu.items.LineMenuItem
import com.dallevex.nftv.livingroom.LivingHelper
import com.dallevex.nftv.ops.api.IDynamicConfigModule
import com.dallevex.nftv.player.live.api.StreamConfigHelper
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfoModule
import com.dallevex.nftv.protocol.NFTVListItem
import com.dallevex.nftv.protocol.VideoInfo
import com.dallevex.nftv.report.api.Report
import com.dallevex.nftv.room.Event
import com.dallevex.nftv.room.api.INFTVLiveModule
import com.dallevex.nftv.room.api.live.ILivePlayOnCurrentActivity
import com.dallevex.nftv.room.menu.BaseMenuItem
import com.dallevex.nftv.room.menu.BaseRoomMenu
import com.dallevex.nftv.room.menu.IBaseRoomMenu
import com.dallevex.nftv.room.menu.MenuHelper
import com.dallevex.nftv.room.menu.items.MoreMenuItem
import com.dallevex.nftv.room.menu.items.RecommendLiveMenuItem
import com.dallevex.nftv.room.menu.items.RecommendVideoMenuItem
import com.dallevex.nftv.teenager.api.ITeenagerModule
import com.dallevex.nftv.utils.ActivityNavigation
import com.dallevex.nftv.video.api.IVideoModule
import com.dallevex.oak.componentkit.service.ServiceCenter
import com.dallevex.sdk.api.HYConstant

class LiveRoomMenu(context: Context, roomMenuView: View, actionListener: BaseMenuItem.OnTouchActionListener) : BaseRoomMenu(roomMenuView, actionListener) {

    /**
     * Kept in a field so that onResume and release pass the same instance to removeCallbacks that
     * was posted; a new lambda each time would never match.
     */
    private val mRunnable: Runnable = Runnable {
        checkRequest()
    }

    init {
        addCommonMenuItem(this, roomMenuView, actionListener) //推荐直播 视频等Item
        // The tag "LineMenuItem" is the key that defaultMenuTag, setSelectRateText and
        // reportPageShow look up, so renaming it here breaks those lookups.
        addMenuItem(LineMenuItem(false, "LineMenuItem", this, roomMenuView.findViewById(R.id.rl_rate_tab), roomMenuView.findViewById(R.id.ll_rate_container), actionListener))
        addMenuItem(MoreMenuItem(true, this, roomMenuView.findViewById(R.id.rl_more_tab), roomMenuView.findViewById(R.id.ll_more_container)))


        //主播信息
        if (ServiceCenter.getService(IDynamicConfigModule::class.java).getBoolean("key_show_live_room_presenter_info", false)) {
            // This branch runs only when the config flag is true; the flag defaults to false when
            // it is absent.
            val authorInfoView = roomMenuView.findViewById<View>(R.id.author_info_above_menu)
            val authorInfoItem = AnchorInfoItem(authorInfoView)
            mProvider = LiveAnchorInfoProvider(context, authorInfoItem).also { it.create() }
        } else {
            // With the flag off, the author-info block is hidden and video_room_author_info is
            // made unfocusable so D-pad focus cannot move onto it.
            val authorInfoView = roomMenuView.findViewById<View>(R.id.author_info_above_menu)
            roomMenuView.findViewById<View>(R.id.video_room_author_info).isFocusable = false
            authorInfoView.visibility = View.GONE
        }

        MenuHelper.setOnLiveItemClickListener(mMenuItems, object : BaseMenuItem.OnLiveItemClickListener<NFTVListItem> {
            override fun onItemClick(position: Int, item: NFTVListItem) {
                // Resets the pull-stream reason to the default before navigating, so the next
                // stream pull is tagged as an ordinary one.
                StreamConfigHelper.setPullStreamReason(HYConstant.PULL_STREAM_REASON.DEFAULT_PULL_STREAM)
                ActivityNavigation.handlerUrl(item)
                // The menu items are told about the new presenter uid after navigation has been
                // started.
                MenuHelper.onLiveChanged(mMenuItems, item.lUid)
                reportRecommendLiveItem(true, position, item.lUid)
                LivingHelper.reportPageView(item.lUid)
            }
        })
        MenuHelper.setOnVideoItemClickListener(mMenuItems, object : BaseMenuItem.OnVideoItemClickListener {
            override fun onItemClick(position: Int, presenter: Boolean, item: VideoInfo) {
                if (presenter) {
                    // The presenter flag picks both this referrer label and which report call runs
                    // below, so the two must stay in step.
                    ReportSource.setRef("直播间/主播视频", "")
                } else {
                    ReportSource.setRef("直播间/视频推荐", "")
                }
                ActivityNavigation.toVideoRoom(item)
                // After opening the video room, a FinishPlayPage event asks for focus to be reset.
                // A delay of 500 is added only when the top activity is one that plays live on
                // itself (ILivePlayOnCurrentActivity).
                val page = Event.FinishPlayPage()
                page.needResetFocus = true
                if (BaseApp.gStack.topActivity is ILivePlayOnCurrentActivity) {
                    page.delay = 500
                }
                ArkUtils.send(page)
                if (presenter) {
                    reportPresenterVideoItem(true, position, item.lVid)
                } else {
                    reportRecommendVideoItem(true, position, item.lVid)
                }
            }
        })
    }

    private fun addCommonMenuItem(menu: IBaseRoomMenu, roomMenuView: View, actionListener: BaseMenuItem.OnTouchActionListener) {
        menu.addMenuItem(RecommendLiveMenuItem(menu, roomMenuView.findViewById(R.id.recommend_live_tab), roomMenuView.findViewById(R.id.living_recommend_live_container), actionListener))
        menu.addMenuItem(RecommendVideoMenuItem(menu, roomMenuView.findViewById(R.id.rl_recommmend_video), roomMenuView.findViewById(R.id.living_recommend_video_container), actionListener))
    }

    override fun defaultMenuTag(): String {
        // In teenager mode the line tab is both the default and the next default; otherwise the
        // default is recommend video and the next is recommend live.
        return if (ServiceCenter.getService(ITeenagerModule::class.java).isTeenagerMode()) "LineMenuItem" else "RecommendVideoMenuItem"
    }

    override fun nextDefaultMenuTag(): String {
        return if (ServiceCenter.getService(ITeenagerModule::class.java).isTeenagerMode()) "LineMenuItem" else "RecommendLiveMenuItem"
    }


    override fun defaultMenuHasData(): Boolean {
        // The default menu counts as having data exactly when the video module says no
        // recommend-video request is needed.
        return !ServiceCenter.getService(IVideoModule::class.java).checkShouldRequestRecommendVideoList()

    }

    override fun show(startByExternal: Boolean) {
        // Nothing happens unless live has begun. checkRequest runs before super.show so the
        // requests start before the menu appears, and the rate text is refreshed afterwards.
        if (ServiceCenter.getService(ILiveInfoModule::class.java).getLiveInfo().isBeginLiving()) {
            checkRequest()
            super.show(startByExternal)
            setSelectRateText()
        }
    }

    private fun setSelectRateText() {
        // Looks the item up by tag; the type check skips the call when the tag is missing or maps
        // to another item type.
        mMenuItems["LineMenuItem"]?.let {
            if (it is LineMenuItem) {
                it.setSelectRateText()
            }
        }
    }

    private fun checkRequest() {
        // The live state is checked again because this also runs from the delayed runnable, when
        // the broadcast may have ended.
        if (!ServiceCenter.getService(ILiveInfoModule::class.java).getLiveInfo().isBeginLiving()) {
            return
        }
        val presenterUid = ServiceCenter.getService(ILiveInfoModule::class.java).getLiveInfo().presenterUid
        if (ServiceCenter.getService(IVideoModule::class.java).checkShouldRequestRecommendVideoList()) {
            // Requests the recommend video list with (0, 0, 2) only when the module reports that a
            // request is needed.
            ServiceCenter.getService(IVideoModule::class.java).requestRecommendVideoList(0, 0, 2)
        }
        // A presenter uid of 0 or below skips the presenter recommend-live request.
        if (presenterUid > 0L) {
            ServiceCenter.getService(INFTVLiveModule::class.java).requestPresenterRecommendLiveList(presenterUid, true)
        }
    }

    override fun showPresenterLayout(tag: String): Boolean {
        return MenuHelper.showPresenterLayout(tag)
    }

    override fun reportPageShow(tag: String?) {
        // The line and decode tags get their own report labels; any other tag, including null,
        // goes to MenuHelper.reportPageShow.
        when (tag) {
            "LineMenuItem" -> MenuHelper.reportPageShowAction("常规-清晰度", true)
            "DecodeMenuItem" -> Report.event("sys/pageshow/live/function", "label", "常规-解码")
            else -> MenuHelper.reportPageShow(tag, true)
        }
    }

    override fun onResume() {
        // Removing before posting keeps at most one check pending, so several resumes within 1.5 s
        // lead to a single checkRequest.
        BaseApp.gStartupHandler.removeCallbacks(mRunnable)
        BaseApp.gStartupHandler.postDelayed(mRunnable, 1500)
        super.onResume()
    }

    override fun release() {
        super.release()
        // Cancels a pending check so it cannot fire after the menu is released.
        BaseApp.gStartupHandler.removeCallbacks(mRunnable)
    }


}
