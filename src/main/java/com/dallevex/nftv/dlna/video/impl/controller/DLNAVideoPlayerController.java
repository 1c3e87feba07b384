/*
 * Binds a SimpleVideoPlayerView to the DLNA module's current video info and plays either a pushed
 * DLNA URL or the play URL that VideoSecondHelper resolves for that info. init() must be called
 * before any lifecycle callback, because initView assigns mVideoView, which onResume, onPause,
 * onStop and onDestroy dereference. When mDLNAUrl is non-empty, startPlay plays it directly. When
 * mDLNAUrl is empty, playback comes from the binder callback through playVideoInternal. The
 * controller listens on the ArkUtils bus only between resume and pause, and an optional barrage
 * module follows the same lifecycle when the feature config enables it.
 */
package com.dallevex.nftv.dlna.video.impl.controller;

import android.view.KeyEvent;
import android.view.View;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.bind.ViewBinder;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.dlna.DLNAFeatureConfigHelper;
import com.dallevex.nftv.dlna.video.api.IDLNAVideoModule;
import com.dallevex.nftv.dlna.video.impl.R;
import com.dallevex.nftv.protocol.VideoInfo;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.room.Event;
import com.dallevex.nftv.ui.app.BaseActivity;
import com.dallevex.nftv.ui.app.BaseViewController;
import com.dallevex.nftv.video.api.IVideoModule;
import com.dallevex.nftv.video.api.player.ISimpleVideoPlayer;
import com.dallevex.nftv.video.barrage.VideoBarrageModule;
import com.dallevex.nftv.video.impl.VideoSecondHelper;
import com.dallevex.nftv.video.impl.manager.IVideoRateManager;
import com.dallevex.nftv.video.impl.manager.VideoPositionManager;
import com.dallevex.nftv.video.view.SimpleVideoPlayerView;
import com.dallevex.oak.componentkit.service.ServiceCenter;

public class DLNAVideoPlayerController extends BaseViewController {
    private static final String TAG = "VideoPlayerController";
    private SimpleVideoPlayerView mVideoView;
    /**
     * An empty value means no DLNA URL. Playback then uses VideoSecondHelper.getPlayUrl() instead
     * of this field.
     */
    private String mDLNAUrl = "";
    /**
     * Set only once a rate name has actually been reported, so the definition event is sent at
     * most once per controller.
     */
    private boolean mHasReport = false;
    private VideoBarrageModule mBarrageModule;


    public DLNAVideoPlayerController(BaseActivity activity, View view) {
        super(activity, view);
        DLNAFeatureConfigHelper.INSTANCE.dlnaAction();
        // The barrage module exists only when this config check passes, which is why every later
        // use checks it for null.
        if (DLNAFeatureConfigHelper.INSTANCE.barrageDlnaEnable(false)) {
            mBarrageModule = new VideoBarrageModule(activity, view);
        }
    }

    public void init(VideoInfo defaultVideoInfo, String dlnaUrl) {
        // Order matters: initView assigns mVideoView, and initData adds listeners to it and starts
        // playback through it.
        initView(defaultVideoInfo);
        initData(defaultVideoInfo, dlnaUrl);
    }

    private void initView(VideoInfo videoInfo) {
        mVideoView = mLayout.findViewById(R.id.video_player_container);
        IDLNAVideoModule videoModule = ServiceCenter.getService(IDLNAVideoModule.class);
        // The container is attached with the module's current info, while the barrage module below
        // receives the info passed to init.
        mVideoView.attachToContainer(videoModule.getCurrentVideoInfo());
        if (mBarrageModule != null) {
            mBarrageModule.init(mVideoView, videoInfo);
        }

        mVideoView.setOnClickListener(v -> ArkUtils.send(new Event.ShowMenuEvent()));
    }

    //切换清晰度，切换解码方式，会切换取videoview
    public void changeDecodeType() {
        mVideoView.changeDecodeType(BaseApp.gContext,
                mVideoView,
                ServiceCenter.getService(IDLNAVideoModule.class).getCurrentVideoInfo());
    }

