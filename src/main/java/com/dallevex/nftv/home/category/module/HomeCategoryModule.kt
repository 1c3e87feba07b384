/*
 * Keeps an in-memory copy of the server's category list and answers whether a game id is in it.
 * Both entry points go through requestCategoryListAction, which replaces mCategoryList on each
 * response and notifies an optional callback.
 */
package com.dallevex.nftv.home.category.module

import com.duowan.ark.http.v2.CacheType
import com.dallevex.mtp.data.exception.DataException
import com.dallevex.mtp.logwrapper.KLog
import com.dallevex.nftv.ad.api.IAdModule
import com.dallevex.nftv.protocol.GetNFTVCategoryListRsp
import com.dallevex.nftv.protocol.NFTVCategoryInfo
import com.dallevex.nftv.util.module.DataCallback
import com.dallevex.nftv.wup.nftvui.NFTVUiWupFunction
import com.dallevex.oak.componentkit.service.AbsXService
import com.dallevex.oak.componentkit.service.ServiceCenter

class HomeCategoryModule: AbsXService(), IHomeCategoryModule {

    /**
     * Filled only by requestCategoryListAction. An empty list counts as not loaded yet, so a reply
     * with zero categories makes every later check send a new request.
     */
    private val mCategoryList = ArrayList<NFTVCategoryInfo>()
    companion object{
        const val TAG = "HomeCategoryModule"
    }

    /**
     * This also refreshes mCategoryList, so a later checkWhetherInCategoryList uses this result.
     */
    override fun requestCategoryList(callback : DataCallback<GetNFTVCategoryListRsp>){
        requestCategoryListAction(callback)
    }

    /**
     * 分类列表为空时先请求分类列表再检测游戏是否存在，否则直接检测
     *
     */
    override fun checkWhetherInCategoryList(gameId : Int, callback: IHomeCategoryModule.CheckResultCallback?){
        if(mCategoryList.isEmpty()){
            requestCategoryListAction(DataCallback { isRequestSuccess, iRsp ->
                if(isRequestSuccess && iRsp != null){
                    // immediately is false because the answer came after a request rather than
                    // from the cached list.
                    searchGameId(false, gameId, callback)
                }else{
                    callback?.onResult(false, false)
                }
            })
        }else{
            searchGameId(true, gameId, callback)
        }
    }

    private fun searchGameId(immediately: Boolean, gameId: Int, callback: IHomeCategoryModule.CheckResultCallback?){
        val result = mCategoryList.any {
            it.iGameId == gameId
        }
        callback?.onResult(immediately, result)
    }

    private fun requestCategoryListAction(callback: DataCallback<GetNFTVCategoryListRsp>?){
        ServiceCenter.getService(IAdModule::class.java).deviceInfo().let { deviceInfo ->
            object : NFTVUiWupFunction.GetNFTVCategoryList(deviceInfo) {
                override fun onResponse(response: GetNFTVCategoryListRsp?, fromCache: Boolean) {
                    super.onResponse(response, fromCache)
                    KLog.info(TAG, "====category list:%s", response?.vCatInfos?.size ?: "is empty")
                    // The list is cleared before the null check, so a response without vCatInfos
                    // leaves it empty and reports failure.
                    mCategoryList.clear()
                    if(response?.vCatInfos != null){
                        mCategoryList.addAll(response.vCatInfos)
                        callback?.onDataResult(true, response)
                        return
                    }
                    callback?.onDataResult(false, null)
                }

                // An error leaves the previously cached list unchanged.
                override fun onError(error: DataException?, fromCache: Boolean) {
                    super.onError(error, fromCache)
                    KLog.error(TAG, "====request error:%s======", error)
                    callback?.onDataResult(false, null)
                }
            }.execute(CacheType.NetFirst)
        }
    }
}
