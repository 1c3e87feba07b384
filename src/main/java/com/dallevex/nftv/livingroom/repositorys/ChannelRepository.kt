/*
 * Keeps one shared, observable view of the current live channel: the presenter's profile,
 * begin-live notice, schedule text, current presenter uid and the presenter's video list. onCreate
 * binds two live-info callbacks, then calls register and resetStateCheck. Living-status events
 * start or stop a poll that asks the server whether the channel is still live, and it ends the
 * live once the server reports it over. unregister and onDestroy undo this and clear every
 * LiveData. The LiveData fields set with .value must be written on the main thread, while the
 * video-list results are posted.
 */
package com.dallevex.nftv.livingroom.repositorys

import android.arch.lifecycle.MutableLiveData
import com.duowan.HUYA.BeginLiveNotice
import com.duowan.HUYA.UserProfile
import com.duowan.ark.ArkUtils
import com.duowan.ark.bind.ViewBinder
import com.duowan.ark.util.thread.KHandlerThread
import com.dallevex.mtp.data.exception.DataException
import com.dallevex.mtp.logwrapper.KLog
import com.dallevex.nftv.live.LiveEvent
import com.dallevex.nftv.live.status.LivingStatus
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfoModule
import com.dallevex.nftv.player.live.api.liveinfo.LiveChannelEvent
import com.dallevex.nftv.protocol.GetNFTVLivingStatusRsp
import com.dallevex.nftv.protocol.GetPresenterLiveScheduleInfoRsp
import com.dallevex.nftv.protocol.VideoInfo
import com.dallevex.nftv.report.api.videoquality.IVideoQualityReport
import com.dallevex.nftv.room.api.INFTVLiveModule
import com.dallevex.nftv.util.lang.utils.TaskExecutor
import com.dallevex.nftv.video.api.IVideoModule
import com.dallevex.nftv.wup.nftvui.NFTVUiWupFunction
import com.dallevex.nftv.wup.presenterui.PresenterUiWupFunction
import com.dallevex.oak.componentkit.service.ServiceCenter
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

/**
 * Process-wide singleton with a private constructor, reached only through getInstance, so every
 * caller observes the same LiveData.
 */
class ChannelRepository private constructor() {
    private val mPresenterInfo = MutableLiveData<UserProfile>()
    private val mBeginLiveNotice = MutableLiveData<BeginLiveNotice>()
    val scheduleInfo = MutableLiveData<String>()
    //当前播放的对象id
    private val mChannelPid = MutableLiveData<Long>().apply { value = 0L }
    //当前主播的视频列表
    private val mVideoList = MutableLiveData<VideoListData>()

    /**
     * 进入直播间的时间戳 second
     */
    private var mEnterLiveTime: Int = 0

    val presenterInfo: MutableLiveData<UserProfile> get() = mPresenterInfo

    val beginLiveNotice: MutableLiveData<BeginLiveNotice> get() = mBeginLiveNotice

    val channelPid: MutableLiveData<Long> get() = mChannelPid

    val videoList: MutableLiveData<VideoListData> get() = mVideoList

    fun onCreate() {
        // A null presenter info clears both the profile and the notice, so observers never keep
        // the previous presenter's data.
        ServiceCenter.getService(ILiveInfoModule::class.java).bindPresenterLivingInfo(this, object : ViewBinder<ChannelRepository, LiveChannelEvent.PresenterInfo>() {
            override fun bindView(view: ChannelRepository, presenterInfo: LiveChannelEvent.PresenterInfo?): Boolean {
                if (presenterInfo != null) {
                    mPresenterInfo.value = presenterInfo.userProfile
                    mBeginLiveNotice.value = presenterInfo.notice
                } else {
                    mPresenterInfo.value = null
                    mBeginLiveNotice.value = null
                }
                return false
            }
        })

        // The channel pid is updated first. A live channel then gets a recommendation request, and
        // a channel that is not live gets a schedule refresh instead.
        ServiceCenter.getService(ILiveInfoModule::class.java).bindingOnLiveInfoChange(this, object : ViewBinder<ChannelRepository, LiveChannelEvent.OnLiveInfoChange>() {
            override fun bindView(view: ChannelRepository, onLiveInfoChange: LiveChannelEvent.OnLiveInfoChange?): Boolean {
                onLiveInfoChange?.let { liveInfoChange ->
                    updateChannelPid(liveInfoChange.liveInfo.presenterUid)
                    if (liveInfoChange.liveInfo.isBeginLiving) {
                        // Removes any pending recommendation task, so only the latest presenter's
                        // request can still fire.
                        recommendLiveListTask?.let { TaskExecutor.removeCallbacks(it) }
                        recommendLiveListTask = Runnable{
                            ServiceCenter.getService(INFTVLiveModule::class.java).requestPresenterRecommendLiveList(liveInfoChange.liveInfo.presenterUid, true)
                        }
                        val videoQualityReport = ServiceCenter.getService(IVideoQualityReport::class.java)
                        val startTime = videoQualityReport.startTime
                        val delta = System.currentTimeMillis() - startTime
                        // Example: if video-quality timing started 300 ms ago, delta is 300 and
                        // the request is posted 800 ms later, about 1100 ms after start. If
                        // startTime is 0 or delta is at least 1000, the task runs at once on the
                        // calling thread.
                        if (startTime != 0L && delta < 1000) {
                            TaskExecutor.postDelayed(recommendLiveListTask, 1100 - delta)
                        } else {
                            recommendLiveListTask?.run()
                        }
                    } else {
                       refreshLiveScheduleInfo()
                    }
                }
                return false
            }
        })
        register()
        resetStateCheck()
    }
    /**
     * Kept in a field so later live-info changes and reset can remove it from TaskExecutor.
     */
    private var recommendLiveListTask: Runnable? = null
    fun register() {
        mEnterLiveTime = (System.currentTimeMillis() / 1000).toInt()
        // Takes the presenter uid known at registration time, so the pid is set before any status
        // event arrives.
        updateChannelPid(ServiceCenter.getService(ILiveInfoModule::class.java).liveInfo.presenterUid)
        ArkUtils.register(this)
    }

