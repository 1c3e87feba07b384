/*
 * Plays on-demand video inside the TV-station player container, and draws its own loading and
 * error overlays into the view's loading container. startPlay does not start playback itself: it
 * parses the video id, prepares the player, shows loading and sets the video module's current
 * video info. The current-video binding registered in onVisibleToUser then calls playVideoInternal
 * with that info. mListener moves mPlayerState through the wrapper's states, updates the overlays
 * and tells the wrapper when play starts or ends. Play positions are saved per video id on stop,
 * error or reselection, and removed when a video finishes.
 */
package com.dallevex.nftv.tvstation.player

import android.net.Uri
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.duowan.ark.ArkUtils
import com.duowan.ark.app.BaseApp
import com.duowan.ark.bind.ViewBinder
import com.dallevex.mtp.logwrapper.KLog
import com.dallevex.nftv.ad.event.AdEvent
import com.dallevex.nftv.home.R
import com.dallevex.nftv.protocol.NFTVListItem
import com.dallevex.nftv.protocol.VideoInfo
import com.dallevex.nftv.tvstation.ITvStationContract
import com.dallevex.nftv.tvstation.PlayNextItemHelper
import com.dallevex.nftv.utils.SpringBoard
import com.dallevex.nftv.video.api.IVideoModule
import com.dallevex.nftv.video.api.player.ISimpleVideoPlayer
import com.dallevex.nftv.video.controller.VideoPlayHelper
import com.dallevex.nftv.video.impl.VideoSecondHelper
import com.dallevex.nftv.video.impl.manager.VideoPositionManager
import com.dallevex.nftv.video.impl.player.SimpleHyVideoPlayer
import com.dallevex.oak.componentkit.service.ServiceCenter

import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

