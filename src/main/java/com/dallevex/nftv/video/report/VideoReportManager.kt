/*
 * Reports a viewer's activity on a video to the backend as WUP requests. A click goes out when a
 * video is loaded, and a view goes out when playback starts. A heartbeat follows each view report
 * after a server-chosen interval, a real-play report follows after five seconds, and one end
 * report is sent per view. The nested listener turns player callbacks into a play-state code and
 * decides whether a start opens a new view. mVideoId, mViewId, mHeartBeatTime and
 * mHasReportEndEvent are shared by all requests and callbacks. init must run before player
 * callbacks arrive, and onDestroy stops the timers, sends the end report and unbinds.
 */
package com.dallevex.nftv.video.report

import com.duowan.ark.ArkValue
import com.duowan.ark.app.BaseApp
import com.duowan.ark.bind.ViewBinder
import com.dallevex.mtp.data.exception.DataException
import com.dallevex.mtp.logwrapper.KLog
import com.dallevex.mtp.utils.FP
import com.dallevex.mtp.utils.NetworkUtils
import com.dallevex.nftv.common.util.PUtil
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
import com.dallevex.nftv.protocol.VideoInfo
import com.dallevex.nftv.util.AudioUtil
import com.dallevex.nftv.util.EasyTimer
import com.dallevex.nftv.video.api.IVideoModule
import com.dallevex.nftv.video.api.player.ISimpleVideoPlayer
import com.dallevex.nftv.wup.WupHelper
import com.dallevex.nftv.wup.videoui.VideoUIWupFunction
import com.dallevex.oak.componentkit.service.ServiceCenter
import com.dallevex.security.DeviceFingerprintSDK
import android.text.TextUtils

class VideoReportManager {

    companion object {
        private const val TAG = "VideoReportManager"
        /**
         * Read once when the companion is first initialised and sent as sdid in every request.
         */
        private val DEVICE_ID = DeviceFingerprintSDK.getInstance().getSDID()
        /**
         * Default heartbeat delay in milliseconds, used whenever the server gives no positive
         * heartbeat frequency.
         */
        private const val HEART_BEAT_TIME = 10 * 1000;
        /**
         * Delay in milliseconds after a view report before real play is sent.
         */
        private const val REAL_PLAY_TIME = 5 * 1000;

        /**
         * Play-state codes sent as iState in the heartbeat.
         */
        private const val STATE_OTHER = 0;
        private const val STATE_BUFFER = 1;
        private const val STATE_PLAY = 2;
        private const val STATE_PAUSE = 3;
        private const val STATE_ERROR = 4;
        private const val STATE_END = 5;
    }

    /**
     * Keeps userViewVideoEnd to one send per view; resetData and each current-video view response
     * clear it.
     */
    private var mHasReportEndEvent = false

    private var mVideoId = ""
    /**
     * Server-issued view id; while it is empty no end report is sent.
     */
    private var mViewId = ""
    private var mHeartBeatTime = HEART_BEAT_TIME
    private val mListener: VideoPlayerStateListener = VideoPlayerStateListener(this)
    private var mHeartBeatTimer: EasyTimer = EasyTimer()
    private var mRealPlayTimer: EasyTimer = EasyTimer()

    /**
     * The first non-null value given to the binder is skipped because init has already loaded its
     * own videoInfo; later values switch to a new video.
     */
    @Volatile
    private var mFirst = true

    /**
     * Checked by startTimer so that a view response arriving after onDestroy does not rearm the
     * timers.
     */
    private var mDestroyed = false

    fun init(videoInfo: VideoInfo?) {
        mDestroyed = false
        initVideoInfo(videoInfo)
        ServiceCenter.getService(IVideoModule::class.java)
            .bindingCurrentVideoInfo(this, object : ViewBinder<VideoReportManager, VideoInfo>() {
                override fun bindView(view: VideoReportManager?, vo: VideoInfo?): Boolean {
                    // Every path returns false.
                    if (vo == null)
                        return false

                    if (mFirst)
                        mFirst = false
                    else
                        initVideoInfo(vo)

                    return false
                }
            })
    }

    /**
     * Does nothing for null. The end report must run before resetData, because it needs the
     * previous video's mVideoId and mViewId. The new id is set, start reporting is re-enabled and
     * a click is sent.
     */
    private fun initVideoInfo(videoInfo: VideoInfo?) {
        videoInfo?.apply {
            clearTimer()
            userViewVideoEnd()
            resetData()

            mVideoId = lVid.toString()
            mListener.updatePlayStatus(true)
            userClickVideo()
        }
    }

    private fun clearTimer() {
        mHeartBeatTimer.stop()
        mRealPlayTimer.stop()
    }

    private var mHeartBeatRunnable: Runnable = Runnable {
        userViewVideoHeartBeat()
    }