    fun unregister() {
        ArkUtils.unregister(this)
        // Unsubscribes from events before reset, so no handler can restart the poll while the
        // state is cleared.
        reset()
    }

    /**
     * Also unbinds the two callbacks added in onCreate and clears the live module's room data.
     * Call onCreate again before reuse.
     */
    fun onDestroy() {
        unregister()
        ServiceCenter.getService(ILiveInfoModule::class.java).unbindingPresenterLivingInfo(this)
        ServiceCenter.getService(ILiveInfoModule::class.java).unbindingOnLiveInfoChange(this)
        ServiceCenter.getService(INFTVLiveModule::class.java).clearLivingRoomData()
    }


    fun updateChannelPid(pid: Long) {
        mChannelPid.value = pid
    }

    //start statusCheck timer when video start, else finish timer
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onLivingStatusChanged(statusChanged: LiveEvent.OnLivingStatusChanged) {
        KLog.info(TAG, "onLivingStatusChanged, %s, this = %s", statusChanged.mStatus, statusChanged.mValue)
        // Video_Start restarts the poll. Each listed stop or failure status stops it, and any
        // other status leaves the poll as it is.
        when (statusChanged.mStatus) {
            LivingStatus.Video_Start -> {
                startStateCheck()
            }

            LivingStatus.Video_Stop_Mobile, LivingStatus.Video_Stop_Not_Mobile, LivingStatus.Video_Loading_from_user, LivingStatus.Channel_Failed, LivingStatus.Live_Anchor_Diving, LivingStatus.NetWorkUnavailable, LivingStatus.No_Living, LivingStatus.Live_Stopped -> {
                resetStateCheck()
            }

            else -> {

            }
        }
    }


    /**
     * Written by the posted check task and by resetStateCheck, and read by the retry runnable on
     * KHandlerThread, so writes must be visible across threads.
     */
    @Volatile
    internal var mGetLivingStateFun: NFTVUiWupFunction.GetNFTVLivingStatus? = null
    private var checkTask: Runnable? = null

    /**
     * Resets first, so at most one check chain exists. The first request goes out only after one
     * interval.
     */
    private fun startStateCheck() {
        resetStateCheck()
        checkTask = Runnable {
            val pid = mChannelPid.value

            // A null or non-positive pid sends nothing and cancels any request still in flight.
            if (pid != null && pid > 0) {
                mGetLivingStateFun = object : NFTVUiWupFunction.GetNFTVLivingStatus(pid, mEnterLiveTime) {
                    override fun onResponse(response: GetNFTVLivingStatusRsp, fromCache: Boolean) {
                        super.onResponse(response, fromCache)
                        // eStatus 0 is treated as the live having ended. The request's own pid is
                        // passed on, so a reply for a channel that has since changed does nothing.
                        if (response.eStatus == 0) {
                            onLivingEndChecked(request.lPid)
                        } else {
                            postNextCheck()
                        }
                    }

                    override fun onError(error: DataException?, fromCache: Boolean) {
                        super.onError(error, fromCache)
                        postNextCheck()
                    }

                    // Re-executes whatever mGetLivingStateFun holds when the delay expires. After
                    // resetStateCheck nulls it, the chain stops.
                    fun postNextCheck() {
                        KHandlerThread.runAsync(Runnable {
                            mGetLivingStateFun?.execute()
                        }, STATE_CHECK_TIME_INTERVAL)
                    }
                }.apply { execute() }
            } else {
                mGetLivingStateFun?.cancel()
                mGetLivingStateFun = null
            }
        }

        // checkTask is posted once. Later checks repeat through postNextCheck, not by reposting
        // this task.
        TaskExecutor.postDelayed(checkTask, STATE_CHECK_TIME_INTERVAL)
    }

    /**
     * Removes the pending first check, cancels the current request and nulls the field, so a
     * queued retry finds nothing to run.
     */
    private fun resetStateCheck() {
        checkTask?.let {
            TaskExecutor.removeCallbacks(it)
        }
        mGetLivingStateFun?.cancel()
        mGetLivingStateFun = null
    }

