/*
 * Wraps each call to the "nftvui" servant as its own request object. Each nested class fills a JCE
 * request struct in its constructor, usually with the current user id from WupHelper.getUserId()
 * plus call-specific ids, page indexes, tab ids or device info. It then names the remote function
 * and supplies an empty response struct for the inherited KiwiCallbackWupFunction machinery to
 * decode into. The base class fixes the servant name, and the subclasses vary only in their
 * request fields, function name and a few optional hooks. Because the fields are set in init
 * blocks, the request is complete as soon as the object is constructed.
 */
package com.dallevex.nftv.wup.nftvui

import com.duowan.HUYA.GetNFTVLivingInfoReq
import com.duowan.HUYA.GetNFTVLivingInfoRsp
import com.duowan.taf.jce.JceStruct
import com.dallevex.nftv.protocol.GetNFTVAppVideoInfoReq
import com.dallevex.nftv.protocol.GetNFTVAppVideoInfoRsp
import com.dallevex.nftv.protocol.GetNFTVCategoryListReq
import com.dallevex.nftv.protocol.GetNFTVCategoryListRsp
import com.dallevex.nftv.protocol.GetNFTVConfMatchTabThemeReq
import com.dallevex.nftv.protocol.GetNFTVConfMatchTabThemeRsp
import com.dallevex.nftv.protocol.GetNFTVLiveInfoByUidReq
import com.dallevex.nftv.protocol.GetNFTVLiveInfoByUidRsp
import com.dallevex.nftv.protocol.GetNFTVLiveListReq
import com.dallevex.nftv.protocol.GetNFTVLiveListRsp
import com.dallevex.nftv.protocol.GetNFTVLiveWatermarkReq
import com.dallevex.nftv.protocol.GetNFTVLiveWatermarkRsp
import com.dallevex.nftv.protocol.GetNFTVLivingStatusReq
import com.dallevex.nftv.protocol.GetNFTVLivingStatusRsp
import com.dallevex.nftv.protocol.GetNFTVMainTabItemReq
import com.dallevex.nftv.protocol.GetNFTVMainTabItemRsp
import com.dallevex.nftv.protocol.GetNFTVMainTabThemeReq
import com.dallevex.nftv.protocol.GetNFTVMainTabThemeRsp
import com.dallevex.nftv.protocol.GetNFTVProgramListReq
import com.dallevex.nftv.protocol.GetNFTVProgramListRsp
import com.dallevex.nftv.protocol.GetNFTVRecommendLiveListReq
import com.dallevex.nftv.protocol.GetNFTVRecommendVideoListReq
import com.dallevex.nftv.protocol.GetNFTVRecommendedVideoListReq
import com.dallevex.nftv.protocol.GetNFTVRecommendedVideoListRsp
import com.dallevex.nftv.protocol.GetNFTVSubscribeGuessULikeReq
import com.dallevex.nftv.protocol.GetNFTVSubscribeGuessULikeRsp
import com.dallevex.nftv.protocol.GetNFTVSubscribeOfflineListReq
import com.dallevex.nftv.protocol.GetNFTVSubscribeOfflineListRsp
import com.dallevex.nftv.protocol.GetNFTVSubscribeUserListReq
import com.dallevex.nftv.protocol.GetNFTVSubscribeUserListRsp
import com.dallevex.nftv.protocol.GetNFTVTVStationListReq
import com.dallevex.nftv.protocol.GetNFTVTVStationListRsp
import com.dallevex.nftv.protocol.GetNFTVVideoAuditReq
import com.dallevex.nftv.protocol.GetNFTVVideoAuditRsp
import com.dallevex.nftv.protocol.GetNFTVVideoTabItemReq
import com.dallevex.nftv.protocol.GetNFTVVideoTabItemRsp
import com.dallevex.nftv.protocol.GetNFTVVideoTabThemeReq
import com.dallevex.nftv.protocol.GetNFTVVideoTabThemeRsp
import com.dallevex.nftv.protocol.GetNFTVVideoWatermarkReq
import com.dallevex.nftv.protocol.GetNFTVVideoWatermarkRsp
import com.dallevex.nftv.protocol.GetUserHDAvatarReq
import com.dallevex.nftv.protocol.GetUserHDAvatarRsp
import com.dallevex.nftv.protocol.GetUserProfileBatchReq
import com.dallevex.nftv.protocol.GetUserProfileBatchRsp
import com.dallevex.nftv.protocol.GetUserProfileReq
import com.dallevex.nftv.protocol.GetUserProfileRsp
import com.dallevex.nftv.protocol.NFTVRecVideoFilter
import com.dallevex.nftv.protocol.NFTVYouthRecListReq
import com.dallevex.nftv.protocol.NFTVYouthRecListRsp
import com.dallevex.nftv.protocol.PresenterActivityReq
import com.dallevex.nftv.protocol.PresenterActivityRsp
import com.dallevex.nftv.wup.KiwiCallbackWupFunction
import com.dallevex.nftv.wup.WupConstants
import com.dallevex.nftv.wup.WupHelper