    /**
     * Stopping the timer after the send keeps this to one real-play report per arming by
     * startTimer.
     */
    private var mRealPlayRunnable: Runnable = Runnable {
        userRealPlayVideo()
        mRealPlayTimer.stop()
    }

    private fun resetData() {
        mHasReportEndEvent = false
        mVideoId = ""
        mViewId = ""
        mHeartBeatTime = HEART_BEAT_TIME
    }

    /**
     * Sets mDestroyed first so that no later callback can restart the timers.
     */
    fun onDestroy() {
        mDestroyed = true
        clearTimer()
        userViewVideoEnd()
        ServiceCenter.getService(IVideoModule::class.java).unbindingCurrentVideoInfo(this)
    }

    /**
     * Cancels a pending real-play report; the heartbeat timer keeps its arming.
     */
    private fun onPlayError() {
        mRealPlayTimer.stop()
    }

    /**
     * 埋点用户点击视频
     */
    private fun userClickVideo() {
        // No click is reported before a video id is known.
        if (FP.empty(mVideoId))
            return

        val req = UserClickVideoReq()
        req.sVideoId = mVideoId
        req.sdid = DEVICE_ID
        req.tId = WupHelper.getUserId()

        object : VideoUIWupFunction.UserClickVideo(req) {
            override fun onResponse(response: UserClickVideoRsp?, fromCache: Boolean) {
                super.onResponse(response, fromCache)
                KLog.info(TAG, "userClickVideo success:%s", request?.sVideoId ?: "")
            }

            override fun onError(error: DataException?, fromCache: Boolean) {
                super.onError(error, fromCache)
                KLog.error(TAG, "userClickVideo fail:%s", request?.sVideoId ?: "")
            }
        }.execute()
    }

    /**
     * Opens a view for mVideoId; the listener calls it on start while start reporting is enabled.
     */
    private fun userViewVideo() {
        val req = UserViewVideoReq()
        req.sVideoId = mVideoId
        req.sdid = DEVICE_ID
        req.tId = WupHelper.getUserId()

        object : VideoUIWupFunction.UserViewVideo(req) {
            override fun needPrintEntity(): Boolean {
                return ArkValue.debuggable()
            }

            override fun onResponse(response: UserViewVideoRsp?, fromCache: Boolean) {
                super.onResponse(response, fromCache)
                // Drops stale responses. If a response for video "12" arrives after mVideoId
                // became "34", nothing changes and no timers start.
                if (request?.sVideoId != mVideoId)
                    return
                mHasReportEndEvent = false
                if (response == null) {
                    mViewId = ""
                    mHeartBeatTime = HEART_BEAT_TIME
                } else {
                    mViewId = response.sViewId
                    // iHeartbeatFre is taken as seconds: 30 gives 30000 ms, while 0 or a negative
                    // value falls back to 10000 ms.
                    mHeartBeatTime = if (response.iHeartbeatFre > 0) (response.iHeartbeatFre * 1000) else HEART_BEAT_TIME
                }

                KLog.info(TAG, "userViewVideo success: %s, %s", request?.sVideoId ?: "", mViewId)

                startTimer()
            }

            override fun onError(error: DataException?, fromCache: Boolean) {
                super.onError(error, fromCache)
                KLog.error(TAG, "userViewVideo fail:%s", mVideoId)
                // Timers are armed on failure too, without the video id check, keeping the current
                // mHeartBeatTime and an unchanged mViewId.
                startTimer()
            }
        }.execute()
    }

    /**
     * Both timers restart from zero on each view report, so a new view cancels the previous
     * countdowns.
     */
    private fun startTimer() {
        if (mDestroyed)
            return
        mHeartBeatTimer.resetAndStartDelay(mHeartBeatTime, mHeartBeatRunnable)
        mRealPlayTimer.resetAndStartDelay(REAL_PLAY_TIME, mRealPlayRunnable)
    }

    /**
     * 用户浏览视频心跳
     */
    private fun userViewVideoHeartBeat() {
        val req = UserViewVideoHeartBeatReq()
        req.sVideoId = mVideoId
        req.sdid = DEVICE_ID
        req.tId = WupHelper.getUserId()
        req.sViewId = mViewId

        // 播放状态
        req.iState = mListener.getPlayStatus()
        // 当前播放进度
        req.lCurPos = mListener.getCurrentPosition()

        val hashMap = HashMap<String, String>()
        // Network code: "0" when no network is available, "1" when Wi-Fi is active, and "2" for
        // any other available network.
        hashMap["network"] = if (PUtil.isNetworkAvailable())
            (if (NetworkUtils.isWifiActive()) "1" else "2")
        else
            "0"
        hashMap["screen"] = 1.toString()
        hashMap["volume"] = AudioUtil.getStreamVolume(BaseApp.gContext).toString()
        req.mExt = hashMap

        object : VideoUIWupFunction.UserViewVideoHeartBeat(req) {
            override fun onResponse(response: UserViewVideoHeartBeatRsp?, fromCache: Boolean) {
                super.onResponse(response, fromCache)
                // Backfills the view id when the view response left it empty, but only if this
                // heartbeat was for the current video.
                if (TextUtils.isEmpty(mViewId)) {
                    request?.let {
                        if (mVideoId == it.sVideoId) {
                            mViewId = response?.sViewId ?: ""
                        }
                    }
                }
                KLog.info(TAG, "userViewVideoHeartBeat success:%s, %s", mVideoId, mViewId)
            }

            override fun onError(error: DataException?, fromCache: Boolean) {
                super.onError(error, fromCache)
                KLog.error(TAG, "userViewVideoHeartBeat fail")
            }
        }.execute()
    }

