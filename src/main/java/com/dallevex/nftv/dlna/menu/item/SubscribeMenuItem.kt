/*
 * Shows the user's subscriptions as a horizontal grid, or a login hint, or an empty view, with
 * only one of the three visible at a time. checkLoginStatus runs on select and on resume: it picks
 * the view from the login state and from the current adapter contents, and when logged in it
 * requests a fresh list. The repository binder then fills the adapter and switches between grid
 * and empty view as data arrives. After each change, resetFocusId sends the indicator's up focus
 * and the menu's anchor info down focus to whichever view is visible. Row clicks go to mListener,
 * except for the presenter already being watched.
 */
package com.dallevex.nftv.dlna.menu.item

import android.view.View
import com.duowan.HUYA.UserRecItem
import com.duowan.ark.ArkUtils
import com.duowan.ark.app.BaseApp
import com.duowan.ark.bind.ViewBinder
import com.dallevex.mtp.utils.FP
import com.dallevex.nftv.dlna.R
import com.dallevex.nftv.dlna.menu.DLNARoomMenu
import com.dallevex.nftv.dlna.menu.adapter.DLNASubscribeAdapter
import com.dallevex.nftv.dlna.menu.data.MenuRepository
import com.dallevex.nftv.login.api.ILoginModule
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfoModule
import com.dallevex.nftv.room.Event
import com.dallevex.nftv.room.menu.BaseMenuItem
import com.dallevex.nftv.room.menu.IBaseRoomMenu
import com.dallevex.nftv.room.menu.items.RecyclerViewHelper
import com.dallevex.nftv.ui.widget.TvRecyclerAdapter
import com.dallevex.nftv.ui.widget.v17.HorizontalGridView
import com.dallevex.nftv.util.ClickUtil
import com.dallevex.nftv.util.FocusUtils
import com.dallevex.oak.componentkit.service.ServiceCenter

class SubscribeMenuItem(private val menu: IBaseRoomMenu, indicator: View, page: View, actionListener: BaseMenuItem.OnTouchActionListener) : BaseMenuItem(TAG, menu, indicator, page) {

    fun getMenu(): IBaseRoomMenu {
        return menu;
    }

    override fun select() {
        super.select()
        // Runs after checkLoginStatus because it reads the visibilities that call sets.
        checkLoginStatus()
        resetFocusId()
    }

    /**
     * Checks the login hint first, then the empty view, and falls back to the grid; the menu must
     * be a DLNARoomMenu or the cast throws.
     */
    private fun resetFocusId() {
        if (mLoginHintView.visibility == View.VISIBLE) {
            FocusUtils.setNextFocus(indicator, mLoginHintView.id, View.FOCUS_UP)
            (menu as DLNARoomMenu).setAnchorInfoViewFocusDownId(mLoginHintView.id)
        } else if (mEmptyView.visibility == View.VISIBLE) {
            // With the empty view shown, there is nothing to focus inside the page, so up goes to
            // the author info and the anchor info's down focus comes back to the indicator.
            FocusUtils.setNextFocus(indicator, R.id.author_info_above_menu, View.FOCUS_UP)
            (menu as DLNARoomMenu).setAnchorInfoViewFocusDownId(indicator.id)
        } else {
            FocusUtils.setNextFocus(indicator, mTvRecyclerLayout.id, View.FOCUS_UP)
            (menu as DLNARoomMenu).setAnchorInfoViewFocusDownId(mTvRecyclerLayout.id)
        }
    }

    private var mListener: BaseMenuItem.OnLiveItemClickListener<UserRecItem>? = null
    private val mLoginHintView: View = page.findViewById(R.id.fl_view_menu_subscribe)
    private val mEmptyView: View = page.findViewById(R.id.fl_view_menu_subscribe_empty)
    private val mTvRecyclerLayout: HorizontalGridView = page.findViewById(R.id.hg_subscribe_container)!!
    private val mAdapter: DLNASubscribeAdapter