class TvStationVideoPlayer(private val playerView: ITvStationContract.ITvStationPlayerView,
                           private val playerWrapper: ITvStationContract.IPlayerWrapper) : ITvStationPlayer {
    companion object {
        const val TAG = "TvStationVideoPlayer"
    }

    //播放状态
    private var mPlayerState = TvStationPlayerWrapper.STOP
    /**
     * Stays null until startPlay gets a positive video id with a changed type; createVideoPlayer
     * replaces it.
     */
    private var mVideoPlayer: SimpleHyVideoPlayer? = null
    //播放鉴权辅助类
    private var mPlayHelper: VideoPlayHelper? = null
    //重新可见时是否需要恢复播放
    private var mResume: Boolean = false
    //不可见时记录的播放信息，用于恢复播放
    private var mCurrentVideoInfo: VideoInfo? = null
    //播放下一个的辅助类
    private val mPlayNextItemHelper = PlayNextItemHelper(this, playerView, TvStationPlayerWrapper.STOP)

    /**
     * The same listener object is added to every player that createVideoPlayer builds.
     */
    private val mListener = object : ISimpleVideoPlayer.SimpleVideoPlayerStateListener(this) {
        override fun onErrorAction(errorCode: Int) {
            mPlayerState = TvStationPlayerWrapper.ERROR
            playerView.getLoadingContainer().visibility = View.VISIBLE
            playerView.getIndicatorView().visibility = View.GONE
            // The loading and error views sit in the same container, and one is hidden whenever
            // the other is shown.
            mLoadingView?.visibility = View.GONE
            mErrorView?.visibility = View.VISIBLE
            mErrorHintText?.let {
                // -20000: 无播放权限
                if (errorCode == ISimpleVideoPlayer.SimpleVideoPlayerStateListener.PERMISSION_ERROR) {
                    it.setText(R.string.video_permission_fail_hint)
                } else {
                    it.setText(R.string.video_play_fail_hint)
                }
            }
            // Saving the position here lets a later play of the same video continue from where it
            // failed.
            savePosition()
            playerWrapper.onEndPlay()
        }

        override fun onSlowAction() {
            // startPlay and playVideoInternal also call this directly, so the loading overlay
            // shows before the player reports anything.
            mPlayerState = TvStationPlayerWrapper.LOADING
            playerView.getLoadingContainer().visibility = View.VISIBLE
            playerView.getIndicatorView().visibility = View.GONE
            mErrorView?.visibility = View.GONE
            mLoadingView?.visibility = View.VISIBLE

        }

        override fun onStartAction(extra: Int) {
            mPlayerState = TvStationPlayerWrapper.PLAYING
            playerView.getLoadingContainer().visibility = View.GONE
            playerView.getIndicatorView().visibility = View.GONE
            // The wrapper forwards this as a play-start report, together with the current item and
            // menu position.
            playerWrapper.onStartPlaying()
        }

        override fun onEndAction() {
            super.onEndAction()
            mPlayerState = TvStationPlayerWrapper.END
            val currentVideoInfo = ServiceCenter.getService(IVideoModule::class.java).currentVideoInfo
            currentVideoInfo?.apply {
                // The finished video's saved position is removed, so playing it again starts from
                // the beginning.
                VideoPositionManager.getInstance().removePosition(currentVideoInfo.lVid)
            }
            playerWrapper.onEndPlay()
            // Moving on to the next item is left to the helper.
            mPlayNextItemHelper.playNext(false)
        }
    }

    /**
     * 创建播放器
     */
    private fun createVideoPlayer() {
        // The old player is paused and released before the container is cleared, so the container
        // holds only one player view.
        mVideoPlayer?.let {
            it.pause()
            it.release()
        }
        playerView.getPlayerContainer().removeAllViews()
        mVideoPlayer = SimpleHyVideoPlayer().apply {
            // The listener is added before init, so state callbacks from the new player reach
            // mListener.
            addPlayerStateListener(mListener)
            init(playerView.getContext(), playerView.getPlayerContainer())
        }
    }

    /**
     * Overlays and the player are rebuilt only when the wrapper's type changed; for the same type
     * the existing player is reused.
     */
    private fun initIfNeed(sameWithPreviousType: Boolean) {
        if (!sameWithPreviousType) {
            KLog.debug(TAG, "===initIfNeed===")
            // Cached overlay views are added again below, so they must first be detached from
            // their parent here; Android rejects adding a view that already has a parent.
            playerView.getLoadingContainer().removeAllViews()
            playerView.getLoadingContainer().visibility = View.VISIBLE
            addLoadingView()
            addErrorView()
            createVideoPlayer()
        }
        if (mPlayHelper == null) {
            // Created once; the lambda reads mVideoPlayer when it runs, so it always acts on the
            // player that is current at that moment.
            mPlayHelper = VideoPlayHelper { mVideoPlayer?.forbidPlay() }
        }
    }

    private var mLoadingView: View? = null

    private fun addLoadingView() {
        // Inflated once and cached; its height is forced to the dpw140 dimension each time it is
        // created.
        if (mLoadingView == null) {
            mLoadingView = LayoutInflater.from(playerView.getContext()).inflate(R.layout.view_loading, playerView.getLoadingContainer(), false)
            mLoadingView?.run {
                layoutParams?.height = BaseApp.gContext.resources.getDimensionPixelOffset(R.dimen.dpw140)
            }
        }
        playerView.getLoadingContainer().addView(mLoadingView)
    }

    private var mErrorView: View? = null
    private var mErrorHintText: TextView? = null
    private fun addErrorView() {
        // Built once in code and hidden at first. Its TextView is kept in mErrorHintText so
        // onErrorAction can swap the message.
        if (mErrorView == null) {
            mErrorView = LinearLayout(playerView.getContext()).apply {
                layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                gravity = Gravity.CENTER
                orientation = LinearLayout.VERTICAL
                addView(ImageView(playerView.getContext()).apply {
                    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    setImageResource(R.drawable.huya_load_error_icon)
                })
                addView(TextView(playerView.getContext()).apply {
                    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        topMargin = BaseApp.gContext.resources.getDimensionPixelOffset(R.dimen.dph30)
                    }
                    setTextColor(BaseApp.gContext.resources.getColor(R.color.white))
                    setText(R.string.video_play_fail_hint)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseApp.gContext.resources.getDimensionPixelSize(R.dimen.sp32).toFloat())
                    mErrorHintText = this
                })
                visibility = View.GONE
            }
        }
        playerView.getLoadingContainer().addView(mErrorView)
    }

    override fun startPlay(playItem: NFTVListItem, uri: Uri, sameWithPreviousType: Boolean, sameWithPreviousAction: Boolean) {
        KLog.debug(TAG, "startPlay, sameWithPreviousType:%s, sameWithPrevious:%s, mPlayerState:%s",
                sameWithPreviousType, sameWithPreviousAction, mPlayerState)
        // Drops any pending next-item task, so an earlier scheduled playNext cannot replace this
        // selection.
        mPlayNextItemHelper.clearTask()
        // When the same item is picked again, its position is saved first. A video that is still
        // loading or playing is left alone; after ERROR, END or STOP it is set up again.
        if (sameWithPreviousAction) {
            savePosition()
            if (mPlayerState == TvStationPlayerWrapper.LOADING || mPlayerState == TvStationPlayerWrapper.PLAYING) {
                return
            }
        }
        val lVid = SpringBoard.parseVideoId(uri)
        // A video id of 0 or less does nothing, and the state and overlays stay as they were.
        if (lVid > 0) {
            val videoInfo = VideoInfo().apply {
                this.lVid = lVid
                this.vDefinitions = playItem.vDefinitions
            }
            initIfNeed(sameWithPreviousType)
            mListener.onSlowAction()
            // The current-video binding registered in onVisibleToUser calls playVideoInternal with
            // this info.
            ServiceCenter.getService(IVideoModule::class.java).currentVideoInfo = videoInfo
        }
    }

    override fun stopPlay() {
        // This early return keeps repeated stops from sending a second end report or saving the
        // position twice.
        if (mPlayerState == TvStationPlayerWrapper.STOP) {
            return
        }
        playerWrapper.onEndPlay()
        mPlayerState = TvStationPlayerWrapper.STOP
        mPlayNextItemHelper.clearTask()
        savePosition()
        mVideoPlayer?.let {
            it.release()
        }
    }

    /**
     * 保存播放位置
     */
    fun savePosition() {
        mVideoPlayer?.let {
            // Only positive positions are stored, so a player at 0 never overwrites an earlier
            // saved position.
            if (it.currentPosition > 0) {
                val currentVideoInfo = ServiceCenter.getService(IVideoModule::class.java).currentVideoInfo
                currentVideoInfo?.let { videoInfo ->
                    VideoPositionManager.getInstance().addPosition(videoInfo.lVid, it.currentPosition)
                }
            }
        }
    }

    override fun onVisibleToUser(itSelfPlayType: Boolean, playItem: NFTVListItem, uri: Uri?) {
        ArkUtils.register(this)
        // A resume happens only when the wrapper says this player's type is current and a URI is
        // known.
        mResume = (itSelfPlayType && uri != null)
        ServiceCenter.getService(IVideoModule::class.java).bindingCurrentVideoInfo(this, object : ViewBinder<TvStationVideoPlayer, VideoInfo>() {
            override fun bindView(tvPlayerView: TvStationVideoPlayer?, videoInfo: VideoInfo?): Boolean {
                videoInfo?.let {
                    // While resuming, if the module reports a different video than the one saved
                    // in onInVisibleToUser, the saved info is put back instead of playing.
                    if (mResume && mCurrentVideoInfo != null && videoInfo.lVid != mCurrentVideoInfo?.lVid) {
                        ServiceCenter.getService(IVideoModule::class.java).setVideoInfo(mCurrentVideoInfo)
                        return false
                    }
                    playVideoInternal(it, mResume)
                    // Cleared after the first played video, so later updates play normally and go
                    // through the auth check.
                    mResume = false
                }
                return false
            }
        })

        ServiceCenter.getService(IVideoModule::class.java).bindErrorVideoInfo(this, object : ViewBinder<TvStationVideoPlayer, Int>() {
            override fun bindView(view: TvStationVideoPlayer?, integer: Int?): Boolean {
                KLog.debug(TAG, "error:%s", integer)
                integer?.let { errorCode ->
                    if (errorCode > 0) {
                        mListener.onErrorAction(errorCode)
                    }
                }
                return false
            }
        })
    }

    private fun playVideoInternal(videoInfo: VideoInfo, resume: Boolean) {
        // Does nothing if no player was ever created, that is, if startPlay never reached
        // initIfNeed.
        mVideoPlayer?.let {
            VideoSecondHelper.setTargetBitrate(-1)
            // stopPlay released the old player when the view became invisible, so a resume builds
            // a new one behind the loading overlay.
            if (resume) {
                mListener.onSlowAction()
                createVideoPlayer()
            }
            mVideoPlayer?.let { player -> VideoSecondHelper.attach(player, videoInfo) }
            // Playback starts from the position saved for this video id.
            mVideoPlayer?.play(VideoSecondHelper.getPlayUrl(),
                    VideoPositionManager.getInstance().getPosition(videoInfo.lVid), videoInfo)
            if (!resume) {
                // The auth check runs only for fresh plays, not for resumes.
                mPlayHelper?.checkHyAuth(videoInfo)
            }
        }
    }

    override fun onInVisibleToUser() {
        // The stop runs first, so the end report and saved position come before the current video
        // info is recorded and the bindings are removed.
        stopPlay()
        ArkUtils.unregister(this)
        // Kept so the next onVisibleToUser can tell whether the module still points at this video.
        mCurrentVideoInfo = ServiceCenter.getService(IVideoModule::class.java).currentVideoInfo
        ServiceCenter.getService(IVideoModule::class.java).unbindingCurrentVideoInfo(this)
        ServiceCenter.getService(IVideoModule::class.java).unbindErrorVideoInfo(this)
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onScreensaverEvent(event: AdEvent.ScreensaverEvent) {
        KLog.info(TAG, "===ScreensaverEvent:${event.show}->=====")
        // Screensaver events are ignored while stopped. Otherwise show pauses the player and hide
        // resumes it.
        if (mPlayerState == TvStationPlayerWrapper.STOP) {
            return
        }
        if (event.show) {
            mVideoPlayer?.pause()
        } else {
            mVideoPlayer?.resume()
        }
    }
}