import java.util.ArrayList

/**
 * Req is the struct handed to the superclass constructor and reached by subclasses as the
 * inherited request. Rsp is the type that getRspProxy must return as a fresh instance. Overriding
 * getServantName here means no subclass repeats the servant name, and a subclass only has to
 * choose the function name and fill its request.
 */
abstract class NFTVUiWupFunction<Req : JceStruct, Rsp : JceStruct>(req: Req) : KiwiCallbackWupFunction<Req, Rsp>(req), WupConstants.NFTVUi {
    override fun getServantName(): String {
        return "nftvui"
    }

    /**
     * Fetches living info for the stream identified by pid. delayStream does not reach the request
     * at all. It only chooses which remote function receives the same request and response types.
     */
    open class GetNFTVLivingInfo(pid: Long, private val delayStream: Boolean) : NFTVUiWupFunction<GetNFTVLivingInfoReq, GetNFTVLivingInfoRsp>(GetNFTVLivingInfoReq()) {
        init {
            request.tId = WupHelper.getUserId()
            request.lPid = pid
        }

        override fun getRspProxy(): GetNFTVLivingInfoRsp =
            GetNFTVLivingInfoRsp()

        /**
         * With delayStream = true the call goes to "getNFTVLivingInfo", and with false it goes to
         * "getNFTVLivingInfoFromApp". Both decode into GetNFTVLivingInfoRsp, so the caller's
         * response handling is the same either way.
         */
        override fun getFuncName(): String = if (delayStream) "getNFTVLivingInfo" else "getNFTVLivingInfoFromApp"

        /**
         * Returns true for the inherited needPrintEntity hook; GetNFTVLivingStatus is the only
         * other class here that overrides it.
         */
        override fun needPrintEntity(): Boolean {
            return true
        }
    }

    /**
     * Takes a request the caller has already built and adds nothing to it. Unlike most classes
     * here, it stamps no user id, so the caller must set tId and the uid list before passing the
     * request in.
     */
    open class GetLiveInfoListsByUids(req: GetNFTVLiveInfoByUidReq) : NFTVUiWupFunction<GetNFTVLiveInfoByUidReq, GetNFTVLiveInfoByUidRsp>(req) {
        override fun getRspProxy(): GetNFTVLiveInfoByUidRsp = GetNFTVLiveInfoByUidRsp()


        override fun getFuncName(): String = "getNFTVLiveInfoListsByUids"

    }

    /**
     * Looks up one user's profile by uid. It is the only class in this group that overrides the
     * retry limit.
     */
    open class GetUserProFile(uid: Long) : NFTVUiWupFunction<GetUserProfileReq, GetUserProfileRsp>(GetUserProfileReq()) {
        override fun getRspProxy(): GetUserProfileRsp = GetUserProfileRsp()

        init {
            request.tId = WupHelper.getUserId()
            request.lUid = uid
        }

        override fun getFuncName(): String {
            return "getUserProfile"
        }

        /**
         * Allows up to 3 retries for this call. Every other class keeps whatever limit the base
         * class defines.
         */
        override fun getMaxRetryTimes(): Int {
            return 3
        }
    }

