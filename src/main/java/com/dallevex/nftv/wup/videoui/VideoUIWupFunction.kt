/*
 * Defines five calls on the videoui servant for user video events: click, view, heartbeat, view
 * end and real play. Each nested class fixes its JCE request and response types, names the remote
 * function and returns a new empty response from getRspProxy. The abstract parent supplies the one
 * servant name that all of them share.
 */
package com.dallevex.nftv.wup.videoui

import com.duowan.taf.jce.JceStruct
import com.dallevex.nftv.protocol.UserClickVideoReq
import com.dallevex.nftv.protocol.UserClickVideoRsp
import com.dallevex.nftv.protocol.UserRealPlayVideoReq
import com.dallevex.nftv.protocol.UserRealPlayVideoRsp
import com.dallevex.nftv.protocol.UserViewVideoEndReq
import com.dallevex.nftv.protocol.UserViewVideoEndRsp
import com.dallevex.nftv.protocol.UserViewVideoHeartBeatReq
import com.dallevex.nftv.protocol.UserViewVideoHeartBeatRsp
import com.dallevex.nftv.protocol.UserViewVideoReq
import com.dallevex.nftv.protocol.UserViewVideoRsp
import com.dallevex.nftv.wup.KiwiCallbackWupFunction

/**
 * Both type parameters must be JceStruct types, so any new call added here needs JCE request and
 * response classes.
 */
abstract class VideoUIWupFunction<Req : JceStruct, Rsp : JceStruct> (req: Req) :
    KiwiCallbackWupFunction<Req, Rsp>(req){
    override fun getServantName(): String {
        return "videoui"
    }

    /**
     * Uses the inherited retry limit and cache setting, as do the heartbeat, view end and real
     * play calls.
     */
    open class UserClickVideo(tReq:UserClickVideoReq) : VideoUIWupFunction<UserClickVideoReq, UserClickVideoRsp>(tReq){
        override fun getRspProxy(): UserClickVideoRsp = UserClickVideoRsp()
        override fun getFuncName(): String = "userClickVideo"
    }

    open class UserViewVideo(tReq:UserViewVideoReq) : VideoUIWupFunction<UserViewVideoReq, UserViewVideoRsp>(tReq){
        override fun getRspProxy(): UserViewVideoRsp = UserViewVideoRsp()
        override fun getFuncName(): String = "userViewVideo"
        /**
         * UserViewVideo is the only call in this file that overrides the retry limit, which it
         * sets to 3.
         */
        override fun getMaxRetryTimes(): Int {
            return 3
        }
    }

    /**
     * The function name must be spelled exactly as given, since it is the remote method name sent
     * to the servant.
     */
    open class UserViewVideoHeartBeat(tReq:UserViewVideoHeartBeatReq):VideoUIWupFunction<UserViewVideoHeartBeatReq, UserViewVideoHeartBeatRsp>(tReq){
        override fun getRspProxy(): UserViewVideoHeartBeatRsp = UserViewVideoHeartBeatRsp()
        override fun getFuncName(): String = "userViewVideoHeartBeat"
    }

    open class UserViewVideoEnd(tReq:UserViewVideoEndReq): VideoUIWupFunction<UserViewVideoEndReq, UserViewVideoEndRsp>(tReq){
        override fun getRspProxy(): UserViewVideoEndRsp = UserViewVideoEndRsp()
        override fun getFuncName(): String = "userViewVideoEnd"
    }

    open class UserRealPlayVideo(tReq:UserRealPlayVideoReq): VideoUIWupFunction<UserRealPlayVideoReq, UserRealPlayVideoRsp>(tReq){
        override fun getRspProxy(): UserRealPlayVideoRsp = UserRealPlayVideoRsp()
        override fun getFuncName(): String = "userRealPlayVideo"
    }

}
