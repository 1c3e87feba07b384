/*
 * Loads the teenager home recommendation list page by page for TeenagerHomeActivity.
 * ListPresenterHandler keeps the paging state and the current index, and calls back into
 * startRequest. Each request sends the cursor from the previous page. Every outcome goes through
 * onListDataResult, which drops results for an index that is no longer current, reports errors, or
 * posts the data to the activity on the main thread. Every result path calls afterRequest.
 */
package com.dallevex.nftv.teenager.impl.presenter

import com.duowan.ark.http.v2.CacheType
import com.duowan.ark.util.KLog
import com.duowan.ark.util.thread.KHandlerThread
import com.dallevex.mtp.data.exception.DataException
import com.dallevex.mtp.utils.FP
import com.dallevex.nftv.protocol.NFTVYouthRecItem
import com.dallevex.nftv.protocol.NFTVYouthRecListRsp
import com.dallevex.nftv.teenager.impl.activity.TeenagerHomeActivity
import com.dallevex.nftv.ui.list.ListPresenterHandler
import com.dallevex.nftv.ui.list.SingleListDataController
import com.dallevex.nftv.wup.nftvui.NFTVUiWupFunction

class TeenagerHomePresenter(private val host: TeenagerHomeActivity) : SingleListDataController,
    ListPresenterHandler.ListDataRequestListener {

    private val mRequestHandler = ListPresenterHandler(this, TAG)

    /**
     * Paging cursor returned by the last successful response and sent with the next request. Every
     * non-null response for the current index replaces it, and a first-page request starts without it.
     */
    private var mRequestContext: ByteArray? = null

    @Synchronized
    override fun refreshData() {
        KLog.debug(TAG, "==refreshData==")
        mRequestHandler.refreshData()
    }

    override fun startRequest(index: Int) {
        KLog.debug(TAG, "==startRequest:$index")
        requestListData(index)
    }

    private fun requestListData(index: Int) {
        // Page 0 sends no cursor, so the list starts from the beginning; later pages send the
        // cursor saved from the preceding response.
        object : NFTVUiWupFunction.GetNFTVTeenagerHomeList(if (index == 0) null else mRequestContext) {
            override fun onResponse(response: NFTVYouthRecListRsp?, fromCache: Boolean) {
                super.onResponse(response, fromCache)
                // A null response is handled like a network error: it is reported as a failure
                // with hasMore left true, so paging is not ended.
                if (response == null) {
                    KLog.error(TAG, "requestListData, response is null!")
                    onListDataResult(
                        isSuccess = false, index = index, hasMore = true, data = null
                    )
                } else {
                    // The cursor is stored only while this response still matches the handler's
                    // current index, so a late reply to an abandoned request cannot overwrite it.
                    if (getCurrentIndex() == index) mRequestContext = response.vContext
                    KLog.debug(TAG, "requestListData:" + FP.size(response.vRecItems))
                    // An empty or missing item list ends paging: 10 items give hasMore true, and 0
                    // items give false.
                    onListDataResult(
                        isSuccess = true,
                        index = index,
                        hasMore = !FP.empty(response.vRecItems),
                        data = response.vRecItems
                    )
                }
            }

            override fun onError(error: DataException, fromCache: Boolean) {
                super.onError(error, fromCache)
                KLog.error(TAG, "requestListData, happen error:", error)
                onListDataResult(
                    isSuccess = false, index = index, hasMore = true, data = null
                )
            }
        }.execute(CacheType.NetFirst)
    }

    @Synchronized
    override fun resetData() {
        KLog.debug(TAG, "==resetData==")
        mRequestHandler.resetData()
    }

    override fun loadMore() {
        KLog.debug(TAG, "==loadMore==")
        mRequestHandler.loadMore()
    }

    override fun hasMoreData(): Boolean {
        return mRequestHandler.hasMoreData()
    }

    override fun isLoading(): Boolean {
        return mRequestHandler.isLoading()
    }

    override fun getCurrentIndex(): Int {
        return mRequestHandler.getCurrentIndex()
    }

    private fun onListDataResult(
        isSuccess: Boolean, index: Int, hasMore: Boolean, data: List<NFTVYouthRecItem>?
    ) {
        // This result belongs to an index that is no longer current, so only the handler's loading
        // state is released and the view is not touched.
        if (getCurrentIndex() != index) {
            mRequestHandler.afterRequest()
            return
        }

        // On failure, afterRequest and onLoadError run directly on the thread that delivered the
        // result, unlike the success path.
        if (!isSuccess) {
            mRequestHandler.afterRequest()
            host.onLoadError(index)
            return
        }

        // Success is applied on the main thread, and index == 0 is passed to updateView as the
        // first-page flag.
        KHandlerThread.runOnMainThread {
            mRequestHandler.afterRequest(index, hasMore)
            host.updateView(data, index == 0)
        }
    }

    companion object {
        private const val TAG = "TeenagerHomePresenter"
    }
}