    /**
     * The presenter's uid is written into the request's lUid field, the same field the profile and
     * avatar lookups use for their uid.
     */
    open class GetPresenterActivity(presenterUid: Long) : NFTVUiWupFunction<PresenterActivityReq, PresenterActivityRsp>(PresenterActivityReq()) {

        init {
            request.tId = WupHelper.getUserId()
            request.lUid = presenterUid
        }

        override fun getRspProxy(): PresenterActivityRsp {
            return PresenterActivityRsp()
        }

        override fun getFuncName(): String {
            return "getPresenterActivity"
        }
    }

    /**
     * vUid gets its own ArrayList copy of uidList, an empty one for a null list. Changes the caller
     * makes to its list afterwards do not alter this request.
     */
    open class GetUserProfileBatch(uidList: List<Long>?) : NFTVUiWupFunction<GetUserProfileBatchReq, GetUserProfileBatchRsp>(GetUserProfileBatchReq()) {
        override fun getRspProxy(): GetUserProfileBatchRsp = GetUserProfileBatchRsp()

        init {
            request.vUid = ArrayList<Long>(uidList.orEmpty())
            request.tId = WupHelper.getUserId()
        }

        override fun getFuncName(): String {
            return "getUserProfileBatch"
        }
    }

    /**
     * Requests the high-definition avatar for uid, stamping the current user id alongside it.
     */
    open class GetUserHDAvatar(uid: Long) : NFTVUiWupFunction<GetUserHDAvatarReq, GetUserHDAvatarRsp>(GetUserHDAvatarReq()) {
        override fun getRspProxy(): GetUserHDAvatarRsp = GetUserHDAvatarRsp()

        init {
            request.tId = WupHelper.getUserId()
            request.lUid = uid
        }

        override fun getFuncName(): String {
            return "getUserHDAvatar"
        }
    }

    /**
     * index becomes iPageIndex, so each page of the live list is a separate object built with its
     * own index.
     */
    open class GetNFTVLiveList(index: Int) : NFTVUiWupFunction<GetNFTVLiveListReq, GetNFTVLiveListRsp>(GetNFTVLiveListReq()) {
        init {
            request.tId = WupHelper.getUserId()
            request.iPageIndex = index
        }

        override fun getRspProxy(): GetNFTVLiveListRsp {
            return GetNFTVLiveListRsp()
        }

        override fun getFuncName(): String {
            return "getNFTVLiveList"
        }
    }

    /**
     * The request type differs from GetNFTVLiveList, but the response type is the same
     * GetNFTVLiveListRsp. Callers can therefore parse the live list and the recommendations for
     * pid with the same code.
     */
    open class GetNFTVRecommendLiveList(pid: Long) : NFTVUiWupFunction<GetNFTVRecommendLiveListReq, GetNFTVLiveListRsp>(GetNFTVRecommendLiveListReq()) {
        init {
            request.tId = WupHelper.getUserId()
            request.lPid = pid
        }

        override fun getRspProxy(): GetNFTVLiveListRsp {
            return GetNFTVLiveListRsp()
        }

        override fun getFuncName(): String {
            return "getNFTVRecommendLiveList"
        }
    }

    /**
     * Sends the current video id, the pid and an entry type together. The response is
     * GetNFTVRecommendedVideoListRsp, the same type GetNFTVPresenterVideoList decodes, even though
     * the request structs differ.
     */
    open class GetNFTVRecommendVideoList(vid: Long, pid: Long, entryType: Int) : NFTVUiWupFunction<GetNFTVRecommendVideoListReq, GetNFTVRecommendedVideoListRsp>(GetNFTVRecommendVideoListReq()) {
        init {
            request.tId = WupHelper.getUserId()
            request.lVid = vid
            request.lPid = pid
            request.iEntryType = entryType
        }

        override fun getRspProxy(): GetNFTVRecommendedVideoListRsp {
            return GetNFTVRecommendedVideoListRsp()
        }

        override fun getFuncName(): String {
            return "getNFTVRecommendVideoList"
        }
    }