    internal fun onLivingEndChecked(uid: Long) {
        // Acts only when the checked uid still matches the current channel, then stops polling
        // after ending the live.
        if (mChannelPid.value?.equals(uid) == true) {
            ServiceCenter.getService(ILiveInfoModule::class.java).endLive()
            resetStateCheck()
        }
    }



    /**
     * 请求主播的视频列表
     * @param liveStop true，直播停止, false，未开播
     */
    fun requestPresenterVideoList(liveStop: Boolean) {
        KLog.info(TAG, "requestPresenterVideoList1:%s=====", liveStop)
        // false maps to OFFLINE (1) and true maps to LIVE_STOP (0).
        requestPresenterVideoListReal(if (!liveStop) VideoListData.OFFLINE else VideoListData.LIVE_STOP)
    }

    /**
     * 请求主播的视频列表
     * @param liveType 直播状态
     */
    fun requestPresenterVideoList(liveType: Int) {
        KLog.info(TAG, "====requestPresenterVideoList2:%s=====", liveType)
        requestPresenterVideoListReal(liveType)
    }

    private fun requestPresenterVideoListReal(liveType: Int) {
        // A stopped live sends no request. It posts an empty list marked successful, with hasMore
        // false.
        if (liveType == VideoListData.LIVE_STOP) {
            mVideoList.postValue(VideoListData(false, true, ArrayList(), liveType))
            return
        }
        val presenterId = ServiceCenter.getService(ILiveInfoModule::class.java).liveInfo.presenterUid
        // Skips the request when the last successful list already belongs to this presenter,
        // judged by the first video's lUid. An empty or failed list is requested again.
        if (mVideoList.value?.isSuccess == true) {
            mVideoList.value?.videoList?.let {
                if (it.isNotEmpty() && it[0]?.lUid == presenterId) {
                    KLog.info("NoLivingView", "=====refreshView, but has request video list=====")
                    return
                }
            }
        }

        // Clears the previous list first, so observers see no stale videos while the request is
        // pending.
        mVideoList.postValue(null)
        ServiceCenter.getService(IVideoModule::class.java).requestPresenterVideoListInNoLivingView(presenterId, 0) { event ->
            KLog.info(TAG, "====requestPresenterVideoListReal, presenterId=%s, liveType=%s=====", presenterId, liveType)
            var hasMore = false
            var videos = ArrayList<VideoInfo>()
            if (event.rsp != null) {
                // More pages are reported only when the server sets isMore to 1 and the page holds
                // at least 4 videos. For example, isMore 1 with 3 videos gives false.
                if (event.rsp.isMore == 1) {
                    hasMore = hasMore(event)
                }
                // A null response or a null video array yields an empty list. Success still comes
                // from event.success.
                videos = event.rsp.vVideos ?: ArrayList()
            }
            mVideoList.postValue(VideoListData(hasMore, event.success, videos, liveType))
        }
    }

    private fun hasMore(event: IVideoModule.PresenterVideoListEvent): Boolean {
        // The Elvis operator binds tighter than >=, so a null list counts as size 0 and gives
        // false.
        return event.rsp?.vVideos?.size ?: 0 >= 4
    }


    private fun refreshLiveScheduleInfo() {
        val presenterId = ServiceCenter.getService(ILiveInfoModule::class.java).liveInfo.presenterUid
        object : PresenterUiWupFunction.getPresenterLiveScheduleInfo(presenterId) {
            override fun onResponse(response: GetPresenterLiveScheduleInfoRsp?, fromCache: Boolean) {
                super.onResponse(response, fromCache)
                // Drops the reply if the presenter changed while the request was in flight.
                if (ServiceCenter.getService(ILiveInfoModule::class.java)
                        .liveInfo.presenterUid != presenterId) {
                    return
                }
                response?.let {
                    scheduleInfo.postValue(it.sMessage)
                }
            }
        }.execute()
    }


    /**
     * Uses setValue, so it must run on the main thread. It also stops the status poll and any
     * pending recommendation request.
     */
    private fun reset() {
        mPresenterInfo.value = null
        mChannelPid.value = 0L
        mBeginLiveNotice.value = null
        scheduleInfo.value = null
        mVideoList.value = null
        resetStateCheck()
        recommendLiveListTask?.let { TaskExecutor.removeCallbacks(it) }
    }

    companion object {
        private const val TAG = "ChannelRepository"
        /**
         * Used both as the delay before the first status check and as the gap between retries.
         */
        const val STATE_CHECK_TIME_INTERVAL = 10000L // 10s
        @Volatile
        private var  instance: ChannelRepository?=null
        @JvmStatic
        fun getInstance(): ChannelRepository {
            // Double-checked locking on the volatile instance creates the singleton once, even
            // when first calls race.
            return instance ?: synchronized(this) {
                instance ?: ChannelRepository().also {
                    instance = it
                }
            }
        }
    }
}