    init {
        // Clicking the indicator only focuses it.
        indicator.setOnClickListener {
            indicator.requestFocus()
        }
        RecyclerViewHelper.defaultConfig(mTvRecyclerLayout, BaseApp.gContext.resources.getDimensionPixelOffset(R.dimen.dpw24), actionListener)
        // No next-page listener is wired here, so the grid is marked fully loaded from the start.
        RecyclerViewHelper.setLoadAllData(mTvRecyclerLayout, true)

        val view = mLoginHintView.findViewById<View>(R.id.tv_menu_subscribe)
        view.nextFocusDownId = R.id.fl_bottom_focus_dispatcher
        // The login button sends the user-center event, subject to the same click throttle as the
        // rows.
        view.setOnClickListener {
            actionListener.onTouchAction(false)
            if (ClickUtil.canClick()) {
                ArkUtils.send(Event.ToUserCenterEvent())
            }
        }
        mAdapter = object : DLNASubscribeAdapter(page.context) {

            override fun handleItem(viewType: Int, position: Int, item: UserRecItem, holder: TvRecyclerAdapter.ViewHolder) {
                super.handleItem(viewType, position, item, holder)
                holder.itemView.nextFocusDownId = R.id.fl_bottom_focus_dispatcher
                // Every row gets a fresh listener, replacing the one left on a recycled holder.
                holder.itemView.setOnClickListener {
                    if (!ClickUtil.canClick()) return@setOnClickListener
                    // Clicking the presenter whose room is already open does nothing.
                    if (item.lUid == ServiceCenter.getService(ILiveInfoModule::class.java).liveInfo.presenterUid) return@setOnClickListener
                    if (mListener != null) {
                        // Positions are reported from 1, so the first subscription is sent as 1.
                        mListener!!.onItemClick(position + 1, item)
                    }
                }
            }

        }
        RecyclerViewHelper.addItemDecoration(mTvRecyclerLayout, mAdapter, false)
        mTvRecyclerLayout.adapter = mAdapter

        MenuRepository.getInstance().bindSubscribeList(this, object : ViewBinder<SubscribeMenuItem, MenuRepository.MenuDataList<UserRecItem>>() {
            override fun bindView(view: SubscribeMenuItem, entity: MenuRepository.MenuDataList<UserRecItem>): Boolean {
                // Only the grid and empty view are toggled here; the login hint stays as
                // checkLoginStatus left it.
                if (FP.empty(entity.allList)) {
                    mTvRecyclerLayout.visibility = View.GONE
                    mEmptyView.visibility = View.VISIBLE
                } else {
                    mTvRecyclerLayout.visibility = View.VISIBLE
                    mEmptyView.visibility = View.GONE
                    // The adapter gets its own copy of the list, separate from the repository's.
                    mAdapter.items = ArrayList(entity.allList)
                }
                // The visible view may have changed, so focus links are rebuilt after every
                // update.
                resetFocusId()
                return false
            }
        })
    }

    fun setOnItemClickListener(listener: BaseMenuItem.OnLiveItemClickListener<UserRecItem>?) {
        mListener = listener
    }

    private fun checkLoginStatus() {
        if (ServiceCenter.getService(ILoginModule::class.java).isLogin) {
            // The request is asynchronous, so the branch below reflects the items already held
            // until the binder runs.
            MenuRepository.getInstance().requestSubscribeList()
            mLoginHintView.visibility = View.GONE
            if (FP.empty(mAdapter.items)) {
                mTvRecyclerLayout.visibility = View.GONE
                mEmptyView.visibility = View.VISIBLE
            } else {
                mTvRecyclerLayout.visibility = View.VISIBLE
                mEmptyView.visibility = View.GONE
            }
        } else {
            // When logged out, only the hint is shown, whatever the adapter holds.
            mLoginHintView.visibility = View.VISIBLE
            mTvRecyclerLayout.visibility = View.GONE
            mEmptyView.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // A login made elsewhere, such as in the user center, takes effect on return.
        checkLoginStatus()
    }

    override fun release() {
        // Stops repository updates from reaching this item.
        MenuRepository.getInstance().unbindSubscribeList(this)
    }

    companion object {
        const val TAG = "SubscribeMenuItem"
    }

}
