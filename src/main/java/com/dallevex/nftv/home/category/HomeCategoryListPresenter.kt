/*
 * Loads the category list for HomeCategoryListFragment and turns it into rows: at most one ad row,
 * then rows of up to COLUMNS categories each. Refresh, reset, load-more and paging state are
 * forwarded to a ListPresenterHandler built with this presenter. Every request, whether it
 * succeeds or fails, ends in a call on the fragment.
 */
package com.dallevex.nftv.home.category

import com.dallevex.mtp.logwrapper.KLog
import com.dallevex.nftv.ad.api.IAdModule
import com.dallevex.nftv.base.BasePresenter
import com.dallevex.nftv.home.category.entity.HomeCategoryEntity
import com.dallevex.nftv.home.category.module.IHomeCategoryModule
import com.dallevex.nftv.protocol.GetNFTVCategoryListRsp
import com.dallevex.nftv.ui.list.ListPresenterHandler
import com.dallevex.nftv.ui.list.SingleListDataController
import com.dallevex.oak.componentkit.service.ServiceCenter
import com.hyex.collections.ListEx

class HomeCategoryListPresenter(val fragment: HomeCategoryListFragment) : BasePresenter(), SingleListDataController, ListPresenterHandler.ListDataRequestListener {

    private val mHandler: ListPresenterHandler = ListPresenterHandler(this, "fix-category")

    companion object{
        // Tiles per row; must equal the number of slot ids in HomeCategoryListFragment.ITEM_ID.
        const val COLUMNS = 6
        private const val TAG = "HomeCategoryListPresenter"
    }

    override fun refreshData() {
        mHandler.refreshData()
    }

    /**
     * The index is ignored, because each request fetches the whole list. On failure or a null
     * response the handler is told the request ended, and the fragment shows an error for index 0.
     */
    override fun startRequest(index: Int) {
        KLog.info(TAG, "====startRequest======")
        ServiceCenter.getService(IHomeCategoryModule::class.java).requestCategoryList { isOk, response ->
            if (!isOk || response == null) {
                mHandler.afterRequest()
                fragment.onLoadError(0)
                return@requestCategoryList
            }
            onListDataResult(response)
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

    private fun onListDataResult(response: GetNFTVCategoryListRsp) {
        mHandler.afterRequest(0, false)
        val listData = ArrayList<HomeCategoryEntity>()
        // Only the first ad entry is used, and only if parseAd returns non-null; that row goes
        // first.
        response.vAd?.let {
            if (it.isNotEmpty()) {
                val adItem = it.first()
                val ad = ServiceCenter.getService(IAdModule::class.java).parseAd(adItem)
                if (ad != null) {
                    val entity = HomeCategoryEntity()
                    entity.mAd = ad
                    ListEx.add(listData, entity)
                }
            }
        }
        response.vCatInfos?.let {
            if (it.isNotEmpty()) {
                // Example: 14 categories give size 2, so there are two full rows (items 0-5 and
                // 6-11), and mod 2, so a last row holds items 12 and 13.
                val mod = it.size % COLUMNS
                val size = it.size / COLUMNS
                for (i in 0 until size) {
                    // A null subList result is skipped by let, and that row is dropped.
                    val list = ListEx.subList(it, i * COLUMNS, (i + 1) * COLUMNS, null)
                    list?.let {
                        val entity = HomeCategoryEntity()
                        entity.mList = ArrayList(it)
                        listData.add(entity)
                    }
                }
                if (mod != 0) {
                    val list = ListEx.subList(it, it.size - mod, it.size, null)
                    list?.let {
                        val entity = HomeCategoryEntity()
                        entity.mList = ArrayList(it)
                        listData.add(entity)
                    }
                }
            }
        }
        // Always replaces the whole list. listData is never null here, so an empty result clears
        // the list rather than showing an error.
        fragment.refreshUI(listData, true)
    }
}
