/*
 * Contract for fetching the category list and checking a game id against it; the callback reports
 * cache use and the result.
 */
package com.dallevex.nftv.home.category.module

import com.dallevex.nftv.protocol.GetNFTVCategoryListRsp
import com.dallevex.nftv.util.module.DataCallback

interface IHomeCategoryModule {
    fun requestCategoryList(callback : DataCallback<GetNFTVCategoryListRsp>)
    fun checkWhetherInCategoryList(gameId : Int, callback: CheckResultCallback?)

    interface CheckResultCallback{
        fun onResult(immediately: Boolean, has: Boolean)
    }
}
