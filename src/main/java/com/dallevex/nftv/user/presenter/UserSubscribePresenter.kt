/*
 * Builds the subscription page data from a subscribe-list event and finishes it with one or two
 * network requests before handing it to the callback. doQuery asks ISubscribeModule for the list,
 * and the result arrives later through the event bus in onSubscribeList, so init must register the
 * presenter first and release unregisters it. Live entries are grouped into mPageData at once.
 * Then the offline-video request runs, together with a guess-you-like request for a remote list
 * that has no tips. mCounter is the handoff flag between these paths: the offline-video response
 * reports the page only if the flag was already true when it swaps true in.
 */
package com.dallevex.nftv.user.presenter

import android.text.TextUtils
import android.view.View

import com.duowan.ark.ArkUtils
import com.duowan.ark.app.BaseApp
import com.dallevex.mtp.data.exception.DataException
import com.dallevex.mtp.logwrapper.KLog
import com.dallevex.mtp.utils.FP
import com.dallevex.nftv.common.util.PUtil
import com.dallevex.nftv.history.ILiveHistoryModule
import com.dallevex.nftv.home.R
import com.dallevex.nftv.home.main.recommend.model.LivingSubscribeItem
import com.dallevex.nftv.home.main.recommend.model.NoLivingSubscribeItem
import com.dallevex.nftv.login.api.ILoginModule
import com.dallevex.nftv.ops.api.IDynamicConfigModule
import com.dallevex.nftv.protocol.GetNFTVSubscribeGuessULikeReq
import com.dallevex.nftv.protocol.GetNFTVSubscribeOfflineListRsp
import com.dallevex.nftv.protocol.TVListItem
import com.dallevex.nftv.subscribe.api.ISubscribeModule
import com.dallevex.nftv.subscribe.api.SubscribeEvent
import com.dallevex.nftv.subscribe.api.SubscribedAnchorEntity
import com.dallevex.nftv.user.subscribe.entity.SubscribePageData
import com.dallevex.nftv.util.module.DataCallback
import com.dallevex.nftv.wup.WupHelper
import com.dallevex.nftv.wup.nftvui.NFTVUiWupFunction
import com.dallevex.oak.componentkit.service.ServiceCenter
import com.hyex.collections.ListEx

import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * callback receives success and data: success with null data means an empty subscription list, and
 * failure always carries null; mListener is attached to every built item.
 */
