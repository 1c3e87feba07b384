/*
 * Connects the video player view to the page's lifecycle and to the module's current VideoInfo.
 * init() seeds the current video if none is set, then builds the view and the helper, then
 * registers the listeners and binds the module. After binding, every new current VideoInfo reaches
 * playVideoInternal. When the helper reports a failed audit, playNextVideo() stops playback and
 * starts the next-video countdown. Resume and pause forward to the view and the barrage module,
 * register and unregister the ArkUtils event subscription, and take and release audio focus.
 */
package com.dallevex.nftv.video.controller;

import android.view.KeyEvent;
import android.view.View;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.bind.ViewBinder;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.barrage.BarrageSettingConfig;
import com.dallevex.nftv.protocol.VideoInfo;
import com.dallevex.nftv.ui.app.BaseActivity;
import com.dallevex.nftv.ui.app.BaseViewController;
import com.dallevex.nftv.util.AudioFocusHelper;
import com.dallevex.nftv.video.api.IVideoModule;
import com.dallevex.nftv.video.api.player.ISimpleVideoPlayer;
import com.dallevex.nftv.video.barrage.VideoBarrageModule;
import com.dallevex.nftv.video.contract.VideoRoomPresenter;
import com.dallevex.nftv.video.impl.VideoSecondHelper;
import com.dallevex.nftv.video.impl.manager.IVideoRateManager;
import com.dallevex.nftv.video.impl.manager.VideoPositionManager;
import com.dallevex.nftv.video.room.R;
import com.dallevex.nftv.video.view.SimpleVideoPlayerView;
import com.dallevex.oak.componentkit.service.ServiceCenter;

public class VideoPlayerController extends BaseViewController {

    private static final String TAG = "VideoPlayerController";
    private SimpleVideoPlayerView mVideoView;
    private IVideoModule mVideoModule;

    private VideoPlayHelper mHelper;
    private VideoBarrageModule mBarrageModule ;

    public VideoPlayerController(BaseActivity activity, View container) {
        super(activity, container);
        // The barrage module is built only when the setting is on. Every later use checks it for
        // null.
        if(BarrageSettingConfig.barrageNormalEnable(false)) {
            mBarrageModule = new VideoBarrageModule(activity, container);
        }
    }

    public void init(VideoInfo videoInfo) {
        // Only seeds the module when no current video is set and the given one has a stream.
        // Otherwise the module's existing current video wins.
        if (ServiceCenter.getService(IVideoModule.class).getCurrentVideoInfo() == null
                && ServiceCenter.getService(IVideoModule.class).videoInfoHasStream(videoInfo)) {
            ServiceCenter.getService(IVideoModule.class).setCurrentVideoInfo(videoInfo);
        }
        // initView must come first: initData adds listeners to mVideoView and binds it, and
        // attachToContainer reads the current video seeded above.
        initView(videoInfo);
        initData();
    }

    private void initView(VideoInfo videoInfo) {

        mVideoView = mLayout.findViewById(R.id.video_player_container);
        mVideoView.attachToContainer(ServiceCenter.getService(IVideoModule.class).getCurrentVideoInfo());
        // The helper's authFail() leads here, so a failed audit moves on to the next video.
        mHelper = new VideoPlayHelper(() -> {
            playNextVideo();
        });

        mVideoView.setOnClickListener(view -> {
            VideoMenuController menuController = mVideoView.getController(VideoMenuController.class);
            if (menuController != null) {
                menuController.showOrHideMenu();
            }
        });

        if (mBarrageModule != null) {
            mBarrageModule.init(mVideoView, videoInfo);
        }
    }

    public void changeDecodeType() {
        mVideoView.changeDecodeType(BaseApp.gContext, mVideoView, ServiceCenter.getService(IVideoModule.class).getCurrentVideoInfo());
    }

