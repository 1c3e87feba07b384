/*
 * Plays a live channel preview inside the TV station page through the shared LivingSession.
 * startPlay resolves an Intent from the uri, marks the player as loading and enters the channel on
 * the main thread. Live status events from the event bus then set it to playing or stopped and
 * notify the wrapper, and Live_Stopped moves to the next item. Visibility changes add or remove
 * the event subscriptions and restart or stop playback, and mPlayerState blocks duplicate starts
 * and stops.
 */
package com.dallevex.nftv.tvstation.player

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.duowan.ark.ArkUtils
import com.duowan.ark.util.thread.KHandlerThread
import com.dallevex.mtp.logwrapper.KLog
import com.dallevex.nftv.ad.event.AdEvent
import com.dallevex.nftv.live.LiveActivateHelper
import com.dallevex.nftv.live.LiveEvent
import com.dallevex.nftv.live.LiveRoomEntrance
import com.dallevex.nftv.live.helper.ChannelHelper
import com.dallevex.nftv.live.media.LivingSession
import com.dallevex.nftv.live.status.HolderViewAlertHelper
import com.dallevex.nftv.live.status.LivingStatus
import com.dallevex.nftv.livingroom.repositorys.ChannelRepository
import com.dallevex.nftv.opensecond.LiveSecondHelper
import com.dallevex.nftv.player.live.impl.player.PlayerHolderView
import com.dallevex.nftv.protocol.NFTVListItem
import com.dallevex.nftv.tvstation.ITvStationContract
import com.dallevex.nftv.tvstation.PlayNextItemHelper
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