    /**
     * enterLiveTime is stored as an Int in iEntryTs next to pid and the user id. The setTId and
     * setLPid calls assign the same way property syntax does elsewhere in this file.
     */
    open class GetNFTVLivingStatus(pid: Long, enterLiveTime: Int) : NFTVUiWupFunction<GetNFTVLivingStatusReq, GetNFTVLivingStatusRsp>(GetNFTVLivingStatusReq()) {
        init {
            request.iEntryTs = enterLiveTime
            request.setTId(WupHelper.getUserId())
            request.setLPid(pid)
        }

        override fun getRspProxy(): GetNFTVLivingStatusRsp = GetNFTVLivingStatusRsp()

        override fun getFuncName(): String = "getNFTVLivingStatus"

        override fun needPrintEntity(): Boolean {
            return true
        }
    }

    /**
     * Despite its name, this class calls "getNFTVMainTabTheme" with a main-tab theme request.
     * tabId picks the tab, index the page, and deviceInfo is passed through unchanged.
     * GetNFTVConfMatchTabTheme fills the same four fields.
     */
    open class GetNFTVHomePageList(tabId: String, index: Int, deviceInfo: String) : NFTVUiWupFunction<GetNFTVMainTabThemeReq, GetNFTVMainTabThemeRsp>(GetNFTVMainTabThemeReq()) {
        init {
            request.sTabId = tabId
            request.tId = WupHelper.getUserId()
            request.iIndex = index
            request.sDeviceInfo = deviceInfo
        }

        override fun getRspProxy(): GetNFTVMainTabThemeRsp {
            return GetNFTVMainTabThemeRsp()
        }

        override fun getFuncName(): String {
            return "getNFTVMainTabTheme"
        }
    }

    /**
     * Asks for the watermark of the video vid, alongside the current user id.
     */
    open class GetNFTVVideoWatermark(vid: Long) : NFTVUiWupFunction<GetNFTVVideoWatermarkReq, GetNFTVVideoWatermarkRsp>(GetNFTVVideoWatermarkReq()) {
        init {
            request.lVid = vid
            request.tId = WupHelper.getUserId()
        }

        override fun getRspProxy(): GetNFTVVideoWatermarkRsp {
            return GetNFTVVideoWatermarkRsp()
        }

        override fun getFuncName(): String {
            return "getNFTVVideoWatermark"
        }
    }

    /**
     * Lists a presenter's videos through the general recommended-video function. The uid goes into
     * a filter rather than into a top-level field.
     */
    open class GetNFTVPresenterVideoList(pageNumber: Int, uid: Long) : NFTVUiWupFunction<GetNFTVRecommendedVideoListReq, GetNFTVRecommendedVideoListRsp>(GetNFTVRecommendedVideoListReq()) {

        init {
            request.setTId(WupHelper.getUserId())
            request.iPageIndex = pageNumber
            // A new filter must be assigned before its lUid is written on the next line. Reversing
            // the two lines would write the uid into whatever filter the request held before.
            // Here, the request ends up with a filter created for this call.
            request.tFilter = NFTVRecVideoFilter()
            request.tFilter.lUid = uid
        }

        override fun getRspProxy(): GetNFTVRecommendedVideoListRsp {
            return GetNFTVRecommendedVideoListRsp()
        }

        override fun getFuncName(): String {
            return "getNFTVRecommendedVideoList"
        }
    }

    /**
     * Fetches app-side info for the video vid, with only the user id and vid set.
     */
    open class GetNFTVAppVideoInfo(vid: Long) : NFTVUiWupFunction<GetNFTVAppVideoInfoReq, GetNFTVAppVideoInfoRsp>(GetNFTVAppVideoInfoReq()) {

        init {
            request.setTId(WupHelper.getUserId())
            request.lVid = vid
        }

        override fun getRspProxy(): GetNFTVAppVideoInfoRsp {
            return GetNFTVAppVideoInfoRsp()
        }

        override fun getFuncName(): String {
            return "getNFTVAppVideoInfo"
        }

    }

    /**
     * Takes no arguments, so every instance sends only the current user id.
     */
    open class GetNFTVMainTabItem : NFTVUiWupFunction<GetNFTVMainTabItemReq, GetNFTVMainTabItemRsp>(GetNFTVMainTabItemReq()) {

        init {
            request.setTId(WupHelper.getUserId())
        }

        override fun getRspProxy(): GetNFTVMainTabItemRsp {
            return GetNFTVMainTabItemRsp()
        }

