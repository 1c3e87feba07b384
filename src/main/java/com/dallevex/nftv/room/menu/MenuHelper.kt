/*
 * Stateless helpers shared by room menus. They send page-show report events chosen by item tag and
 * by live or video-room mode. They also look up particular items in a tag-keyed map by fixed tag
 * strings to set click listeners or reset them. Each lookup skips an absent tag, but it casts the
 * found item to the class named by its tag, so an item stored under such a tag must be of that
 * class.
 */
package com.dallevex.nftv.room.menu

import com.google.gson.JsonObject
import com.dallevex.nftv.protocol.NFTVListItem
import com.dallevex.nftv.report.api.Report
import com.dallevex.nftv.room.menu.items.PresenterVideoMenuItem
import com.dallevex.nftv.room.menu.items.RecommendLiveMenuItem
import com.dallevex.nftv.room.menu.items.RecommendVideoMenuItem
import java.util.HashMap

object MenuHelper {

    fun reportPageShowAction(label: String, liveMenu: Boolean) {
        val json = JsonObject()
        json.addProperty("label", label)
        val action = if (liveMenu) "sys/pageshow/live/function" else "sys/pageshow/videoroom/function"
        json.addProperty("curpage", if (liveMenu)"常规直播间" else "常规点播间")
        Report.event(action, json)
    }

    fun reportPageShow(tag: String?, liveMenu: Boolean) {
        // Only the three recommend and presenter tags map to a label; any other tag, including
        // null, gives an empty label and sends no event.
        val curPage = when (tag) {
            "RecommendLiveMenuItem" -> "常规-推荐直播"
            "RecommendVideoMenuItem" -> "常规-推荐视频"
            "PresenterVideoMenuItem" -> "常规-主播视频"
            else -> ""
        }
        if (curPage.isNotEmpty()) {
            reportPageShowAction(curPage, liveMenu)
        }
    }

    fun setOnLiveItemClickListener(menuItems: HashMap<String, BaseMenuItem>,
                                   listener: BaseMenuItem.OnLiveItemClickListener<*>?) {
        // The listener's type argument is unknown here, so it is cast unchecked to a listener of
        // NFTVListItem before it is handed to the item.
        @Suppress("UNCHECKED_CAST")
        menuItems["RecommendLiveMenuItem"]?.let {
            (it as RecommendLiveMenuItem).setOnItemClickListener(listener as BaseMenuItem.OnLiveItemClickListener<NFTVListItem>?)
        }
    }

    fun setOnVideoItemClickListener(menuItems: HashMap<String, BaseMenuItem>,
                                    listener: BaseMenuItem.OnVideoItemClickListener?) {
        menuItems["PresenterVideoMenuItem"]?.let { (it as PresenterVideoMenuItem).setOnItemClickListener(listener) }
        menuItems["RecommendVideoMenuItem"]?.let { (it as RecommendVideoMenuItem).setOnItemClickListener(listener) }
    }

    fun onLiveChanged(menuItems: HashMap<String, BaseMenuItem>, pid: Long) {
        // Only the presenter video item is reset with the new pid; the other items keep their
        // data.
        menuItems["PresenterVideoMenuItem"]?.let { (it as PresenterVideoMenuItem).reset(pid) }
    }

    /**
     * 是否显示左侧层提供者
     *
     * @param tag 要显示的tab标签
     * @return 显示 true
     */
    fun showPresenterLayout(tag: String): Boolean {
        // Four tags show the side layer. LiveProgramMenuItem is among them, although
        // reportPageShow gives that tag no label.
        return ("RecommendLiveMenuItem" == tag
                || "PresenterVideoMenuItem" == tag
                || "RecommendVideoMenuItem" == tag
                || "LiveProgramMenuItem" == tag)
    }
}
