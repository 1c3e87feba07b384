/*
 * Shows a paged horizontal list of one presenter's videos, fed through a binding to the video
 * module. A binding update with no current list replaces the adapter contents with the full list,
 * and one with a current list appends it. When a child near the end of the list is laid out, the
 * next page is requested using the first item with a non-zero lUid. isRequesting and mRequestEnd
 * block overlapping requests and requests after the last page, and the response callback advances
 * mCurrentPage. reset clears this paging state and the adapter, then requests again for a new pid.
 * Clicks pass a 1-based position to the listener and put a loading mark on the item.
 */
package com.dallevex.nftv.room.menu.items

import android.view.View
import com.duowan.ark.bind.ViewBinder
import com.dallevex.nftv.protocol.VideoInfo
import com.dallevex.nftv.room.adapter.PresenterAndRecommendVideoAdapter
import com.dallevex.nftv.room.common.R
import com.dallevex.nftv.room.menu.BaseMenuItem
import com.dallevex.nftv.room.menu.BaseRoomMenu
import com.dallevex.nftv.ui.widget.TvRecyclerAdapter
import com.dallevex.nftv.ui.widget.v17.HorizontalGridView
import com.dallevex.nftv.util.ClickUtil
import com.dallevex.nftv.util.FocusUtils
import com.dallevex.nftv.video.api.IVideoModule
import com.dallevex.oak.componentkit.service.ServiceCenter

class PresenterVideoMenuItem constructor(private val menu: BaseRoomMenu, indicator: View, private val page: View, actionListener: BaseMenuItem.OnTouchActionListener) : BaseMenuItem(TAG, menu, indicator, page) {
    companion object {
        const val TAG = "PresenterVideoMenuItem"
    }

    private val mTvRecyclerLayout: HorizontalGridView = page as HorizontalGridView
    private val mAdapter: PresenterAndRecommendVideoAdapter
    /**
     * True from the moment a request is sent until its callback runs, so layout events during that
     * time do not send a second request.
     */
    private var isRequesting = false
    /**
     * Once set, request does nothing until reset clears it.
     */
    private var mRequestEnd = false
    /**
     * Page number sent with the next request; it goes up only after a successful response.
     */
    private var mCurrentPage = 1

    private var mListener: BaseMenuItem.OnVideoItemClickListener? = null

    init {
        mCurrentPage = 1
        FocusUtils.setNextFocus(indicator, 0, View.FOCUS_LEFT)
        RecyclerViewHelper.defaultConfig(mTvRecyclerLayout, 0, actionListener)
        mAdapter = object : PresenterAndRecommendVideoAdapter(this.page.context) {
            override fun handleItem(viewType: Int, position: Int, info: VideoInfo, holder: TvRecyclerAdapter.ViewHolder) {
                super.handleItem(viewType, position, info, holder)
                holder.itemView.nextFocusDownId = R.id.fl_bottom_focus_dispatcher
                holder.itemView.nextFocusUpId = R.id.video_room_author_info
                holder.itemView.setOnClickListener {
                    if (ClickUtil.canClick()) {
                        // The listener gets a 1-based position, so the first item (index 0) is
                        // reported as 1.
                        mListener?.onItemClick(position + 1, true, info)
                        showLoading(holder)
                    }
                    // onTouchAction(false) is called on every click, even when
                    // ClickUtil.canClick() rejects it.
                    actionListener.onTouchAction(false)
                }
                // When the presenter list is what is playing, the item whose lVid matches the
                // current video gets the loading mark each time it is bound.
                if (ServiceCenter.getService(IVideoModule::class.java).currentPlayIsPresenterList()) {
                    val currentVideo = ServiceCenter.getService(IVideoModule::class.java).currentVideoInfo
                    if (currentVideo != null && currentVideo.lVid == info.lVid) {
                        showLoading(holder)
                    }
                }
            }
        }
        mTvRecyclerLayout.setOnChildLaidOutListener { parent, view, position, id ->
            if (position < mAdapter.itemCount - 2) {
                return@setOnChildLaidOutListener
            }
            // The pid comes from the first item with a non-zero lUid; if there is none, no request
            // is made.
            for (info in mAdapter.items) {
                if (info.lUid != 0L) {
                    request(info.lUid)
                    return@setOnChildLaidOutListener
                }
            }
        }
        RecyclerViewHelper.addItemDecoration(mTvRecyclerLayout, mAdapter, false)
        mTvRecyclerLayout.adapter = mAdapter
        ServiceCenter.getService(IVideoModule::class.java).bindingPresenterVideoList(this, object : ViewBinder<PresenterVideoMenuItem, IVideoModule.PresenterVideoList>() {
            override fun bindView(view: PresenterVideoMenuItem, enity: IVideoModule.PresenterVideoList?): Boolean {
                // A null entity only hides the tab, while a real empty list also moves the menu's
                // focus on with showNextFocus.
                if (enity == null || enity.mAllList == null || enity.mAllList.isEmpty()) {
                    hide()
                    if (enity != null) {
                        menu.showNextFocus()
                    }
                } else {
                    // A null mCurrentList means a full refresh, so the adapter contents are
                    // replaced instead of appended to.
                    if (enity.mCurrentList == null) {
                        mAdapter.setItems(enity.mAllList)
                    } else {
                        mAdapter.addItems(enity.mCurrentList)
                    }
                    show()
                }
                return false
            }
        })
        RecyclerViewHelper.showLoading(mTvRecyclerLayout, mAdapter, this, mAdapter.items)

    }

