/*
 * Loads the match tab's page data, removes the modules the views cannot show and passes the rest
 * to HomeMatchListFragment. Paging state lives in ListPresenterHandler, which is built with this
 * presenter as its request listener; the SingleListDataController methods delegate to it.
 * startRequest sends GetNFTVConfMatchTabTheme with network-first caching, and both of its
 * callbacks end in onListDataResult. That method calls mHandler.afterRequest on every path, drops
 * a page whose index is no longer current, and filters the modules in place before refreshUI.
 */
package com.dallevex.nftv.match.main

import com.duowan.ark.app.BaseApp
import com.duowan.ark.http.v2.CacheType
import com.duowan.ark.util.KLog
import com.dallevex.mtp.data.exception.DataException
import com.dallevex.mtp.utils.FP
import com.dallevex.nftv.ad.AdHelper
import com.dallevex.nftv.ad.api.IAdModule
import com.dallevex.nftv.base.BasePresenter
import com.dallevex.nftv.home.main.HomePage
import com.dallevex.nftv.protocol.GetNFTVConfMatchTabThemeRsp
import com.dallevex.nftv.protocol.NFTVMatchPageData
import com.dallevex.nftv.protocol.NFTVMatchPageModule
import com.dallevex.nftv.tab.ITabModule
import com.dallevex.nftv.ui.list.ListPresenterHandler
import com.dallevex.nftv.ui.list.SingleListDataController
import com.dallevex.nftv.util.AppUtils
import com.dallevex.nftv.wup.nftvui.NFTVUiWupFunction
import com.dallevex.oak.componentkit.service.ServiceCenter
import com.hyex.collections.ListEx

class HomeMatchListPresenter(val fragment: HomeMatchListFragment, val tabId: String) : BasePresenter(), SingleListDataController, ListPresenterHandler.ListDataRequestListener {

    companion object {
        private const val TAG = "HomeMatchListPresenter"
    }

    private val mHandler = ListPresenterHandler(this, tabId)

    override fun refreshData() {
        mHandler.refreshData()
    }

    /**
     * The requested index is carried into both callbacks so that onListDataResult can compare it
     * with the handler's current index.
     */
    override fun startRequest(index: Int) {
        object : NFTVUiWupFunction.GetNFTVConfMatchTabTheme(tabId, index,
                ServiceCenter.getService(IAdModule::class.java).deviceInfo()) {
            override fun onResponse(response: GetNFTVConfMatchTabThemeRsp, fromCache: Boolean) {
                super.onResponse(response, fromCache)
                KLog.debug(TAG, "==>tabId is:%s, the data:%s", this@HomeMatchListPresenter.tabId, response.vMatch)
                // A successful response always reports no further pages, because hasMore is passed
                // as false.
                onListDataResult(true, index, false, response.vMatch)
            }

            override fun onError(error: DataException, fromCache: Boolean) {
                super.onError(error, fromCache)
                KLog.error(TAG, "==>tabId is:%s, happen error:%s", this@HomeMatchListPresenter.tabId, error)
                doErrorProgress(error, index)
            }
        }.execute(CacheType.NetFirst)
    }

    /**
     * The true hasMore has no effect, because onListDataResult returns before using it on failure.
     * Code -1009 also requests the tab list again, but only while the fragment is hosted by
     * HomePage.
     */
    private fun doErrorProgress(error: DataException, index: Int) {
        val wupError = AppUtils.getWupError(error)
        onListDataResult(false, index, true, null)
        if (wupError != null && wupError.mCode == -1009 && fragment.activity is HomePage) {
            ServiceCenter.getService(ITabModule::class.java).requestTabList()
        }
    }

    override fun resetData() {
        mHandler.resetData()
    }

    override fun getCurrentIndex(): Int {
        return mHandler.getCurrentIndex()
    }

    override fun loadMore() {
        mHandler.loadMore()
    }

    override fun hasMoreData(): Boolean {
        return mHandler.hasMoreData()
    }

    override fun isLoading(): Boolean {
        return mHandler.isLoading()
    }

    /**
     * Only the first NFTVMatchPageData is used. A failed call, a null list or a missing first
     * entry all take the error path, which still calls afterRequest before posting onLoadError to
     * the main thread.
     */
    private fun onListDataResult(isSuccess: Boolean, index: Int,
                                 hasMore: Boolean, data: MutableList<NFTVMatchPageData>?) {
        if (!isSuccess) {
            mHandler.afterRequest()
            BaseApp.runOnMainThread(Runnable { fragment.onLoadError(index) })
            return
        }
        val pageData = data?.let { ListEx.get(it, 0, null) }
        if (pageData == null) {
            mHandler.afterRequest()
            BaseApp.runOnMainThread(Runnable { fragment.onLoadError(index) })
            return
        }

        // For example, if the handler's index is 0 while this result is for page 2, the result is
        // dropped: afterRequest runs, but the list and the fragment stay unchanged.
        if (currentIndex != index) {// 保证有效性
            mHandler.afterRequest()
            return
        }
        AdHelper.clearAdLandingQueryCache()
        // vModule is filtered in place and must be done before refreshUI reads it; index 0 marks
        // the first page.
        checkData(pageData.vModule)
        mHandler.afterRequest(index, hasMore)
        KLog.debug(TAG, "load page index %d", index)
        fragment.refreshUI(pageData.vModule, index == 0)
    }