    public void updateVideoInfo(VideoInfo videoInfo, String dlnaUrl) {
        if (mBarrageModule != null) {
            mBarrageModule.update(videoInfo);
        }
        // The URL is stored before startPlay because startPlay reads the field. If the URL is
        // empty, startPlay plays nothing here.
        mDLNAUrl = dlnaUrl;
        startPlay(videoInfo);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause limits bus events to the time the
        // screen is in the foreground.
        ArkUtils.register(this);
        mVideoView.onResume();
        if (mBarrageModule != null) {
            mBarrageModule.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ArkUtils.unregister(this);
        mVideoView.onPause();
        if (mBarrageModule != null) {
            mBarrageModule.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mVideoView.onStop();
    }

    /**
     * 播放下一个
     */
    private void playNextVideo() {
        if (mVideoView != null) {
            // Playback is blocked before the tips controller's end path runs; that path finishes
            // the activity.
            mVideoView.forbidPlay();
            DLNAVideoNextTipsController controller = mVideoView.getController(DLNAVideoNextTipsController.class);
            if (controller != null) {
                controller.hide();
                controller.autoPlayNext();
            }
        }
    }

    /**
     * 支持切换视频
     */
    private void playVideoInternal(VideoInfo videoInfo) {
        VideoInfo mCurrentinfo = VideoSecondHelper.getCurrentVideoInfo();
        // This is a reference comparison: the same object is replayed only when the view is in an
        // error state.
        if (mCurrentinfo == videoInfo && !mVideoView.isErrorStatus()) {
            KLog.error(TAG, "====pre has play, no need to play it=====");
            return;
        }
        // A newer info for the same lVid is also skipped when the current one passes
        // videoInfoJustHasStream and the new one passes videoInfoIsComplete, so a data refresh
        // does not restart playback.
        if (mCurrentinfo != null &&
                mCurrentinfo.lVid == videoInfo.lVid &&
                ServiceCenter.getService(IVideoModule.class).videoInfoJustHasStream(mCurrentinfo) &&
                ServiceCenter.getService(IVideoModule.class).videoInfoIsComplete(videoInfo)) {
            KLog.error(TAG, "====playVideoInternal, no need to play it=====");
            return;
        }
        // attach runs even in DLNA mode, so the rate manager and play URL follow the new info, but
        // the view plays here only when there is no DLNA URL.
        VideoSecondHelper.attach(mVideoView.getPlayer(), videoInfo);
        if (FP.empty(mDLNAUrl)) {
            mVideoView.playVideo(VideoSecondHelper.getPlayUrl(), VideoPositionManager.getInstance().getPosition(videoInfo.lVid), videoInfo);
        }
    }

    /**
     * 切换清晰度，不需要重新获取视频信息，只需要重新从新的playurl开始进行播放
     */
    public void changeRate() {
        VideoInfo videoInfo = ServiceCenter.getService(IDLNAVideoModule.class).getCurrentVideoInfo();
        if (videoInfo != null) {
            // Replays the newly selected rate's URL from the player's current position, so the
            // switch continues where playback was.
            mVideoView.playVideo(VideoSecondHelper.getPlayUrl(), mVideoView.getPlayer().getCurrentPosition(), videoInfo);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mVideoView.onKeyDown(keyCode, event);
    }

    private void initData(VideoInfo videoInfo, String dlnaUrl) {
        mDLNAUrl = dlnaUrl;
        // The position manager's listener supplies the saved positions that getPosition returns
        // when playback is started or restarted.
        addPlayerStateListener(VideoPositionManager.getInstance().getPlayerStateListener());
        addPlayerStateListener(new ISimpleVideoPlayer.SimpleVideoPlayerStateListener(this) {

            @Override
            public void onStartAction(int player) {
                // 播放出来才上报
                if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                    report();
                }
            }
        });
        //增加视频信息监听
        ServiceCenter.getService(IDLNAVideoModule.class).bindingCurrentVideoInfo(mVideoView, new ViewBinder<SimpleVideoPlayerView, VideoInfo>() {
            @Override
            public boolean bindView(SimpleVideoPlayerView view, VideoInfo newValue) {
                if (newValue != null) {
                    playVideoInternal(newValue);
                }
                return false;
            }
        });

        // With an empty DLNA URL nothing starts here, and playback relies on the binder callback
        // registered above.
        startPlay(videoInfo);
    }

    private void startPlay(VideoInfo videoInfo) {
        if (!FP.empty(mDLNAUrl)) {
            mVideoView.playVideo(mDLNAUrl, VideoPositionManager.getInstance().getPosition(videoInfo.lVid), videoInfo);
        }
    }

    /**
     * 某些情况下需要重新从开始进行更新操作
     */
    void reStartPlay(VideoInfo videoInfo) {
        // Without a DLNA URL this always replays the helper's URL from the saved position, even
        // for the same info, unlike playVideoInternal.
        if (FP.empty(mDLNAUrl)) {
            mVideoView.playVideo(VideoSecondHelper.getPlayUrl(), VideoPositionManager.getInstance().getPosition(videoInfo.lVid), videoInfo);
        } else {
            startPlay(videoInfo);
        }
    }

    public void seekPosition(long position) {
        mVideoView.getPlayer().seekTo(position);
    }

    public void addPlayerStateListener(ISimpleVideoPlayer.SimpleVideoPlayerStateListener addPlayerStateListener) {
        mVideoView.addPlayerStateListener(addPlayerStateListener);
    }

    public IVideoRateManager getVideoRateManager() {
        return VideoSecondHelper.getRateManager();
    }

    private void report() {
        // If no rate is selected yet, mHasReport stays false, so a later start event tries the
        // report again.
        if (mHasReport) return;
        IVideoRateManager.RateInfo rateInfo = VideoSecondHelper.getRateManager().getSelectedRateInfo();
        if (rateInfo != null) {
            mHasReport = true;
            Report.event("sys/status/videoroom/definition", "label",
                    rateInfo.rateName, "curpage", "投屏视频播放页");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IDLNAVideoModule videoModule = ServiceCenter.getService(IDLNAVideoModule.class);
        // Unbinding first stops the module from calling playVideoInternal on a view that is being
        // destroyed.
        videoModule.unbindingCurrentVideoInfo(mVideoView);
        mVideoView.onDestroy();
        if (mBarrageModule != null) {
            mBarrageModule.onDestroy();
        }
        VideoPositionManager.getInstance().onDestroy();
    }

}