    private fun request(pid: Long) {
        if (isRequesting || mRequestEnd) return
        isRequesting = true
        ServiceCenter.getService(IVideoModule::class.java).requestPresenterVideoList(pid, mCurrentPage, { event ->
            if (event.success) {
                mCurrentPage++
                // Paging ends when there is no response, no more data, or an empty page
                mRequestEnd = (event.rsp == null || event.rsp.isMore == 0) || (event.rsp?.vVideos.isNullOrEmpty())
            }
            // The flag is cleared whether or not the request succeeded, and on failure
            // mCurrentPage stays the same, so the next layout trigger retries the same page.
            isRequesting = false
        })
    }

    fun reset(pid: Long) {
        mCurrentPage = 0
        isRequesting = false
        mRequestEnd = false
        // The adapter is emptied before the module list is reset and the new request is sent, so
        // pages from the previous presenter are not mixed with the new ones.
        mAdapter.items = null
        ServiceCenter.getService(IVideoModule::class.java).resetPresenterVideoList()
        request(pid)
    }

    fun setOnItemClickListener(listener: BaseMenuItem.OnVideoItemClickListener?) {
        mListener = listener
    }

    override fun show() {
        super.show()
        if (menu.isShowing) {
            // Focus is taken only when the page is not yet visible and has items, and only if no
            // menu item has focus or the focused item is this one (matched by tag).
            if (page.visibility != View.VISIBLE && mAdapter.itemCount > 0) {
                val currentFocusItem = menu.currentFocusItem
                if (currentFocusItem == null || currentFocusItem?.tag == tag) {
                    indicator.requestFocus()
                    RecyclerViewHelper.setSelectPosition(this, mTvRecyclerLayout, mAdapter)
                }
            }
        }

    }

    /**
     * Selecting reuses doFocus, so the grid jumps to its selected position on either path.
     */
    override fun select() {
        super.select()
        doFocus()
    }

    override fun doFocus() {
        super.doFocus()
        RecyclerViewHelper.setSelectPosition(this, mTvRecyclerLayout, mAdapter)
    }


    /**
     * Both the presenter list binding and the current video info binding are released for this
     * item.
     */
    override fun release() {
        super.release()
        ServiceCenter.getService(IVideoModule::class.java).unbindingPresenterVideoList(this)
        ServiceCenter.getService(IVideoModule::class.java).unbindingCurrentVideoInfo(this)
    }


}