    @Override
    public void onResume() {
        super.onResume();
        ArkUtils.register(this);
        mVideoView.onResume();
        if (mBarrageModule != null) {
            mBarrageModule.onResume();
        }
        AudioFocusHelper.getInstance().requestFocus(mAudioFocusChangedCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        ArkUtils.unregister(this);
        mVideoView.onPause();
        if (mBarrageModule != null) {
            mBarrageModule.onPause();
        }
        AudioFocusHelper.getInstance().cancelFocus(mAudioFocusChangedCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        mVideoView.onStop();
    }

    /**
     * Forbids playback on the view, then hides the tips panel and starts its countdown. The
     * countdown later sets the next video.
     */
    private void playNextVideo() {
        if (mVideoView != null) {
            mVideoView.forbidPlay();
            VideoNextTipsController tipsController = mVideoView.getController(VideoNextTipsController.class);
            if (tipsController != null) {
                tipsController.hide();
                tipsController.autoPlayNext();
            }
        }
    }

    private void playVideoInternal(VideoInfo videoInfo) {
        VideoInfo preVideoInfo = VideoSecondHelper.getCurrentVideoInfo();
        // Same object and no error means this video is already playing, so only the audit runs
        // again. An error status always forces a fresh play.
        if (preVideoInfo == videoInfo && !mVideoView.isErrorStatus()) {
            if(mHelper != null){
                mHelper.checkHyAuth(videoInfo);
            }
            KLog.error(TAG, "====pre has play, no need to play it=====");
            return;
        }
        // Same lVid, with the module reporting the old info as having only a stream and the new
        // info as complete, skips both replay and audit.
        if (preVideoInfo != null
                && preVideoInfo.lVid == videoInfo.lVid
                && !mVideoView.isErrorStatus()
                && mVideoModule.videoInfoJustHasStream(preVideoInfo)
                && mVideoModule.videoInfoIsComplete(videoInfo)) {
            KLog.error(TAG, "====playVideoInternal, no need to play it=====");
            return;
        }
        // Attach runs first because getPlayUrl() is read right after it. Playback resumes from the
        // position saved for this lVid.
        VideoSecondHelper.attach(mVideoView.getPlayer(), videoInfo);
        mVideoView.playVideo(VideoSecondHelper.getPlayUrl(),
                VideoPositionManager.getInstance().getPosition(videoInfo.lVid),
                videoInfo);
        VideoRoomPresenter.reportIfNeed(videoInfo);
        if (mHelper != null) {
            mHelper.checkHyAuth(videoInfo);
        }
        
        if (mBarrageModule != null) {
            mBarrageModule.update(videoInfo);
        }        
    }

    public void changeRate() {
        // Restarts with the URL from getPlayUrl() at the player's current position, so the viewer
        // keeps their place.
        VideoInfo videoInfo = ServiceCenter.getService(IVideoModule.class).getCurrentVideoInfo() ;
        if(videoInfo == null){
            return  ;
        }
        mVideoView.playVideo(VideoSecondHelper.getPlayUrl(), mVideoView.getPlayer().getCurrentPosition(),videoInfo);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mVideoView.onKeyDown(keyCode, event);
    }

    public void addPlayerStateListener(ISimpleVideoPlayer.SimpleVideoPlayerStateListener listener) {
        mVideoView.addPlayerStateListener(listener);
    }

    public IVideoRateManager getVideoRateManager() {
        return VideoSecondHelper.getRateManager();
    }

    private void initData() {
        mVideoModule = ServiceCenter.getService(IVideoModule.class);
        // The position manager's listener is registered before the start listener below, so saved
        // positions are tracked for every play.
        addPlayerStateListener(VideoPositionManager.getInstance().getPlayerStateListener());
        addPlayerStateListener(new ISimpleVideoPlayer.SimpleVideoPlayerStateListener(this) {
            @Override
            public void onStartAction(int playState) {
                if (mHelper != null) {
                    // The definition report is skipped when the activity is finishing or
                    // destroyed.
                    if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed())
                        mHelper.doDelayAction();
                }
            }
        });
        mVideoModule.bindingCurrentVideoInfo(mVideoView, new ViewBinder<SimpleVideoPlayerView, VideoInfo>() {
            @Override
            public boolean bindView(SimpleVideoPlayerView view, VideoInfo newValue) {
                if (newValue != null) {
                    // A null value from the module is ignored; any other value goes through the
                    // skip checks in playVideoInternal.
                    playVideoInternal(newValue);
                }
                return false;
            }
        });

    }

    private AudioFocusHelper.AudioFocusChangedCallback mAudioFocusChangedCallback = new AudioFocusHelper.AudioFocusChangedCallback() {

        @Override
        public boolean onAudioFocusGain() {
            // Audio focus mutes the player on any loss, transient or not, and unmutes it on gain.
            // Playback itself is not paused.
            mVideoView.mute(false);
            return false;
        }

        @Override
        public boolean onAudioFocusLoss(boolean isTransientLoss) {
            mVideoView.mute(true);
            return false;
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding before destroying the view stops later changes to the current video from
        // reaching a destroyed player.
        mVideoModule.unbindingCurrentVideoInfo(mVideoView);
        mVideoView.onDestroy();
        if (mBarrageModule != null) {
            mBarrageModule.onDestroy();
        }
        VideoPositionManager.getInstance().onDestroy();
    }
}
