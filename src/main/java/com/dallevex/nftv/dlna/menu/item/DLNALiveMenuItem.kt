/*
 * Shows a horizontal row of recommended live streams in the room menu, fed and paged by
 * MenuRepository. The init block wires the grid, the adapter and a repository binding; each data
 * push either replaces the adapter contents or appends the newly loaded page, and hides the item
 * when the full list is empty. mCurrentIndex is shared state, set by a click, by binding the
 * current presenter's row, or by scanning the list, and doFocus uses it to select that row and
 * show its loading state. release unbinds from the repository.
 */
package com.dallevex.nftv.dlna.menu.item

import android.view.View
import com.duowan.HUYA.UserRecItem
import com.duowan.ark.bind.ViewBinder
import com.dallevex.nftv.dlna.menu.adapter.DLNALiveAdapter
import com.dallevex.nftv.dlna.menu.data.MenuRepository
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfoModule
import com.dallevex.nftv.room.common.R
import com.dallevex.nftv.room.menu.BaseMenuItem
import com.dallevex.nftv.room.menu.IBaseRoomMenu
import com.dallevex.nftv.room.menu.items.RecyclerViewHelper
import com.dallevex.nftv.ui.widget.TvRecyclerAdapter
import com.dallevex.nftv.ui.widget.v17.HorizontalGridView
import com.dallevex.nftv.util.ClickUtil
import com.dallevex.oak.componentkit.service.ServiceCenter

class DLNALiveMenuItem(
    private val isLiveRoom: Boolean,
    private val menu: IBaseRoomMenu,
    indicator: View,
    private val page: View,
    actionListener: BaseMenuItem.OnTouchActionListener
) : BaseMenuItem(TAG, menu, indicator, page) {

    /**
     * Receives clicks with a 1-based position; while null, clicks still update mCurrentIndex and
     * the loading state but notify nobody.
     */
    private var mListener: BaseMenuItem.OnLiveItemClickListener<UserRecItem>? = null

    private val mTvRecyclerLayout: HorizontalGridView = page as HorizontalGridView
    /**
     * -1 means the current presenter's position is unknown; the binder searches the list only
     * while it is -1, so later pages do not recompute it.
     */
    private var mCurrentIndex: Int = -1

    private val mAdapter: DLNALiveAdapter = object : DLNALiveAdapter(page.context) {
        override fun handleItem(viewType: Int, position: Int, item: UserRecItem, holder: TvRecyclerAdapter.ViewHolder) {
            super.handleItem(viewType, position, item, holder)
            holder.itemView.nextFocusDownId = R.id.fl_bottom_focus_dispatcher
            holder.itemView.setOnClickListener {
                actionListener.onTouchAction(false)
                if (!ClickUtil.canClick()) {
                    return@setOnClickListener
                }
                val pid = ServiceCenter.getService(ILiveInfoModule::class.java).liveInfo.presenterUid
                //点击的主播就是当前主播时不处理
                if (item.lUid == pid) {
                    return@setOnClickListener
                }
                mCurrentIndex = position
                // The position passed on is 1-based: tapping the first row (position 0) reports 1.
                mListener?.onItemClick(position + 1, item)
                showLoading(holder)
            }
            // In a live room, binding the presenter's own row also marks it current, so the
            // loading state comes back when that row is rebound after scrolling.
            if ((isLiveRoom && item.lUid == ServiceCenter.getService(ILiveInfoModule::class.java).liveInfo.presenterUid)) {
                mCurrentIndex = position
                showLoading(holder)
            }
        }
    }

    init {
        RecyclerViewHelper.defaultConfig(mTvRecyclerLayout, 0, actionListener)
        RecyclerViewHelper.addItemDecoration(mTvRecyclerLayout, mAdapter, false)
        mTvRecyclerLayout.adapter = mAdapter
        MenuRepository.getInstance().bindLiveList(this, object : ViewBinder<DLNALiveMenuItem, MenuRepository.MenuDataList<UserRecItem>>() {
            override fun bindView(dlnaLiveMenuItem: DLNALiveMenuItem?, dataList: MenuRepository.MenuDataList<UserRecItem>): Boolean {
                if (dataList.allList.isNullOrEmpty()) {
                    //数据为空时本菜单隐藏
                    hide()
                }else {
                    //checkCurrIndex
                    if (mCurrentIndex == -1) {
                        val pid = ServiceCenter.getService<ILiveInfoModule>(ILiveInfoModule::class.java).getLiveInfo().presenterUid
                        checkCurrentIndex(pid, dataList.allList)
                    }
                    // A null currentList means a full refresh, and the adapter gets a copy of
                    // allList; otherwise only the new page is appended.
                    if (dataList.currentList == null) {
                        val list = ArrayList<UserRecItem>(dataList.allList)
                        mAdapter.setItems(list)
                    } else {
                        mAdapter.addItems(dataList.currentList)
                    }
                    show()
                }
                return false
            }

        })
        // 滚动到列表末尾附近时加载下一页
        mTvRecyclerLayout.setOnChildLaidOutListener { _, _, i, _ ->
            if (i < mAdapter.itemCount - 2) {
                return@setOnChildLaidOutListener
            }
            // Once the repository reports the list is exhausted, the grid is flagged as fully
            // loaded.
            if (MenuRepository.getInstance().liveRequestEnd()) {
                RecyclerViewHelper.setLoadAllData(mTvRecyclerLayout, true)
            }
            MenuRepository.getInstance().requestLiveList(true)
        }

    }

    /**
     * Stops at the first item whose lUid equals pid; if none matches, mCurrentIndex keeps its
     * value, which is -1 when called from the binder.
     */
    private fun checkCurrentIndex(pid: Long, list: List<UserRecItem>) {
        var i = 0
        for (info in list) {
            if (pid == info.lUid) {
                mCurrentIndex = i
                break
            }
            i++
        }
    }

    override fun select() {
        super.select()
        doFocus()
    }

    override fun doFocus() {
        super.doFocus()
        // Runs only in a live room once the index is known; the post defers the lookup until the
        // grid has laid out the selected row, and a missing holder is skipped.
        if (mCurrentIndex >= 0 && isLiveRoom) {
            mTvRecyclerLayout.selectedPosition = mCurrentIndex
            mTvRecyclerLayout.post(Runnable {
                val viewHolder = mTvRecyclerLayout.findViewHolderForAdapterPosition(mCurrentIndex)
                if (viewHolder is TvRecyclerAdapter.ViewHolder) {
                    mAdapter.showLoading(viewHolder)
                }
            })
        }
    }

    fun setOnItemClickListener(listener: BaseMenuItem.OnLiveItemClickListener<UserRecItem>?) {
        mListener = listener
    }

    override fun release() {
        // Pairs with bindLiveList in init so the repository stops pushing data to this item.
        MenuRepository.getInstance().unbindLiveList(this)
    }

    companion object {
        const val TAG = "DLNALiveMenuItem"
    }
}
