/*
 * Drives a list screen: attach gives the RecyclerView a LinearLayoutManager, asks for more data as
 * scrolling nears the end, and places the loading and error state views in the root layout.
 * refresh shows loading and then asks the SingleListDataController to reload, and callers report
 * results through hideLoading and onLoadError.
 */
package com.dallevex.nftv.home.main.list

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout

import com.duowan.ark.util.KLog
import com.dallevex.nftv.common.util.PUtil
import com.dallevex.nftv.home.main.HomePage
import com.dallevex.nftv.ui.app.BaseFragment
import com.dallevex.nftv.ui.list.SingleListDataController
import com.dallevex.nftv.ui.list.state.ListStateViewHelper

/**
 * 1.加载loading
 * 2.加载错误
 */
class ListFragmentHandler(private val mFragment: BaseFragment, private val mPresenter: SingleListDataController, private val mListView: RecyclerView) {
    companion object {
        private const val TAG: String = "ListFragmentHandler"
    }

    private val mStateHelper: ListStateViewHelper = ListStateViewHelper(getErrorCallback())

    /**
     * A retry listener is passed only when PUtil.isNotVehicle() returns false, otherwise null. Its
     * lambda runs refresh only on a later click, after mStateHelper exists.
     */
    private fun getErrorCallback() = if (!PUtil.isNotVehicle()) View.OnClickListener {
        refresh()
    } else null

    fun attach(rootView: FrameLayout) {
        val layoutManager = LinearLayoutManager(rootView.context)
        mListView.layoutManager = layoutManager
        mListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val childCount = layoutManager.childCount
                val itemCount = layoutManager.itemCount
                val firstItemPosition = layoutManager.findFirstVisibleItemPosition()

                // Example: with 20 items, first visible 12 and 6 children, 18 >= 18, so more data
                // is requested. findFirstVisibleItemPosition returns -1 when nothing is laid out,
                // and the second test rejects that.
                if ((firstItemPosition + childCount) >= (itemCount - 2) && firstItemPosition >= 0) {
                    callLoadMore()
                }
            }
        })
        mStateHelper.attach2View(rootView)
    }

    fun refresh() {
        showLoading()
        mPresenter.refreshData()
    }

    @Synchronized
    internal fun callLoadMore() {
        KLog.debug(TAG, "callLoadMore")
        // onScrolled fires many times per gesture, so this guard keeps a single loadMore in flight
        // and stops once there is no more data.
        if (mPresenter.hasMoreData() && !mPresenter.isLoading) {
            mPresenter.loadMore()
        }
    }

    private fun showLoading() {
        mStateHelper.showLoading()
    }

    fun hideLoading() {
        mStateHelper.hideLoading()
    }

    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed only for a visible fragment whose HomePage activity has the list
            // focused. Every other case returns false.
            if (!mFragment.isVisibleToUser) return false
            if (mFragment.activity == null) return false
            if (mFragment.activity is HomePage && mListView.hasFocus()) {
                (mFragment.activity as HomePage).showHead()
                return true
            }
        }
        return false
    }

    fun onLoadError(index: Int) {
        mStateHelper.onLoadError(index, mFragment.activity !is HomePage)
    }

    fun resetHeadState(index: Int) {
        com.dallevex.mtp.logwrapper.KLog.debug(TAG, "resetHeadState call:%s", index)
        // Only index 0 triggers a reload, and only from the error state.
        if (index == 0 && mStateHelper.isErrorState()) {
            refresh()
        }
    }

    fun detach() {
    }
}