class TvStationLivePlayer(
    private val playerView: ITvStationContract.ITvStationPlayerView,
    private val playerWrapper: ITvStationContract.IPlayerWrapper
) : ITvStationPlayer, LiveActivateHelper.ILiveActivateChecker {

    /**
     * 播放状态: 0-播放中 1-加载中 3-停止
     */
    private var mPlayerState = 3
    /**
     * Intent for the current channel; it is cleared and resolved again on each startPlay, and
     * exposed through getIntent.
     */
    private var mIntent: Intent? = null
    private var mAlertHelper: HolderViewAlertHelper? = null
    private var mPlayerHolderView: PlayerHolderView? = null

    private val mPlayNextItemHelper = PlayNextItemHelper(this, playerView, 1)

    override fun startPlay(
        playItem: NFTVListItem,
        uri: Uri,
        sameWithPreviousType: Boolean,
        sameWithPreviousAction: Boolean
    ) {
        KLog.debug(TAG, "startPlay, sameWithPreviousType:%s, sameWithPrevious:%s, mPlayerState:%s", sameWithPreviousType, sameWithPreviousAction, mPlayerState)
        // A repeat of the same action is dropped while loading or playing, but from the stopped
        // state it goes through and restarts.
        if (sameWithPreviousAction && (mPlayerState == 1 || mPlayerState == 0)) {
            //if is the playing one, just ignore. if loading, just wait the playing result
            return
        }
        // Any scheduled move to the next item is cancelled before a new start.
        mPlayNextItemHelper.clearTask()
        //先隐藏 
        playerView.indicatorView.visibility = View.GONE
        checkPlayer(sameWithPreviousType)

        //检查 Intent的变量信息
        setIntent(null)
        // mIntent was cleared just above, so a stale intent cannot pass the null check below;
        // playback continues only if setIntent supplied a new one during checkIntent.
        LiveActivateHelper.checkIntent(this, uri)
        if (mIntent == null) {
            //Error
            return
        }
        // Loading is set before the main-thread post, so a repeat of the same action that arrives
        // in between is already dropped by the check above.
        mPlayerState = 1; //进入加载状态
        LiveSecondHelper.toPid(0L); //清空直播id

        LivingSession.getInstance().leaveChannelAndView(false) //清空状态
        // Channel entry and the holder view's play run on the main thread, after the session has
        // left its previous channel and view.
        KHandlerThread.runOnMainThread {
            val info = ChannelHelper.exchangeTicket(mIntent)
            ChannelRepository.getInstance().updateChannelPid(info.presenterUid)
            LiveRoomEntrance.enterInSecond(mIntent, info, playItem.vStreamInfo, false, true)

            LiveActivateHelper.activateChannelPage(this, false)
            mPlayerHolderView?.play()
        }
    }

    override fun stopPlay() {
        mPlayNextItemHelper.clearTask()
        // Already stopped, so there is nothing more to undo; the pending next-item task was still
        // cleared above.
        if (mPlayerState == 3) {
            return
        }
        playerWrapper.onEndPlay()
        mAlertHelper?.disConnect()
        mPlayerState = 3

        // The shared session is kept when LiveSecondHelper reports that the target pid matches the
        // current one, and reset otherwise.
        if (LiveSecondHelper.doNotResetPlayerInHolder(mIntent)) {
            KLog.info(TAG, "tvStation to pid is same with current pid")
        } else {
            LivingSession.getInstance().resetChannelAndView(true) //清空状态
        }
        mPlayerHolderView?.stop()
    }

    override fun onVisibleToUser(itSelfPlayType: Boolean, playItem: NFTVListItem, uri: Uri?) {
        // Event subscriptions are active only while the page is visible. Playback restarts only
        // when itSelfPlayType is true and a uri is given, and passing true for both flags leaves
        // an ongoing load or play alone.
        ArkUtils.register(this)
        ChannelRepository.getInstance().register()
        if (itSelfPlayType && uri != null) {
            mAlertHelper?.connect()
            startPlay(playItem, uri, true, true)
        }
    }

    override fun onInVisibleToUser() {
        ArkUtils.unregister(this)
        ChannelRepository.getInstance().unregister()
        stopPlay()
    }

    /**
     * 准备进入播放页面， 暂停各条进入播放页面前的任务
     */
    fun preEnterPlayRoom(playerView: ViewGroup) {
        // Only the event subscriptions are dropped here and playback state is left as is; the
        // given container is emptied on the main thread.
        ArkUtils.unregister(this)
        KHandlerThread.runOnMainThread {
            playerView.removeAllViews()
        }
    }

    /**
     * 准备 [HolderViewAlertHelper], [PlayerHolderView]
     */
    private fun checkPlayer(sameWithPreviousType: Boolean) {
        // When the play type changes, both containers are emptied and an existing alert helper is
        // reconnected before reuse.
        if (!sameWithPreviousType) {
            //预防性清空
            playerView.loadingContainer.removeAllViews()
            playerView.playerContainer.removeAllViews()

            mAlertHelper?.connect()
        }

        // The alert helper and the holder view are created lazily, once, and reused for every
        // later start.
        if (mAlertHelper == null) {
            mAlertHelper = HolderViewAlertHelper(playerView.loadingContainer)
        }

        if (mPlayerHolderView == null) {
            mPlayerHolderView = PlayerHolderView(playerView.context, playerView.playerContainer)
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onScreensaverEvent(event: AdEvent.ScreensaverEvent) {
        KLog.info(TAG, "===ScreensaverEvent:%s->=====", event.show)
        // Screensaver changes are ignored while stopped. Otherwise showing the screensaver pauses
        // media, and hiding it restores the media status and starts media again.
        if (mPlayerState == 3) {
            return
        }
        if (event.show) {
            LivingSession.getInstance().pauseMedia()
        } else {
            LivingSession.getInstance().resumeMediaStatus()
            LivingSession.getInstance().startMedia()
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onLivingStatusChanged(statusChanged: LiveEvent.OnLivingStatusChanged) {
        KLog.info(
            TAG,
            "onLivingStatusChanged, %s, this = %s",
            statusChanged.mStatus,
            statusChanged.mValue
        )
        // Video_Start marks the player as playing. The listed stop and failure statuses mark it
        // stopped and end playback in the wrapper, and only Live_Stopped moves to the next item.
        // All other statuses leave the state unchanged.
        when (statusChanged.mStatus) {
            LivingStatus.Video_Start -> {
                mPlayerState = 0
                playerWrapper.onStartPlaying()
            }
            LivingStatus.Video_Stop_Mobile,
            LivingStatus.Video_Stop_Not_Mobile,
            LivingStatus.Video_Loading_from_user,
            LivingStatus.Channel_Failed,
            LivingStatus.Live_Anchor_Diving,
            LivingStatus.NetWorkUnavailable,
            LivingStatus.NoSupport,
            LivingStatus.No_Living,
            LivingStatus.Live_Stopped -> {
                mPlayerState = 3
                playerWrapper.onEndPlay()
                if (statusChanged.mStatus == LivingStatus.Live_Stopped) {
                    mPlayNextItemHelper.playNext(true)
                }
            }

            else -> {
            }
        }
    }

    override fun setIntent(intent: Intent?) {
        mIntent = intent
    }

    /**
     * True while loading or playing.
     */
    override fun isShow() = mPlayerState != 3

    override fun getIntent() = mIntent

    override fun getTag() = TAG

    override fun delayStream() = true

    companion object {
        const val TAG = "TvStationLivePlayer"
    }
}
