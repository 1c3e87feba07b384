/*
 * Builds a horizontal menu page of recommended live rooms, marks the room whose uid matches the
 * current presenter, and passes clicks to a listener. The constructor sets up a HorizontalGridView
 * with an adapter subclass, then registers a binder with the live module. Each list pushed through
 * that binder updates mCurrentIndex, replaces the adapter items, and shows or hides this item.
 * mCurrentIndex is shared by the click handler, the bind-time match and doFocus, which reselects
 * that row and shows its loading state. release unbinds the list binder.
 */
package com.dallevex.nftv.room.menu.items

import android.view.View

import com.duowan.ark.app.BaseApp
import com.duowan.ark.bind.ViewBinder
import com.dallevex.mtp.logwrapper.KLog
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfoModule
import com.dallevex.nftv.protocol.NFTVListItem
import com.dallevex.nftv.room.adapter.RecommendLiveAdapter
import com.dallevex.nftv.room.api.INFTVLiveModule
import com.dallevex.nftv.room.api.live.ILivePlayOnCurrentActivity
import com.dallevex.nftv.room.api.live.ILiveRoomActivity
import com.dallevex.nftv.room.common.R
import com.dallevex.nftv.room.menu.BaseMenuItem
import com.dallevex.nftv.room.menu.IBaseRoomMenu
import com.dallevex.nftv.ui.widget.TvRecyclerAdapter
import com.dallevex.nftv.ui.widget.v17.HorizontalGridView
import com.dallevex.nftv.util.ClickUtil
import com.dallevex.oak.componentkit.service.ServiceCenter

class RecommendLiveMenuItem(menu: IBaseRoomMenu, indicator: View, page: View, actionListener: BaseMenuItem.OnTouchActionListener) :
        BaseMenuItem(TAG, menu, indicator, page) {
    private val page: View
    private val mTvRecyclerLayout: HorizontalGridView
    private val mAdapter: RecommendLiveAdapter
    private var mListener: BaseMenuItem.OnLiveItemClickListener<NFTVListItem>? = null
    /**
     * This is the row of the current presenter or the last clicked row. If no row has ever matched
     * it stays 0, so doFocus then selects the first row.
     */
    private var mCurrentIndex = 0

    init {
        this.page = page
        mTvRecyclerLayout = page as HorizontalGridView
        // With no view cache, a row scrolled back into view is rebound through handleItem. That
        // reapplies the presenter match and a click listener holding the right position.
        mTvRecyclerLayout.setItemViewCacheSize(0)
        RecyclerViewHelper.defaultConfig(mTvRecyclerLayout, 0, actionListener)
        RecyclerViewHelper.setLoadAllData(mTvRecyclerLayout, true)
        mAdapter = object : RecommendLiveAdapter(this.page.context) {
            override fun handleItem(viewType: Int, position: Int, item: NFTVListItem, holder: TvRecyclerAdapter.ViewHolder) {
                super.handleItem(viewType, position, item, holder)
                holder.itemView.setNextFocusDownId(R.id.fl_bottom_focus_dispatcher)
                holder.itemView.setNextFocusUpId(R.id.video_room_author_info)
                holder.itemView.setOnClickListener { view ->
                    actionListener.onTouchAction(false)
                    if (!ClickUtil.canClick()) {
                        return@setOnClickListener
                    }
                    // Clicking the room that is already playing does nothing and keeps
                    // mCurrentIndex unchanged.
                    if (item.lUid == ServiceCenter.getService(ILiveInfoModule::class.java).liveInfo.getPresenterUid()) {
                        return@setOnClickListener
                    }
                    mCurrentIndex = position
                    // The listener gets a 1-based position; for example, adapter position 2 is
                    // reported as 3.
                    mListener?.onItemClick(position + 1, item)
                    showLoading(holder)
                }
                // At bind time, the row of the playing presenter becomes the current index and is
                // drawn in its loading state.
                if (item.lUid == ServiceCenter.getService(ILiveInfoModule::class.java).liveInfo.getPresenterUid()) {
                    mCurrentIndex = position
                    showLoading(holder)
                }
            }
        }
        RecyclerViewHelper.addItemDecoration(mTvRecyclerLayout, mAdapter, false)
        mTvRecyclerLayout.setAdapter(mAdapter)
        ServiceCenter.getService(INFTVLiveModule::class.java).bindPresenterRecommendLiveList(this, object : ViewBinder<RecommendLiveMenuItem, List<NFTVListItem>>() {
            override fun bindView(view: RecommendLiveMenuItem, nftvList: List<NFTVListItem>?): Boolean {
                // While this page is selected, visible and already filled, a new list is dropped
                // rather than queued, so rows do not shift under the user's focus.
                if (isSelectedAndShow() && !mAdapter.items.isNullOrEmpty()) {
                    KLog.info(TAG, "===start to replace data, but is showing====")
                    return false
                }
                if (nftvList.isNullOrEmpty()) {
                    hide()
                } else {
                    // The index is computed against the new list before it replaces the adapter
                    // items.
                    checkCurrentIndex(ServiceCenter.getService(ILiveInfoModule::class.java).liveInfo.getPresenterUid(), nftvList)
                    // The adapter gets its own ArrayList copy, not the binder's list.
                    mAdapter.setItems(ArrayList(nftvList))
                    show()
                }
                return false
            }
        })
    }

    /**
     * The first item whose lUid equals pid sets mCurrentIndex. If nothing matches, the previous
     * index is left as it was.
     */
    private fun checkCurrentIndex(pid: Long, nftvList: List<NFTVListItem>) {
        for ((i, item) in nftvList.withIndex()) {
            if (pid == item.lUid) {
                mCurrentIndex = i
                break
            }
        }
    }

    override fun select() {
        super.select()
        this.doFocus()
    }

    override fun doFocus() {
        super.doFocus()
        val topActivity = BaseApp.gStack.topActivity
        // Reselection only happens when the top activity is a live room or plays live on the
        // current activity.
        if (topActivity is ILiveRoomActivity || topActivity is ILivePlayOnCurrentActivity) {
            mTvRecyclerLayout.setSelectedPosition(mCurrentIndex)
            // The holder lookup is posted until after selection and layout. Before then,
            // findViewHolderForAdapterPosition can return null and no loading state would be
            // shown.
            mTvRecyclerLayout.post {
                val holder = mTvRecyclerLayout.findViewHolderForAdapterPosition(mCurrentIndex)
                if (holder is TvRecyclerAdapter.ViewHolder) {
                    mAdapter.showLoading(holder)
                }
            }
        }
    }

    fun setOnItemClickListener(listener: BaseMenuItem.OnLiveItemClickListener<NFTVListItem>?) {
        mListener = listener
    }

    override fun release() {
        // After this, the live module no longer pushes recommendation lists to this item.
        ServiceCenter.getService(INFTVLiveModule::class.java).unbindPresenterRecommendLiveList(this)
    }

    companion object {
        const val TAG = "RecommendLiveMenuItem"
    }
}
