/*
 * Builds the menu page of recommended videos: a HorizontalGridView whose adapter marks the video
 * now playing and passes clicks to a listener. A binder on the video module feeds the list. An
 * empty list hides this item and asks the menu to move focus onward. A non-empty list replaces the
 * items and calls show(), which moves focus to this item's indicator when the menu is open and no
 * other indicator holds focus. release unbinds both video-module bindings.
 */
package com.dallevex.nftv.room.menu.items

import android.view.View

import com.duowan.ark.bind.ViewBinder
import com.dallevex.nftv.protocol.VideoInfo
import com.dallevex.nftv.room.adapter.PresenterAndRecommendVideoAdapter
import com.dallevex.nftv.room.common.R
import com.dallevex.nftv.room.menu.BaseMenuItem
import com.dallevex.nftv.room.menu.IBaseRoomMenu
import com.dallevex.nftv.ui.widget.TvRecyclerAdapter
import com.dallevex.nftv.ui.widget.v17.HorizontalGridView
import com.dallevex.nftv.util.ClickUtil
import com.dallevex.nftv.util.FocusUtils
import com.dallevex.nftv.video.api.IVideoModule
import com.dallevex.oak.componentkit.service.ServiceCenter

class RecommendVideoMenuItem(menu: IBaseRoomMenu, indicator: View, page: View, actionListener: BaseMenuItem.OnTouchActionListener) :
        BaseMenuItem(TAG, menu, indicator, page) {
    private val menu: IBaseRoomMenu
    private val page: View
    private val mTvRecyclerLayout: HorizontalGridView
    private val mAdapter: PresenterAndRecommendVideoAdapter
    private var mListener: BaseMenuItem.OnVideoItemClickListener? = null

    init {
        this.menu = menu
        this.page = page
        mTvRecyclerLayout = page as HorizontalGridView
        FocusUtils.setNextFocus(indicator, 0, View.FOCUS_LEFT)
        RecyclerViewHelper.defaultConfig(mTvRecyclerLayout, 0, actionListener)
        RecyclerViewHelper.setLoadAllData(mTvRecyclerLayout, true)
        mAdapter = object : PresenterAndRecommendVideoAdapter(this.page.context) {
            override fun handleItem(viewType: Int, position: Int, item: VideoInfo, holder: TvRecyclerAdapter.ViewHolder) {
                super.handleItem(viewType, position, item, holder)
                holder.itemView.setNextFocusDownId(R.id.fl_bottom_focus_dispatcher)
                holder.itemView.setNextFocusUpId(R.id.video_room_author_info)
                holder.itemView.setOnClickListener { view ->
                    if (ClickUtil.canClick()) {
                        // The position passed to the listener is 1-based, so the first row reports
                        // 1.
                        mListener?.onItemClick(position + 1, false, item)
                        showLoading(holder)
                    }
                    // The touch action is reported after the click, whether or not the click was
                    // throttled.
                    actionListener.onTouchAction(false)
                }

                // The playing video is only marked when playback does not come from the presenter
                // list. Otherwise no row here shows loading, even if the same lVid is present.
                if (!ServiceCenter.getService(IVideoModule::class.java).currentPlayIsPresenterList()) {
                    val currentVideoInfo = ServiceCenter.getService(IVideoModule::class.java).currentVideoInfo
                    // If nothing is playing, currentVideoInfo is null and no row is marked.
                    if (currentVideoInfo != null && currentVideoInfo.lVid == item.lVid) {
                        showLoading(holder)
                    }
                }
            }
        }
        RecyclerViewHelper.addItemDecoration(mTvRecyclerLayout, mAdapter, false)
        mTvRecyclerLayout.setAdapter(mAdapter)
        ServiceCenter.getService(IVideoModule::class.java).bindingRecommendVideoList(this, object : ViewBinder<RecommendVideoMenuItem, ArrayList<VideoInfo>>() {
            override fun bindView(view: RecommendVideoMenuItem, data: ArrayList<VideoInfo>?): Boolean {
                if (data.isNullOrEmpty()) {
                    // Hiding alone would leave focus on a vanished page, so the menu is told to
                    // move focus to its next item.
                    hide()
                    menu.showNextFocus()
                } else {
                    // The binder's list is handed to the adapter directly, without a copy.
                    mAdapter.setItems(data)
                    show()
                }
                return false
            }
        })
        // This runs right after the binder is registered, using whatever items the adapter holds
        // at that moment.
        RecyclerViewHelper.showLoading(mTvRecyclerLayout, mAdapter, this, mAdapter.items)
    }

    fun setOnItemClickListener(listener: BaseMenuItem.OnVideoItemClickListener?) {
        mListener = listener
    }

    override fun show() {
        super.show()
        // Focus is only pulled when the menu is open, the page was not yet visible after
        // super.show(), and there is at least one row.
        if (menu.isShowing && page.visibility != View.VISIBLE) {
            if (mAdapter.itemCount > 0){
                // 如果当前聚焦 不是自己 则请求聚焦
                val currentFocusItem = menu.getCurrentFocusItem()
                // If no item currently has focus, or its indicator is null, the code falls through
                // and this indicator requests focus.
                currentFocusItem?.let {
                    val indicator = it.indicator
                    indicator?.let {
                        if(indicator.isFocused){
                            return
                        }
                    }
                }
                indicator.requestFocus()
            }
        }
    }

    override fun select() {
        super.select()
        this.doFocus()
    }

    override fun doFocus() {
        super.doFocus()
        // Row selection is delegated to RecyclerViewHelper with this item, its grid and its
        // adapter.
        RecyclerViewHelper.setSelectPosition(this, mTvRecyclerLayout, mAdapter)
    }

    override fun release() {
        // super.release() runs first, then both video-module bindings for this item are removed.
        super.release()
        ServiceCenter.getService(IVideoModule::class.java).unbindingRecommendVideoList(this)
        ServiceCenter.getService(IVideoModule::class.java).unbindingCurrentVideoInfo(this)
    }

    companion object {
        const val TAG = "RecommendVideoMenuItem"
    }
}
