/*
 * Turns a horizontal grid page into a menu tab that lists live programs supplied by the live
 * module. The constructor sets up focus, the adapter and item decoration, then binds to the
 * module's program list. Each update either fills the adapter and shows the tab, or empties it and
 * hides the tab, resetting the menu if this tab was selected. reset only sends a request for a
 * pid; the list comes back through the same binding. select and doFocus scroll the grid to the
 * entry that is playing, and release drops the binding.
 */
package com.dallevex.nftv.room.menu.items

import android.view.View
import com.duowan.ark.bind.ViewBinder
import com.dallevex.nftv.protocol.NFTVProgramListItem
import com.dallevex.nftv.room.adapter.LiveProgramAdapter
import com.dallevex.nftv.room.api.INFTVLiveModule
import com.dallevex.nftv.room.api.entity.LiveProgramEntity
import com.dallevex.nftv.room.common.R
import com.dallevex.nftv.room.menu.BaseMenuItem
import com.dallevex.nftv.room.menu.BaseRoomMenu
import com.dallevex.nftv.ui.widget.TvRecyclerAdapter
import com.dallevex.nftv.ui.widget.v17.GridLayoutManager
import com.dallevex.nftv.ui.widget.v17.HorizontalGridView
import com.dallevex.nftv.util.FocusUtils
import com.dallevex.oak.componentkit.service.ServiceCenter
import java.util.ArrayList

class LiveProgramMenuItem(menu: BaseRoomMenu, indicator: View, page: View) : BaseMenuItem(TAG, menu, indicator, page) {
    companion object {
        const val TAG = "LiveProgramMenuItem"
    }

    private val mTvRecyclerLayout: HorizontalGridView = page as HorizontalGridView
    private val mAdapter: LiveProgramAdapter

    init {
        FocusUtils.setNextFocus(indicator, 0, View.FOCUS_RIGHT)
        (mTvRecyclerLayout.layoutManager as GridLayoutManager).setLoadAllData(true)
        (mTvRecyclerLayout.layoutManager as GridLayoutManager).setFocusOutAllowed(true, false, true, false)
        mAdapter = object : LiveProgramAdapter(page.context) {
            override fun handleItem(viewType: Int, position: Int, item: NFTVProgramListItem, holder: TvRecyclerAdapter.ViewHolder) {
                super.handleItem(viewType, position, item, holder)
                // Every item sends down-focus to the bottom dispatcher and up-focus to the author
                // info view, so D-pad moves out of the grid land on fixed targets instead of
                // whatever view is nearest.
                holder.itemView.nextFocusDownId = R.id.fl_bottom_focus_dispatcher
                holder.itemView.nextFocusUpId = R.id.video_room_author_info
            }
        }
        RecyclerViewHelper.addItemDecoration(mTvRecyclerLayout, mAdapter, true)
        mTvRecyclerLayout.adapter = mAdapter
        // The binder runs on every list update from the module, including the empty ones that hide
        // the tab.
        ServiceCenter.getService(INFTVLiveModule::class.java).bindLiveProgramList(this, object : ViewBinder<LiveProgramMenuItem, LiveProgramEntity>() {
            override fun bindView(view: LiveProgramMenuItem, entity: LiveProgramEntity?): Boolean {
                // A null entity, a null list and an empty list are all handled the same way.
                if (entity == null || entity.programList == null || entity.programList.isEmpty()) {
                    mAdapter.setItems(ArrayList())
                    hide()
                    // If the tab being hidden is the selected one, the menu resets its current
                    // item so the selection does not stay on a hidden tab.
                    if (isSelected()) {
                        menu.resetCurrent()
                    }
                } else {
                    show()
                    mAdapter.setListData(mTvRecyclerLayout, entity.programList)
                }
                return false
            }

        })
    }

    override fun select() {
        super.select()
        mAdapter.showCurrentPlaying(mTvRecyclerLayout)
    }

    override fun doFocus() {
        super.doFocus()
        mAdapter.showCurrentPlaying(mTvRecyclerLayout)
    }

    override fun release() {
        ServiceCenter.getService(INFTVLiveModule::class.java).unbindLiveProgramList(this)
    }

    /**
     * The result is not returned here; it reaches the adapter later through the binder set up in
     * init.
     */
    fun reset(pid: Long) {
        ServiceCenter.getService(INFTVLiveModule::class.java).requestLiveProgramList(pid)
    }
}
