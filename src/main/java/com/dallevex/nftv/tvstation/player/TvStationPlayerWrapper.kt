/*
 * Routes each TV-station list item to either a live player or a video player, picked from the
 * "hyaction" query parameter of the item's action URI, and stops the other one. startPlay stores
 * the item, its menu position, the parsed URI and the type. Full-screen jumps, visibility changes
 * and play-time reports all read these values later. Start and end reports go through one shared
 * reporter, with the live flag taken from the stored type. Visibility callbacks are forwarded to
 * both players, and this object is registered or unregistered with ArkUtils at the same time.
 */
package com.dallevex.nftv.tvstation.player

import android.net.Uri
import android.text.TextUtils
import android.view.View

import com.duowan.ark.ArkUtils
import com.duowan.ark.util.KLog
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfoModule
import com.dallevex.nftv.protocol.NFTVListItem
import com.dallevex.nftv.report.api.Report
import com.dallevex.nftv.tvstation.ITvStationContract
import com.dallevex.nftv.tvstation.TvStationPlayTimeReporter
import com.dallevex.nftv.utils.ActivityNavigation
import com.dallevex.nftv.video.api.IVideoModule
import com.dallevex.oak.componentkit.service.ServiceCenter

class TvStationPlayerWrapper(private val playerView: ITvStationContract.ITvStationPlayerView) : ITvStationContract.IPlayerWrapper {
    companion object {
        const val TAG = "TvStationPlayerWrapper"
        /**
         * 播放器状态
         */
        const val PLAYING = 0 // 播放中
        const val LOADING = 1 // 加载中
        const val ERROR = 2 // 错误
        const val STOP = 3 // 结束
        const val END = 4 // 结束，等待下次播放
    }

    /**
     * Both players are created once and kept for the wrapper's lifetime; switching type only
     * changes which one plays and which one is stopped.
     */
    private var mVideoPlayer = TvStationVideoPlayer(playerView, this)
    private var mLivePlayer = TvStationLivePlayer(playerView, this)
    private var mReporter = TvStationPlayTimeReporter()
    private var mActionUri: Uri? = null
    //记录当前播放的item
    private var mPlayItem: NFTVListItem? = null
    //主菜单和子列表第几个
    private var mMainMenuAndSubPosition = ""
    //记录上次的type
    private var mPlayerType: Int = -1

    /**
     * 处理playerType的切换，通知对应的播放器
     */
    override fun startPlay(playItem: NFTVListItem, mainMenuAndSubPosition: String, needReportPreEnd: Boolean): Boolean {
        val actionUri = Uri.parse(playItem.sAction)
        val type = parseAction(actionUri)
        // Computed before mPlayerType is overwritten below.
        val sameWithPreviousType = (mPlayerType == type)
        // This runs while mPlayerType and mPlayItem still describe the previous item, so its end
        // report carries that item's live flag and position.
        if (needReportPreEnd) {
            onEndPlay()
        }
        mPlayerType = type
        // On the first call mPlayItem is null, so this is false.
        val sameWithPreviousItem = (playItem == mPlayItem)
        mPlayItem = playItem
        mMainMenuAndSubPosition = mainMenuAndSubPosition
        mActionUri = actionUri
        // An unknown type (-1) is not live, so it falls through to the video player.
        if (isLiveType()) {
            mVideoPlayer.stopPlay()
            mLivePlayer.startPlay(playItem, actionUri, sameWithPreviousType, sameWithPreviousItem)
        } else {
            mLivePlayer.stopPlay()
            mVideoPlayer.startPlay(playItem, actionUri, sameWithPreviousType, sameWithPreviousItem)
        }
        // Returns true only when the live player was chosen.
        return isLiveType()
    }

    override fun jumpRoom(clickView: View) {
        // Does nothing until a startPlay has stored an action URI.
        mActionUri?.let {
            if (isLiveType()) {
                mLivePlayer.preEnterPlayRoom(playerView.getPlayerContainer())
                ActivityNavigation.enterPlayRoom(clickView, mPlayItem, true)
                val liveInfo = ServiceCenter.getService(ILiveInfoModule::class.java).liveInfo
                // The click is reported only when the live info has a positive presenter uid.
                if (liveInfo.presenterUid > 0L) {
                    Report.event("usr/click/tvstation/fullscreen", "uid", liveInfo.presenterUid.toString())
                }
            } else {
                ActivityNavigation.enterPlayRoom(clickView, mPlayItem, true)
                val currentVideoInfo = ServiceCenter.getService(IVideoModule::class.java).currentVideoInfo
                if (currentVideoInfo != null && currentVideoInfo.lVid > 0L) {
                    Report.event("usr/click/tvstation/fullscreen", "vid", currentVideoInfo.lVid.toString())
                }
            }
        }
    }

    override fun onInVisibleToUser() {
        mLivePlayer.onInVisibleToUser()
        mVideoPlayer.onInVisibleToUser()
        ArkUtils.unregister(this)
    }

    override fun onVisibleToUser() {
        // When no item has been played yet, an empty NFTVListItem is passed instead of null.
        mLivePlayer.onVisibleToUser(isLiveType(), mPlayItem ?: NFTVListItem(), mActionUri)
        // The video player counts as current for type 2, and also for an unknown type once a URI
        // exists, because startPlay sent those items to it.
        mVideoPlayer.onVisibleToUser(isVideoType() || (mActionUri != null && !isLiveType()), mPlayItem ?: NFTVListItem(), mActionUri)
        ArkUtils.register(this)
    }

    override fun onStartPlaying() {
        mPlayItem?.let {
            mReporter.reportPlayStart(isLiveType(), it, mMainMenuAndSubPosition)
        }
    }

    override fun onEndPlay() {
        mPlayItem?.let {
            mReporter.reportPlayEnd(isLiveType(), it, mMainMenuAndSubPosition)
        }
    }

    // 1: 直播，2: 点播，-1: 未知
    private fun isLiveType() = (mPlayerType == 1)

    private fun isVideoType() = (mPlayerType == 2)


    /**
     * 将action 解析为type
     */
    private fun parseAction(action: Uri): Int {
        // For example, "...?hyaction=live" gives 1 and "hyaction=video" gives 2, while a missing
        // parameter or any other value gives -1.
        val type = action.getQueryParameter("hyaction")
        KLog.info(TAG, "action is:$type")
        return if (TextUtils.isEmpty(type)) {
            -1
        } else when (type) {
            "live" -> 1
            "video" -> 2
            else -> {
                -1
            }
        }
    }
}
