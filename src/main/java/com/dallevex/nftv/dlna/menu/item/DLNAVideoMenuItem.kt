/*
 * Shows DLNA video moments in a horizontal grid that pages in more items and marks the video now
 * playing. The repository binder feeds the adapter: a null page list replaces all items, a
 * non-null one is appended, and an empty full list hides the whole menu item. Each bound row
 * records its position in mCurrentIndex when clicked or, outside live rooms, when it matches the
 * playing vid, and doFocus later restores selection and the loading mark to that row. A layout
 * listener asks the repository for the next page near the end, and release unbinds the repository.
 */
package com.dallevex.nftv.dlna.menu.item

import android.view.View
import com.duowan.HUYA.MomentInfo
import com.duowan.ark.bind.ViewBinder
import com.dallevex.nftv.dlna.menu.adapter.DLNAVideoAdapter
import com.dallevex.nftv.dlna.menu.data.MenuRepository
import com.dallevex.nftv.dlna.video.api.IDLNAVideoModule
import com.dallevex.nftv.room.common.R
import com.dallevex.nftv.room.menu.BaseMenuItem
import com.dallevex.nftv.room.menu.IBaseRoomMenu
import com.dallevex.nftv.room.menu.items.RecyclerViewHelper
import com.dallevex.nftv.ui.widget.TvRecyclerAdapter
import com.dallevex.nftv.ui.widget.v17.HorizontalGridView
import com.dallevex.nftv.util.ClickUtil
import com.dallevex.oak.componentkit.service.ServiceCenter

class DLNAVideoMenuItem(private val isLiveRoom: Boolean, menu: IBaseRoomMenu, indicator: View, private val page: View,
                        actionListener: BaseMenuItem.OnTouchActionListener) : BaseMenuItem(TAG, menu, indicator, page) {
    /**
     * Click listener for rows; while null, a click still records the index and shows loading.
     */
    private var mListener: BaseMenuItem.OnVideoItemClickListener? = null
    private val mTvRecyclerLayout = page as HorizontalGridView
    private val mAdapter: DLNAVideoAdapter
    /**
     * Adapter position of the clicked or playing row; -1 means none, so doFocus restores nothing.
     */
    private var mCurrentIndex = -1

    fun isLiveRoom(): Boolean {
        return isLiveRoom
    }

    override fun select() {
        super.select()

        doFocus()
    }

    override fun doFocus() {
        super.doFocus()
        if (mCurrentIndex >= 0 && !isLiveRoom) {
            mTvRecyclerLayout.setSelectedPosition(mCurrentIndex)
            // The holder for the new selection may not be attached yet, so the lookup waits for a
            // later pass; a missing holder fails the type check and is skipped.
            mTvRecyclerLayout.post(Runnable {
                val holder = mTvRecyclerLayout.findViewHolderForAdapterPosition(mCurrentIndex)
                if (holder is TvRecyclerAdapter.ViewHolder) {
                    mAdapter.showLoading(holder)
                }
            })
        }
    }

    init {
        RecyclerViewHelper.defaultConfig(mTvRecyclerLayout, 0, actionListener)
        mAdapter = object : DLNAVideoAdapter(page.context) {

            override fun handleItem(viewType: Int, position: Int, info: MomentInfo, holder: TvRecyclerAdapter.ViewHolder) {
                super.handleItem(viewType, position, info, holder)
                holder.itemView.nextFocusDownId = R.id.fl_bottom_focus_dispatcher
                // Holders are recycled, so the old listener is cleared first; rows without
                // tVideoInfo stay unclickable.
                holder.itemView.setOnClickListener(null)
                val tVideoInfo = info.tVideoInfo ?: return

                holder.itemView.setOnClickListener {
                    // The index is recorded before the click throttle, so even a throttled click
                    // moves the restore target.
                    mCurrentIndex = position
                    actionListener.onTouchAction(false)
                    if (ClickUtil.canClick()) {
                        if (mListener != null) {
                            // Positions are reported from 1, so the first row is sent as 1.
                            mListener!!.onItemClick(position + 1, true, tVideoInfo)
                        }
                        showLoading(holder)

                    }
                }

                if (!isLiveRoom) {
                    // Outside live rooms, the row whose vid equals the one now playing becomes the
                    // restore target and shows loading on each bind.
                    if (tVideoInfo.lVid == ServiceCenter.getService(IDLNAVideoModule::class.java).getCurrentPlayVid()) {
                        mCurrentIndex = position
                        showLoading(holder)
                    }
                }
            }

        }

        // Request the next page once one of the last two items is laid out
        mTvRecyclerLayout.setOnChildLaidOutListener { parent, view, position, id ->
            if (position < mAdapter.itemCount - 2) return@setOnChildLaidOutListener

            // With 10 items, laying out position 8 or 9 gets here; once the repository reports the
            // end, the grid is marked fully loaded, yet a request is still made.
            if (MenuRepository.getInstance().videoRequestEnd()) {
                RecyclerViewHelper.setLoadAllData(mTvRecyclerLayout, true)
            }
            MenuRepository.getInstance().requestVideoList(true)
        }

        RecyclerViewHelper.addItemDecoration(mTvRecyclerLayout, mAdapter, false)
        mTvRecyclerLayout.setAdapter(mAdapter)

        MenuRepository.getInstance().bindVideoList(this, object : ViewBinder<DLNAVideoMenuItem, MenuRepository.MenuDataList<MomentInfo>>() {
            override fun bindView(view: DLNAVideoMenuItem, enity: MenuRepository.MenuDataList<MomentInfo>): Boolean {
                if (enity.allList.isNullOrEmpty()) {
                    hide()
                    return false
                }
                // A null currentList means a full refresh; otherwise only the new page is
                // appended.
                if (enity.currentList == null) {
                    mAdapter.items = enity.allList
                } else {
                    mAdapter.addItems(enity.currentList)
                }
                show()
                return false
            }

        })

    }

    /**
     * Empties the adapter.
     */
    fun reset(pid: Long) {
        mAdapter.items = null
    }

    fun setOnItemClickListener(listener: BaseMenuItem.OnVideoItemClickListener?) {
        mListener = listener
    }

    override fun release() {
        super.release()
        MenuRepository.getInstance().unbindVideoList(this)
    }

    companion object {
        const val TAG = "DLNAVideoMenuItem"
    }
}