    /**
     * One iterator is shared with filterShowType and doCheckData, so each of them can remove the
     * current module safely during the walk. A thrown exception is only logged, and the list keeps
     * whatever filtering was done up to that point.
     */
    private fun checkData(list: ArrayList<NFTVMatchPageModule>?) {
        if (list == null) return
        try {
            val it = ListEx.iterator(list)
            while (it.hasNext()) {
                val module = it.next()
                if (module == null || filterModuleType(module)) {
                    it.remove()
                } else {
                    filterShowType(it, module)
                }
            }
        } catch (e: Exception) {
            KLog.error(TAG, "=====do check error======")
        }
    }

    /**
     * Returns true when the module must be removed. Types 10001 and 10002 need a non-empty
     * vBigCard. Types 10003–10009 pass here and are checked later in doCheckData. Type 10010 stays
     * only if its first ad item passes checkIsAdData. Any other type is removed.
     */
    private fun filterModuleType(pageModuleItem: NFTVMatchPageModule): Boolean {
        return when (pageModuleItem.iModuleType) {
            10001 -> {
                pageModuleItem.vBigCard.isNullOrEmpty()
            }
            10002 -> {
                pageModuleItem.vBigCard.isNullOrEmpty()
            }

            10003, 10004, 10005,
            10006, 10007, 10008,
            10009 -> false

            10010 -> {
                if (pageModuleItem.tAd == null || pageModuleItem.tAd.vItem.isNullOrEmpty()) {
                    true
                } else {
                    !ServiceCenter.getService(IAdModule::class.java).checkIsAdData(ListEx.get(pageModuleItem.tAd.vItem, 0, null))
                }
            }
            else -> true
        }
    }

    /**
     * Show type 0 has no upper bound, and any show type outside 0–4 removes the module. Types that
     * doCheckData has no branch for, such as 10001, stay unchanged once their show type is in
     * range.
     */
    private fun filterShowType(pageModuleIterator: MutableIterator<NFTVMatchPageModule>, pageModuleItem: NFTVMatchPageModule) {
        when (pageModuleItem.iShowType) {
            0 -> doCheckData(pageModuleItem, pageModuleIterator, 3, Int.MAX_VALUE)
            1 -> doCheckData(pageModuleItem, pageModuleIterator, 2, 6)
            2 -> doCheckData(pageModuleItem, pageModuleIterator, 3, 7)
            3 -> doCheckData(pageModuleItem, pageModuleIterator, 4, 8)
            4 -> doCheckData(pageModuleItem, pageModuleIterator, 5, 5)
            else -> pageModuleIterator.remove()
        }
    }

    /**
     * 按展示类型的数量范围裁剪模块内的列表，列表为空时移除该模块
     */
    private fun doCheckData(pageModuleItem: NFTVMatchPageModule, pageModuleIterator:
    MutableIterator<NFTVMatchPageModule>, minSize: Int, maxSize: Int) {
        // Example for show type 2 (min 3, max 7): an entry with 2 items is removed, 5 items is cut
        // to 3, 7 stays as is, and 9 is cut to 7. Sizes between min and max are cut to min, not to
        // max.
        when (pageModuleItem.iModuleType) {

            10003, 10004 -> {
                val it = ListEx.iterator(pageModuleItem.vList)
                while (it.hasNext()) {
                    val matchListItem = it.next()
                    val size = FP.size(matchListItem.vItem)
                    if (size < minSize) {
                        it.remove()
                    } else if (maxSize != Int.MAX_VALUE) {
                        if (size < maxSize) {
                            matchListItem.vItem = ArrayList(matchListItem.vItem.subList(0, minSize))
                        } else if (size > maxSize) {
                            matchListItem.vItem = ArrayList(matchListItem.vItem.subList(0, maxSize))
                        }
                    }
                }
                if (FP.size(pageModuleItem.vList) <= 0) {
                    pageModuleIterator.remove()
                }
            }

            10005, 10006 -> {
                // The show type is reset to 0, but the bounds already passed in still apply to
                // this trim.
                pageModuleItem.iShowType = 0
                val it = ListEx.iterator(pageModuleItem.vTeam)
                while (it.hasNext()) {
                    val teamInfo = it.next()
                    val size = FP.size(teamInfo.vPresenter)
                    if (size < minSize) {
                        it.remove()
                    } else if (maxSize != Int.MAX_VALUE) {
                        if (size < maxSize) {
                            teamInfo.vPresenter = ArrayList(teamInfo.vPresenter.subList(0, minSize))
                        } else if (size > maxSize) {
                            teamInfo.vPresenter = ArrayList(teamInfo.vPresenter.subList(0, maxSize))
                        }
                    }
                }
                if (FP.size(pageModuleItem.vTeam) <= 0) {
                    pageModuleIterator.remove()
                }
            }

            // Only the game count is checked against minSize; the games are not trimmed and
            // maxSize is unused.
            10007 -> {
                if (FP.size(pageModuleItem.vGame) < minSize) {
                    pageModuleIterator.remove()
                } else {
                    pageModuleItem.iShowType = 0
                }
            }

            // Only the first vList entry is checked, and both bounds are ignored; the module stays
            // if that entry has any items.
            10008, 10009 -> {
                val vList = pageModuleItem.vList
                if (FP.empty(vList)) {
                    pageModuleIterator.remove()
                    return
                }
                val item = ListEx.get(vList, 0, null)
                if (item == null || FP.empty(item.vItem)) {
                    pageModuleIterator.remove()
                } else {
                    pageModuleItem.iShowType = 0
                }
            }
        }
    }
}