    /**
     * 用户真实开始播放视频
     */
    private fun userRealPlayVideo() {
        // Sends the current mVideoId at the moment the timer fires.
        val req = UserRealPlayVideoReq()
        req.sVideoId = mVideoId
        req.sdid = DEVICE_ID
        req.tId = WupHelper.getUserId()

        object : VideoUIWupFunction.UserRealPlayVideo(req) {
            override fun onResponse(response: UserRealPlayVideoRsp?, fromCache: Boolean) {
                super.onResponse(response, fromCache)

                KLog.info(TAG, "userRealPlayVideo success:%s, %s", request?.sVideoId ?: "", mViewId)
            }

            override fun onError(error: DataException?, fromCache: Boolean) {
                super.onError(error, fromCache)

                KLog.error(TAG, "userRealPlayVideo fail:%s, %s", mVideoId, mViewId)
            }
        }.execute()
    }

    /**
     * 用户结束播放视频
     */
    private fun userViewVideoEnd() {
        // Skipped if an end was already sent or no view was opened; for example, a failed or empty
        // view response leaves mViewId empty.
        if (mHasReportEndEvent || FP.empty(mVideoId) || FP.empty(mViewId))
            return
        // Set before the request, so a failed end report is not retried for the same view.
        mHasReportEndEvent = true
        val req = UserViewVideoEndReq()
        req.sVideoId = mVideoId
        req.sdid = DEVICE_ID
        req.tId = WupHelper.getUserId()
        req.sViewId = mViewId

        object : VideoUIWupFunction.UserViewVideoEnd(req) {
            override fun onResponse(response: UserViewVideoEndRsp?, fromCache: Boolean) {
                super.onResponse(response, fromCache)

                KLog.info(TAG, "userViewVideoEnd success:%s, %s", request?.sVideoId ?: "", mViewId)
            }

            override fun onError(error: DataException?, fromCache: Boolean) {
                super.onError(error, fromCache)

                KLog.error(TAG, "userViewVideoEnd fail:%s, %s", mVideoId, mViewId)
            }
        }.execute()
    }

    fun getListener(): ISimpleVideoPlayer.SimpleVideoPlayerStateListener {
        return mListener
    }

    /**
     * mReportPlayValid decides whether a start opens a new view. Pause and seek clear it, so
     * resuming does not open a new view. End, error and updatePlayStatus set it, so the next start
     * does open one.
     */
    class VideoPlayerStateListener(private val manager: VideoReportManager) :
        ISimpleVideoPlayer.SimpleVideoPlayerStateListener(manager) {

        private var mReportPlayValid = true
        private var mPlayStatus = STATE_OTHER

        fun updatePlayStatus(reportPlayValid: Boolean) {
            this.mReportPlayValid = reportPlayValid
            // A newly loaded video reports STATE_OTHER until the player calls back.
            this.mPlayStatus = STATE_OTHER
        }

        override fun onStartAction(extra: Int) {
            super.onStartAction(extra)
            mPlayStatus = STATE_PLAY
            if (mReportPlayValid)
                manager.userViewVideo()
        }

        override fun onSlowAction() {
            super.onSlowAction()
            mPlayStatus = STATE_BUFFER
        }

        override fun onSeekAction(position: Long) {
            super.onSeekAction(position)
            mReportPlayValid = false
        }

        override fun onEndAction() {
            super.onEndAction()
            mReportPlayValid = true
            mPlayStatus = STATE_END
            // The end report goes out here as well as on video change and destroy;
            // mHasReportEndEvent stops duplicates.
            manager.userViewVideoEnd()
        }

        override fun onPauseAction() {
            super.onPauseAction()
            mReportPlayValid = false
            mPlayStatus = STATE_PAUSE
        }

        override fun onErrorAction(errorCode: Int) {
            super.onErrorAction(errorCode)
            mPlayStatus = STATE_ERROR
            mReportPlayValid = true
            manager.onPlayError()
        }

        fun getPlayStatus(): Int {
            return mPlayStatus
        }

        fun getCurrentPosition(): Long {
            // Position comes from the player reached through the base listener's mGetPlayer.
            return mGetPlayer.getPlayer().currentPosition
        }
    }
}
