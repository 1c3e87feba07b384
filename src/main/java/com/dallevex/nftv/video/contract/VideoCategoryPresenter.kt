/*
 * Loads the video category menu and the paged theme lists of each category, caching videos and
 * page state by menu position. loadCategoryMenuList fills mCategoryList and tells the view which
 * tab to select. The view then calls loadCategoryContentStart, which shows cached videos or
 * requests a page, and loadCategoryContentMore, which fetches the next one. Each callback writes
 * into the cache of the index it was issued for, but only updates the view and clears the loading
 * flag while that index is still selected. One AtomicBoolean loading flag is shared by all
 * categories.
 */
package com.dallevex.nftv.video.contract

import android.util.SparseArray
import com.google.gson.JsonObject
import com.dallevex.mtp.data.exception.DataException
import com.dallevex.mtp.logwrapper.KLog
import com.dallevex.mtp.utils.FP
import com.dallevex.nftv.protocol.GetNFTVVideoTabItemRsp
import com.dallevex.nftv.protocol.GetNFTVVideoTabThemeRsp
import com.dallevex.nftv.protocol.NFTVListThemeV2
import com.dallevex.nftv.protocol.NFTVVideoTabItem
import com.dallevex.nftv.report.api.IReportModule
import com.dallevex.nftv.report.api.ReportInterface
import com.dallevex.nftv.video.contract.IVideoCategoryContract.IVideoCategoryActivityView
import com.dallevex.nftv.video.contract.IVideoCategoryContract.IVideoCategoryPresenter
import com.dallevex.nftv.wup.nftvui.NFTVUiWupFunction
import com.dallevex.oak.componentkit.service.ServiceCenter
import com.hyex.collections.ListEx
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * defaultCategoryId picks the first tab by sTabId. externalSource is only sent in the pageview
 * report, as an empty string when null.
 */