class UserSubscribePresenter(val callback: DataCallback<SubscribePageData>,
                             val mListener: View.OnClickListener) {

    companion object {
        private val TAG = "UserSubscribePresenter"
    }

    /**
     * Read once at construction and used only as the default when the dynamic config has no
     * subscribe_page_limit_tips value.
     */
    private val mPageTips = BaseApp.gContext.resources.getString(R.string.subscribe_page_limit_tips)
    val mPageData = SubscribePageData() // 最终的数据处理和数量
    /**
     * A flag, not a count: true lets the offline-video response deliver the page at once, and
     * false means that response only sets it and does not call back.
     */
    val mCounter = AtomicBoolean(false) // 心跳次数，主要用用于订阅页请求猜你喜欢和非直播接口同步，两个请求都结束了，再触发渲染


    fun init() {
        ArkUtils.register(this)
    }

    fun release() {
        ArkUtils.unregister(this)
    }

    fun doQuery() {
        // Cleared before each query so a flag left true by an earlier round cannot let a new
        // response report early.
        mCounter.set(false)
        querySubscribeList()
    }

    private fun querySubscribeList() {
        ServiceCenter.getService(ISubscribeModule::class.java).getUserSubscribeToList()
    }

    /**
     * PostThread delivers the event on the thread that posted it; the method does no thread
     * switching itself.
     */
    @Subscribe(threadMode = ThreadMode.PostThread)
    fun onSubscribeList(event: SubscribeEvent.UserSubscribeListEvent) {
        // Cleared first so live items, tips and offline items from a previous event never mix into
        // this one.
        mPageData.reset()
        if (event.isSuccess && event.entity != null) {
            // Both lists empty counts as success with null data, and no further request is made.
            if (FP.empty(event.entity.livingList) && FP.empty(event.entity.unLiveList)) {
                callback.onDataResult(true, null)
                return
            }
            KLog.info(TAG, "onSubscribeList result: living size:" + FP.size(event.entity.livingList) +
                    ", unLiving size:" + FP.size(event.entity.unLiveList))
            // 直播的数据处理
            val livingList = event.entity.livingList
            buildLiveList(livingList)

            // 本地的订阅列表，不请求猜你喜欢
            if (event.entity.isLocal) {
                // A local list never triggers guess-you-like, so the flag is set true and the
                // offline-video response alone completes the page.
                mCounter.set(true)
                if (PUtil.isNightDeep() && FP.size(event.entity.livingList) <= 0) {
                    mPageData.mPageLimitTips = ServiceCenter.getService(IDynamicConfigModule::class.java).
                            getString("subscribe_page_limit_tips", mPageTips)
                }
            } else {
                mPageData.mPageLimitTips = event.entity.mPageTips
                if (FP.empty(mPageData.mPageLimitTips)) {
                    // 没有预期内容，则拉取一个猜你喜欢
                    mCounter.set(false)
                    requestGuessLike()
                } else {
                    // 猜你喜欢将游标初始化为1，可以直接显示
                    mCounter.set(true)
                }
            }
            // 未直播的数据处理，同时获取视频回放数据
            val unLiveList = event.entity.unLiveList
            // Runs for every non-empty list, including one with only live entries, in which case
            // an empty uid list is sent.
            requestPresenterVideo(unLiveList)
        } else {
            callback.onDataResult(false, null)
        }
    }

    /**
     * Splits livingList into rows of up to four items, skipping null entries and entries whose
     * title and nick are both blank after trimming. itsPosition is the 1-based index of the row's
     * first kept item: with six valid items the rows hold 4 and 2 and get positions 1 and 5. A row
     * whose candidates were all filtered is dropped. The result replaces mLivingList, and the
     * return value is the number of kept items.
     */
    private fun buildLiveList(livingList: MutableList<TVListItem>): Int {
        val size = livingList.size
        var livePosition = 0
        val list = ArrayList<LivingSubscribeItem>()
        var i = 0
        while (i < size) {
            //4条包一个情况分组
            val itemList = ArrayList<TVListItem>()
            val item = LivingSubscribeItem(itemList)
            item.itsPosition = livePosition + 1
            item.setOnClickListener(mListener)
            var count = 0
            while (count < 4 && size > i) {
                // 过滤本地保存的，没有内容的数据
                val dataItem = ListEx.get(livingList, i, null)
                // i advances on every candidate, kept or skipped, so the outer loop always makes
                // progress even when items are filtered out.
                i++
                if (null == dataItem) {
                    continue
                }
                if (TextUtils.isEmpty(dataItem.sTitle.trim()) && TextUtils.isEmpty(dataItem.sNick.trim())) {
                    continue
                }
                count++
                ListEx.add(itemList, dataItem)
                ++livePosition
            }
            if (count > 0) {
                ListEx.add(list, item)
            }
        }
        mPageData.mLivingList = list
        return livePosition
    }

    /*****************   请求猜你喜欢   ******************/
    private fun requestGuessLike() {
        val req = GetNFTVSubscribeGuessULikeReq()
        // The user id is obtained differently for logged-in and anonymous users; either way the
        // request carries both local lists below.
        if (ServiceCenter.getService(ILoginModule::class.java).isLogin) {
            req.tId = WupHelper.getUserId()
        } else {
            req.tId = WupHelper.getUserId(0)
        }

        // 本地订阅列表
        val subscribeCountLimit = 10
        req.vLocalSubscr = ServiceCenter.getService(ISubscribeModule::class.java).getLocalSubscribeUidList(subscribeCountLimit)

        // 用户历史记录
        val historyCountLimit = 10
        // The request is sent only from inside the history callback, so it always includes the
        // history list; if the callback never fires, no guess-you-like request goes out.
        ServiceCenter.getService(ILiveHistoryModule::class.java).getLocalHistoryList(historyCountLimit, ILiveHistoryModule.LocalHistoryCallback { _, allList ->
            // 没有登陆也要带
            req.vHistory = allList
            //请求猜你喜欢
            GuessLikeFunction(this@UserSubscribePresenter, req).execute()
        })
    }

    /**
     * Requests replay data for the non-live anchors by uid. A null response still reports success
     * with whatever mPageData holds, without touching mCounter, and an error reports failure. On
     * success each vList entry becomes a NoLivingSubscribeItem with a 1-based itsPosition.
     */
    private fun requestPresenterVideo(list: MutableList<out SubscribedAnchorEntity>) {
        val offlineUidList = ArrayList<Long>()
        list.forEach {
            ListEx.add(offlineUidList, it.uid)
        }
        object : NFTVUiWupFunction.GetNFTVSubscribeOfflineList(offlineUidList) {
            override fun onResponse(response: GetNFTVSubscribeOfflineListRsp?, fromCache: Boolean) {
                super.onResponse(response, fromCache)
                if (null == response) {
                    callback.onDataResult(true, mPageData)
                    return
                }
                KLog.info(TAG, "requestPresenterVideo result:" + FP.size(response.vList))
                val convert = ArrayList<NoLivingSubscribeItem>()
                response?.vList?.withIndex()?.forEach{
                    convert.add(NoLivingSubscribeItem(it.value).apply {
                        itsPosition = it.index + 1
                        setOnClickListener(mListener)
                    })
                }
                mPageData.mNoLivingList = convert
                mPageData.mModuleLimitTips = response.sModuleTips

                // getAndSet returns the old value: if it was already true the page is reported
                // now, and if it was false the flag is only set and no callback happens here.
                if (mCounter.getAndSet(true)) {
                    callback.onDataResult(true, mPageData)
                }
            }

            override fun onError(error: DataException?, fromCache: Boolean) {
                super.onError(error, fromCache)
                callback.onDataResult(false, null)
            }
        }.execute()
    }
}
