/*
 * Defines the network calls for the ad service. The base class fixes the servant name, and
 * GetNFTVAd names the function, supplies an empty response object to decode into, and fills the
 * request.
 */
package com.dallevex.nftv.ad.impl

import com.duowan.HUYA.NFTVAdReq
import com.duowan.HUYA.NFTVAdRsp
import com.duowan.taf.jce.JceStruct
import com.dallevex.nftv.wup.KiwiCallbackWupFunction
import com.dallevex.nftv.wup.WupConstants
import com.dallevex.nftv.wup.WupHelper

abstract class AdWupFunction<Req : JceStruct?, RSP : JceStruct?>(req: Req) :
    KiwiCallbackWupFunction<Req, RSP>(req), WupConstants.NFTVUi {
    override fun getServantName(): String {
        return "nftvui"
    }

    open class GetNFTVAd(adType: Int, info: String) :
        AdWupFunction<NFTVAdReq?, NFTVAdRsp?>(NFTVAdReq()) {
        override fun getRspProxy(): NFTVAdRsp? {
            return NFTVAdRsp()
        }

        override fun getFuncName(): String {
            return "getNFTVAd"
        }

        /**
         * Runs after the superclass constructor has stored the NFTVAdReq, and sets the user id, ad
         * type and device info on it.
         */
        init {
            request?.tId = WupHelper.getUserId()
            request?.iType = adType
            request?.sDeviceInfo = info
        }
    }
}