        override fun getFuncName(): String {
            return "getNFTVMainTabItem"
        }

    }

    /**
     * Asks for the live-stream watermark of pid, the counterpart to GetNFTVVideoWatermark for
     * videos.
     */
    open class GetNFTVLiveWatermark(pid: Long) : NFTVUiWupFunction<GetNFTVLiveWatermarkReq, GetNFTVLiveWatermarkRsp>(GetNFTVLiveWatermarkReq()) {

        init {
            request.lPid = pid
            request.tId = WupHelper.getUserId()
        }

        override fun getRspProxy(): GetNFTVLiveWatermarkRsp {
            return GetNFTVLiveWatermarkRsp()
        }

        override fun getFuncName(): String {
            return "getNFTVLiveWatermark"
        }
    }

    /**
     * Takes no arguments, so every instance sends only the current user id, like
     * GetNFTVMainTabItem does for the main tabs.
     */
    open class GetNFTVVideoTabItem : NFTVUiWupFunction<GetNFTVVideoTabItemReq, GetNFTVVideoTabItemRsp>(GetNFTVVideoTabItemReq()) {

        init {
            request.tId = WupHelper.getUserId()
        }

        override fun getRspProxy(): GetNFTVVideoTabItemRsp {
            return GetNFTVVideoTabItemRsp()
        }

        override fun getFuncName(): String {
            return "getNFTVVideoTabItem"
        }
    }

    /**
     * page is stored in iIndex and tabId in sTabId. Unlike the main-tab and match-tab calls, no
     * device info is sent.
     */
    open class GetNFTVVideoTabTheme(tabId: String, page : Int) : NFTVUiWupFunction<GetNFTVVideoTabThemeReq, GetNFTVVideoTabThemeRsp>(GetNFTVVideoTabThemeReq()) {

        init {
            request.tId = WupHelper.getUserId()
            request.iIndex = page
            request.sTabId = tabId

        }

        override fun getRspProxy(): GetNFTVVideoTabThemeRsp {
            return GetNFTVVideoTabThemeRsp()
        }

        override fun getFuncName(): String {
            return "getNFTVVideoTabTheme"
        }
    }

    /**
     * localUid is written to vUid as the caller passed it, and no copy is made here, unlike
     * GetUserProfileBatch. uid goes separately into lUid.
     */
    open class GetSubscribeList(localUid : ArrayList<Long>, uid: Long) : NFTVUiWupFunction<GetNFTVSubscribeUserListReq, GetNFTVSubscribeUserListRsp>(GetNFTVSubscribeUserListReq()) {

        init {
            request.tId = WupHelper.getUserId()
            request.lUid = uid
            request.vUid = localUid
        }

        override fun getRspProxy(): GetNFTVSubscribeUserListRsp {
            return GetNFTVSubscribeUserListRsp()
        }

        override fun getFuncName(): String {
            return "getNFTVSubscribeUserList"
        }
    }

    /**
     * Queries the audit state of the video vid for the current user.
     */
    open class GetNFTVVideoAudit(vid: Long) : NFTVUiWupFunction<GetNFTVVideoAuditReq, GetNFTVVideoAuditRsp>(GetNFTVVideoAuditReq()) {
        init {
            request.tId = WupHelper.getUserId()
            request.lVid = vid
        }

        override fun getRspProxy(): GetNFTVVideoAuditRsp {
            return GetNFTVVideoAuditRsp()
        }

        override fun getFuncName(): String {
            return "getNFTVVideoAudit"
        }
    }

    /**
     * Fills the same tab id, user id, index and device info fields as GetNFTVHomePageList, but
     * calls the match-tab theme function with its own request and response types.
     */
    open class GetNFTVConfMatchTabTheme(tabId: String, index: Int, deviceInfo: String) : NFTVUiWupFunction<GetNFTVConfMatchTabThemeReq, GetNFTVConfMatchTabThemeRsp>(GetNFTVConfMatchTabThemeReq()) {
        init {
            request.sTabId = tabId
            request.tId = WupHelper.getUserId()
            request.iIndex = index
            request.sDeviceInfo = deviceInfo
        }