class VideoCategoryPresenter(private val contentView:IVideoCategoryActivityView,
                             private val defaultCategoryId:String, private val externalSource:String?): IVideoCategoryPresenter {

    companion object{
        private const val TAG = "VideoCategoryPresenter"
    }

    //当前选中的分类位置
    private var mSelectIndex = 0

    //二级分类列表
    private val mCategoryList = ArrayList<NFTVVideoTabItem>()

    //请求分页
    private val mCurrentPage = SparseArray<AtomicInteger>()

    //正在加载中
    private val mIsLoading = AtomicBoolean(false)

    //这个二级分类是否有下一页
    private var mHasMore = SparseArray<Boolean>()

    //当前显示的视频缓存
    private val mVideoCache = SparseArray<ArrayList<NFTVListThemeV2>>()

    /**
     * A null or empty vTabItem and a request error both show the non-content error view; success
     * replaces mCategoryList before picking the selected index.
     */
    override fun loadCategoryMenuList() {
        object : NFTVUiWupFunction.GetNFTVVideoTabItem(){
            override fun onResponse(response: GetNFTVVideoTabItemRsp?, fromCache: Boolean) {
                super.onResponse(response, fromCache)
                if(response != null && !FP.empty(response.vTabItem)){
                    // Clearing first keeps positions aligned with the newest response, since every
                    // per-category map is keyed by position.
                    ListEx.clear(mCategoryList)
                    ListEx.addAll(mCategoryList, response.vTabItem)
                    setDefaultSelectIndex(response.vTabItem)
                }else{
                    contentView.showCategoryErrorView(false)
                }
            }

            override fun onError(error: DataException?, fromCache: Boolean) {
                super.onError(error, fromCache)
                contentView.showCategoryErrorView(false)
            }

        }.execute()
    }


    /**
     * 设置默认
     */
    private fun setDefaultSelectIndex(list: ArrayList<NFTVVideoTabItem>) {
        // The first tab whose sTabId equals defaultCategoryId is selected; with no match, position
        // 0 is used.
        var isSelect = false
        for (i in 0 until list.size) {
            val item = list[i]
            if (defaultCategoryId == item.sTabId) {
                contentView.setCategoryMenuListView(list, i)
                isSelect = true
                break
            }
        }
        if (!isSelect) {
            contentView.setCategoryMenuListView(list,0)
        }
    }

    override fun loadCategoryContentStart(selectIndex: Int) {
        KLog.debug(TAG, "loadCategoryContentStart:%s", selectIndex)
        // isPending is captured before reset clears the flag. If this index is already loading,
        // the flag is restored and no duplicate request is sent, so the running request's response
        // is the one displayed. Example: switching from index 2 to 0 while 2 loads clears the
        // flag, so 0 can request; 2's late response only fills its own cache.
        val isPending = mIsLoading.get() && mSelectIndex == selectIndex
        reset(selectIndex)
        val cache = mVideoCache[selectIndex]
        // Cached videos are shown at once as a replacement, and no request is made.
        if(cache != null && cache.size > 0){
            KLog.debug(TAG, "loadCategoryContentStart, has cache")
            mSelectIndex = selectIndex
            contentView.setCategoryContentView(cache, true)
        }else{
            if (isPending){
                mIsLoading.set(true)
                return
            }
            mSelectIndex = selectIndex
            mIsLoading.set(true)
            loadDataAction(selectIndex,true)
        }

        // Reported on every start, cached or not, except the pending case that returned early.
        report(selectIndex)
    }


    /**
     * Pages only the selected category. It stops when the last response for it had iHasMore other
     * than 1, or while any request is loading.
     */
    override fun loadCategoryContentMore() {
        KLog.debug(TAG, "loadCategoryContentMore:%s", mSelectIndex)
        checkRequestMore(mSelectIndex)
        if(!hasMoreData(mSelectIndex)){
            return
        }

        if(mIsLoading.get()){
            return
        }
        mIsLoading.set(true)
        // Ensures a page counter exists before loadDataAction reads it.
        checkRequestIndex(mSelectIndex)
        loadDataAction(mSelectIndex,false)
    }

    override fun currentTabItem(): Pair<String,String> {
        // Falls back to two empty strings when ListEx.get gives null, as before the menu has
        // loaded.
        val item = ListEx.get(mCategoryList, mSelectIndex, null)
        return if(item != null){
            Pair<String,String>(item.sTabName, item.sTabId)
        }else{
            Pair<String,String>("","")
        }
    }


    /**
     * 上报事件
     */
    private fun report(selectIndex: Int) {
        val reportProxy =  ServiceCenter.getService(IReportModule::class.java)
        val event = ReportInterface.ReportEvent("pageview/allvideo")
        val jsonObject = JsonObject()
        jsonObject.addProperty("channel", mCategoryList[selectIndex].sTabName)
        jsonObject.addProperty("externalsource", externalSource ?: "")
        event.putExtra("prop", jsonObject)
        reportProxy.reportEvent(event)
    }


    /**
     * 重置状态
     */
    private fun reset(selectIndex: Int) {
        // Clearing the flag lets a new category request even while another category's request is
        // still running.
        mIsLoading.set(false)
        checkRequestIndex(selectIndex)
        checkRequestMore(selectIndex)
    }


    /**
     * Lazily creates a counter starting at page 0 for a category; later pages reuse the same
     * AtomicInteger.
     */
    private fun checkRequestIndex(selectIndex: Int):AtomicInteger{
        var pageCounter = mCurrentPage[selectIndex]
        if(pageCounter == null){
            pageCounter = AtomicInteger(0)
            mCurrentPage.put(selectIndex, pageCounter)
        }
        return pageCounter
    }

    /**
     * A category not yet answered is assumed to have more pages until a response says otherwise.
     */
    private fun checkRequestMore(selectIndex: Int){
        if (mHasMore[selectIndex] == null) {
            mHasMore.put(selectIndex, true)
        }
    }

    private fun hasMoreData(selectIndex: Int):Boolean{
        return mHasMore[selectIndex]
    }

    /**
     * @param selectIndex 分类的位置
     * @param isReplace 是否为替换视频项
     */
    private fun loadDataAction(selectIndex: Int, isReplace:Boolean) {
        // The counter is captured so the callback advances the page of the category it requested,
        // even if the selection changes meanwhile.
        val pageCounter = mCurrentPage[selectIndex]
        object : NFTVUiWupFunction.GetNFTVVideoTabTheme(mCategoryList[selectIndex].sTabId, pageCounter.get()){
            override fun onResponse(response: GetNFTVVideoTabThemeRsp?, fromCache: Boolean) {
                super.onResponse(response, fromCache)
                if(response == null){
                    errorCallback(selectIndex, isReplace)
                }else{
                    // Advances on any non-null response, even one whose vTheme is null; after
                    // pages 0 and 1 succeed, the next request asks for page 2.
                    pageCounter.incrementAndGet()
                    dealSuccessCallback(response,selectIndex, isReplace)
                }
            }

            override fun onError(error: DataException?, fromCache: Boolean) {
                super.onError(error, fromCache)
                errorCallback(selectIndex, isReplace)
            }
        }.execute()
    }

    /**
     * 处理数据成功回调
     *
     * @param response 返回的视频列表
     * @param selectIndex 当前请求的分类位置，无需和当前选中的分类位置相等
     * @param isReplace 是否为替换视频项
     */
    internal fun dealSuccessCallback(response:GetNFTVVideoTabThemeRsp, selectIndex: Int,
                                     isReplace: Boolean){
        KLog.debug(TAG, "loadDataAction:%s, %s, %s", mSelectIndex, selectIndex,response.iHasMore == 1)
        // iHasMore is stored first, so loadCategoryContentMore stops once the server sends 0. A
        // replace overwrites the cache with the response list. Otherwise the new page is appended
        // to the cached list, or becomes the cache if none exists.
        mHasMore.put(selectIndex, response.iHasMore == 1)
        if (response.vTheme != null) {
            if(isReplace){
                mVideoCache.put(selectIndex,response.vTheme)
            }else{
                val list = mVideoCache[selectIndex]
                if(list != null){
                    list.addAll(response.vTheme)
                    mVideoCache.put(selectIndex,list)
                }else{
                    mVideoCache.put(selectIndex,response.vTheme)
                }
            }
            // A response for a category that is no longer selected only fills its cache, which
            // loadCategoryContentStart shows on return. Only the new page, not the whole cache,
            // goes to the view.
            if (mSelectIndex == selectIndex) {
                mIsLoading.set(false)
                contentView.setCategoryContentView(response.vTheme, isReplace)
            }
        } else {
            errorCallback(selectIndex, isReplace)
        }
    }

    /**
     * Clears loading only for the selected category. The content error view is shown only when a
     * first-page load failed. A failed next page leaves the page counter and mHasMore unchanged,
     * so loadCategoryContentMore may ask for the same page again.
     */
    internal fun errorCallback(selectIndex: Int, isReplace: Boolean){
        if (mSelectIndex == selectIndex) {
            mIsLoading.set(false)
        }
        if (mSelectIndex == selectIndex && isReplace) {
            contentView.showCategoryErrorView(true)
        }
    }
}
