/*
 * Pages a list by asking the listener to fetch one page index at a time: refreshData starts from
 * 0, loadMore asks for the stored next index, and afterRequest records the next index and whether
 * more pages exist. The loading flag turns away new requests until an afterRequest call clears it,
 * so every startRequest needs a matching afterRequest.
 */
package com.dallevex.nftv.ui.list

import com.duowan.ark.util.KLog
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class ListPresenterHandler (private val listener : ListDataRequestListener , private val dataExtra:String){


    interface ListDataRequestListener {
        fun startRequest(index: Int)
    }


    companion object {
        private const val TAG = "ListPresenterHandler"
    }

    private var mCurrentIndex = AtomicInteger(0);

    private var mIsLoading = AtomicBoolean(false);

    /**
     * Starts false, so loadMore does nothing until refreshData or resetData runs.
     */
    private var mHasMore = false;

    fun refreshData() {
        if (isLoading()) {
            KLog.debug(TAG, "refreshData is loading ")
            return
        }
        KLog.debug(TAG, "StaticListPagePresenter refresh data ")
        resetData()
        mIsLoading.set(true)
        queryNewData(0)
    }


    private fun queryNewData(index: Int) {
        listener.startRequest(index)
    }

    fun resetData() {
        mHasMore = true
        mCurrentIndex.set(0)
    }


    fun getCurrentIndex() = mCurrentIndex.get();


    fun afterRequest(){
        mIsLoading.set(false)
    }


    fun afterRequest(index: Int , hasMore : Boolean) {
        // After page 2 reports back, the next loadMore asks for page 3.
        mCurrentIndex.set(index + 1)
        mHasMore = hasMore
        mIsLoading.set(false)
        KLog.debug(TAG, "load page index %d, current index %d , has more %b", index, mCurrentIndex.get(), mHasMore)
    }

    fun loadMore() {
        KLog.debug(TAG, "%s load more call has more %s , current index %d ", dataExtra, hasMoreData(), mCurrentIndex.get())
        if (!hasMoreData()) {
            return
        }
        if (isLoading()) {
            return
        }

        val index = mCurrentIndex.get()
        // With no page recorded yet, loading falls back to a full refresh, which resets the paging
        // state first.
        if (index == 0) {
            refreshData()
            return
        }
        mIsLoading.set(true)
        queryNewData(index)
    }

    fun hasMoreData() = mHasMore

    fun isLoading() = mIsLoading.get()
}