        override fun getRspProxy(): GetNFTVConfMatchTabThemeRsp {
            return GetNFTVConfMatchTabThemeRsp()
        }

        override fun getFuncName(): String {
            return "getNFTVConfMatchTabTheme"
        }
    }

    /**
     * Only the device info and the user id are sent. The category list has no paging index here.
     */
    open class GetNFTVCategoryList(deviceInfo: String) : NFTVUiWupFunction<GetNFTVCategoryListReq, GetNFTVCategoryListRsp>(GetNFTVCategoryListReq()) {
        init {
            request.tId = WupHelper.getUserId()
            request.sDeviceInfo = deviceInfo
        }

        override fun getRspProxy(): GetNFTVCategoryListRsp {
            return GetNFTVCategoryListRsp()
        }

        override fun getFuncName(): String {
            return "getNFTVCategoryList"
        }
    }

    /**
     * Like GetLiveInfoListsByUids, this class takes a caller-built request and fills no fields.
     * Whatever the caller left unset is sent as the struct's defaults.
     */
    open class GetNFTVSubscribeGuessULike(request: GetNFTVSubscribeGuessULikeReq) : NFTVUiWupFunction<GetNFTVSubscribeGuessULikeReq, GetNFTVSubscribeGuessULikeRsp>(request) {
        override fun getRspProxy(): GetNFTVSubscribeGuessULikeRsp = GetNFTVSubscribeGuessULikeRsp()

        override fun getFuncName(): String {
            return "getNFTVSubscribeGuessULike"
        }
    }

    /**
     * The only class building its own request without stamping tId. The request carries just the
     * offline uid list as given.
     */
    open class GetNFTVSubscribeOfflineList(offlineUidList: ArrayList<Long>) : NFTVUiWupFunction<GetNFTVSubscribeOfflineListReq, GetNFTVSubscribeOfflineListRsp>(GetNFTVSubscribeOfflineListReq()) {

        init {
            request.vOffLineUids = offlineUidList
        }

        override fun getRspProxy(): GetNFTVSubscribeOfflineListRsp {
            return GetNFTVSubscribeOfflineListRsp()
        }

        override fun getFuncName(): String {
            return "getNFTVSubscribeOfflineList"
        }
    }


    /**
     * Unlike the other tab-theme calls, the device info is not taken from the caller. sDeviceInfo
     * is always set to the empty string.
     */
    open class GetNFTVStationSubList(tabId: String, index: Int) : NFTVUiWupFunction<GetNFTVTVStationListReq, GetNFTVTVStationListRsp>(GetNFTVTVStationListReq()) {
        init {
            request.sTabId = tabId
            request.tId = WupHelper.getUserId()
            request.iIndex = index
            request.sDeviceInfo = ""
        }

        override fun getRspProxy(): GetNFTVTVStationListRsp = GetNFTVTVStationListRsp()

        override fun getFuncName(): String {
            return "getNFTVTVStationList"
        }
    }


    /**
     * Fetches the program list for the stream pid, with the user id attached.
     */
    open class GetNFTVLiveProgramList(pid: Long) : NFTVUiWupFunction<GetNFTVProgramListReq, GetNFTVProgramListRsp>(GetNFTVProgramListReq()) {
        init {
            request.tId = WupHelper.getUserId()
            request.lPid = pid
        }

        override fun getRspProxy(): GetNFTVProgramListRsp {
            return GetNFTVProgramListRsp()
        }

        override fun getFuncName(): String {
            return "getNFTVProgramList"
        }
    }

    /**
     * requestContext is stored in vContext exactly as given, null included. The remote function is
     * "getYouthRecListByGame", whose name differs from this class name.
     */
    open class GetNFTVTeenagerHomeList(requestContext: ByteArray?) : NFTVUiWupFunction<NFTVYouthRecListReq, NFTVYouthRecListRsp>(NFTVYouthRecListReq()) {
        init {
            request.tId = WupHelper.getUserId()
            request.vContext = requestContext
        }

        override fun getRspProxy(): NFTVYouthRecListRsp = NFTVYouthRecListRsp()

        override fun getFuncName(): String {
            return "getYouthRecListByGame"
        }
    }

}
