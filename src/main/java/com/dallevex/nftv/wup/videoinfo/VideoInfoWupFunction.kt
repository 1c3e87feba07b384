/*
 * Binds the remote function getVideoWebDomainNames to the videoInfo servant, typed by a JCE
 * request and response pair. The overrides give the KiwiCallbackWupFunction base its servant name,
 * function name and a fresh empty response object.
 */
package com.dallevex.nftv.wup.videoinfo

import com.duowan.taf.jce.JceStruct
import com.dallevex.nftv.protocol.GetVideoWebDomainReq
import com.dallevex.nftv.protocol.GetVideoWebDomainRsp
import com.dallevex.nftv.wup.KiwiCallbackWupFunction

abstract class VideoInfoWupFunction<Req: JceStruct, Rsp: JceStruct>(req: Req)
    :KiwiCallbackWupFunction<Req, Rsp>(req) {
    override fun getServantName(): String {
        return "videoInfo"
    }

    open class GetVideoWebDomainNames(getVideoWebDomainReq: GetVideoWebDomainReq): VideoInfoWupFunction<GetVideoWebDomainReq, GetVideoWebDomainRsp>(getVideoWebDomainReq) {
        override fun getRspProxy(): GetVideoWebDomainRsp = GetVideoWebDomainRsp()
        override fun getFuncName(): String = "getVideoWebDomainNames"
        /**
         * Sets the retry limit to 2 and turns on the custom cache, in place of the base versions.
         */
        override fun getMaxRetryTimes(): Int {
            return 2
        }

        override fun shouldUseCustomCache(): Boolean {
            return true
        }
    }
}
