package com.dallevex.nftv.dlna.live.impl.menu

import android.content.Context
import android.view.View
import com.duowan.HUYA.UserRecItem
import com.duowan.ark.ArkUtils
import com.dallevex.nftv.dlna.DLNAFeatureConfigHelper
import com.dallevex.nftv.dlna.R
import com.dallevex.nftv.dlna.menu.DLNARoomMenu
import com.dallevex.nftv.dlna.menu.item.DLNALiveMenuItem
import com.dallevex.nftv.dlna.menu.item.DLNAMoreMenuItem
import com.dallevex.nftv.live.menu.items.LineMenuItem
import com.dallevex.nftv.live.LiveEvent
import com.dallevex.nftv.room.menu.BaseMenuItem
import com.dallevex.nftv.protocol.GameLiveInfo

/**
 * The cast live room's menu: live rooms of the cast's game, the presenter's videos, the user's
 * subscriptions, bitrate, and decode and barrage settings.
 */
class DLNALiveRoomMenu(context: Context, private val roomMenuView: View, actionListener: BaseMenuItem.OnTouchActionListener) :
    DLNARoomMenu(true, context, roomMenuView, actionListener) {

    private val mActionListener = actionListener

    override fun onCreate() {
        super.onCreate()
        addListMenuItems()
        addMenuItem(LineMenuItem(true, RATE_TAG, this, roomMenuView.findViewById(R.id.rl_rate_tab),
            roomMenuView.findViewById(R.id.ll_rate_container), mActionListener))
        addMenuItem(DLNAMoreMenuItem(true, this, roomMenuView.findViewById(R.id.rl_more_tab),
            roomMenuView.findViewById(R.id.ll_more_container)))
    }

    override fun firstFixedMenuItemTag(): String {
        return if (DLNAFeatureConfigHelper.liveListFeatureEnable()) DLNALiveMenuItem.TAG else RATE_TAG
    }

    /**
     * Another room of the list or of the subscriptions plays in this page.
     */
    override fun onItemLiveClick(liveItem: UserRecItem, itemIndex: Int, isLiveList: Boolean) {
        super.onItemLiveClick(liveItem, itemIndex, isLiveList)
        val info = GameLiveInfo()
        info.setLUid(liveItem.lUid)
        ArkUtils.send(LiveEvent.LivingSelectEvent(info))
    }

    override fun show(startByExternal: Boolean) {
        checkRequest()
        super.show(startByExternal)
        (mMenuItems[RATE_TAG] as? LineMenuItem)?.setSelectRateText()
    }

    fun switchBarrage(open: Boolean) {
        (mMenuItems[DLNAMoreMenuItem.TAG] as? DLNAMoreMenuItem)?.switchBarrage(open)
    }

    override fun reportPageShow(tag: String?) {
        super.reportPageShow(tag)
        if (RATE_TAG == tag) {
            reportPageShowAction("投屏-清晰度")
        }
    }

    companion object {
        const val RATE_TAG = "DLNARateMenuItem"
    }
}
