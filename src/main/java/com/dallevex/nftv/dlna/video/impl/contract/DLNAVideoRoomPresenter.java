/*
 * Drives a DLNA video room screen: it reads the cast URL and VideoInfo from the launching intent,
 * builds the player and its overlay controllers, and forwards remote commands (new play, seek,
 * barrage, bitrate) to them. Seek and bitrate only act after initController has created the player
 * and menu controllers; until then seek is dropped, and barrage goes straight to
 * BarrageSettingConfig. Each non-null VideoInfo from the DLNA video module replaces mVideoInfo,
 * sets the title and schedules an author-info request. onResume and onPause register with and
 * leave the event bus and clear module data, and onDestroy unbinds from the module.
 */
package com.dallevex.nftv.dlna.video.impl.contract;

import android.content.Intent;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.bind.ViewBinder;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.nftv.barrage.BarrageSettingConfig;
import com.dallevex.nftv.dlna.video.api.IDLNAVideoModule;
import com.dallevex.nftv.dlna.video.impl.controller.DLNAVideoDecorationController;
import com.dallevex.nftv.dlna.video.impl.controller.DLNAVideoMenuController;
import com.dallevex.nftv.dlna.video.impl.controller.DLNAVideoNextTipsController;
import com.dallevex.nftv.dlna.video.impl.controller.DLNAVideoPlayerController;
import com.dallevex.nftv.dlna.video.impl.controller.DLNAVideoProgressController;
import com.dallevex.nftv.protocol.VideoInfo;
import com.dallevex.nftv.room.api.INFTVLiveModule;
import com.dallevex.nftv.ui.app.BaseActivity;
import com.dallevex.nftv.video.api.IVideoModule;
import com.dallevex.nftv.video.impl.manager.VideoPositionManager;
import com.dallevex.nftv.video.report.VideoReportManager;
import com.dallevex.nftv.video.room.R;
import com.dallevex.oak.componentkit.service.ServiceCenter;

public class DLNAVideoRoomPresenter implements IDLNAVideoRoomContract.IDLNAVideoRoomPresenter {

    public static final String TAG = "VideoRoomPresenter";

    private final IDLNAVideoRoomContract.IDLNAVideoRoomView mVideoRoomView;
    private final IDLNAVideoModule mVideoModule;
    private DLNAVideoPlayerController mPlayerController;
    private DLNAVideoMenuController mMenuController;
    private VideoInfo mVideoInfo;

    /**
     * Construction time in ms. whetherShouldDelay uses it once to space the first author-info
     * request, then sets it to 0 so later updates request at once.
     */
    private long mFirstEnterTime = 0;

    private String mDLNAUrl = "";

    /**
     * Fed through a player listener added in initController and released in onDestroy.
     */
    private final VideoReportManager mReportManager = new VideoReportManager();
    public DLNAVideoRoomPresenter(final IDLNAVideoRoomContract.IDLNAVideoRoomView videoRoomView, final Intent intent) {
        mVideoRoomView = videoRoomView;
        mFirstEnterTime = System.currentTimeMillis();
        ServiceCenter.getService(IVideoModule.class).setExternalSource("");
        initVideoInfo(intent);
        mVideoModule = ServiceCenter.getService(IDLNAVideoModule.class);
    }

    /**
     * Runs from the constructor and again from startPlay. mDLNAUrl is always overwritten, but
     * mVideoInfo is only replaced when the extra is a VideoInfo, so an intent without one keeps
     * the previous info.
     */
    public void initVideoInfo(Intent intent) {
        mDLNAUrl = intent.getStringExtra(IDLNAVideoRoomContract.DLNA_URL);
        Parcelable parcelable = intent.getParcelableExtra(IDLNAVideoRoomContract.EXTRA_VIDEO_INFO);
        if (parcelable instanceof VideoInfo){
            mVideoInfo = (VideoInfo) parcelable;
        }
        // The lambda reads mVideoInfo when it runs 300 ms later, so it sees any VideoInfo bound in
        // between, not necessarily the one from this intent.
        KHandlerThread.runAsync(()-> mReportManager.init(mVideoInfo), 300);
    }


    /**
     * Handles a new play request on an already open room. The previous VideoInfo is captured
     * before initVideoInfo overwrites it, and vid is compared with it. A different video clears
     * module data, stores position as the resume point for vid and requests the new info. The same
     * video only changes the bitrate to rate without starting (isStart false). Either way the
     * player then gets the current info and dlnaUrl.
     */
    public void startPlay(Intent intent, String dlnaUrl,
                          final long vid,
                          final long position,
                          final long rate) {
        final VideoInfo statusVideoInfo = mVideoInfo;
        initVideoInfo(intent);
        if (vid != statusVideoInfo.lVid) {
            ServiceCenter.getService(IDLNAVideoModule.class).clearVideoData();
            VideoPositionManager.getInstance().addPosition(vid, position);
            ServiceCenter.getService(IDLNAVideoModule.class).requestVideoInfo(mVideoInfo);
        } else if (mMenuController != null) {
            mMenuController.changeBitrate(rate, false);
        }
        if (mPlayerController != null) {
            mPlayerController.updateVideoInfo(mVideoInfo, dlnaUrl);
        }
    }

    public void seekPosition(final long time) {
        if (mPlayerController != null) {
            mPlayerController.seekPosition(time);
        }
    }

    public void switchBarrage(boolean open) {
        if (mMenuController != null) {
            mMenuController.switchBarrage(open);
        } else {
            BarrageSettingConfig.setVideoBarrageMode(open);
        }
    }

    /**
     * The menu change runs on the main thread, and the player switches rate only when the menu
     * reports a change. If the menu is not inflated yet, changeBitrate returns false and nothing
     * happens.
     */
    public void switchBitrate(final int bitrate) {
        if(mMenuController != null){
            KHandlerThread.runOnMainThread(()->{
                if (mMenuController.changeBitrate(bitrate, true)) {
                    mPlayerController.changeRate();
                }
            });
        }
    }

    /**
     * Returns true when no VideoInfo is held, that is, the intent carried none.
     */
    @Override
    public boolean checkVideoInfo() {
        return mVideoInfo == null;
    }

    /**
     * The player controller is built first because each of the other controllers registers a state
     * listener on it. The menu controller must exist before switchBarrage and switchBitrate can
     * reach it. Binding to the video module comes last, after all listeners are in place.
     */
    @Override
    public void initController() {
        BaseActivity examineActivity = mVideoRoomView.getActivity();
        View room = examineActivity.findViewById(R.id.video_room_activity);
        mPlayerController = new DLNAVideoPlayerController(examineActivity, room);
        mPlayerController.init(mVideoInfo, mDLNAUrl);
        examineActivity.attachViewController(mPlayerController);

        DLNAVideoNextTipsController nextTipsController = new DLNAVideoNextTipsController(examineActivity, (ViewStub) examineActivity.findViewById(R.id.video_next_tips));
        mPlayerController.addPlayerStateListener(nextTipsController.getNextTipsListener());

        DLNAVideoDecorationController decorationController = new DLNAVideoDecorationController(examineActivity, mVideoInfo, examineActivity.findViewById(R.id.video_decoration));
        examineActivity.attachViewController(decorationController);
        mPlayerController.addPlayerStateListener(decorationController.getDecorationListener());

        mMenuController = new DLNAVideoMenuController(mVideoRoomView);
        examineActivity.attachViewController(mMenuController);
        mPlayerController.addPlayerStateListener(mMenuController.getListener());

        DLNAVideoProgressController progressController = new DLNAVideoProgressController(mVideoRoomView, room);
        examineActivity.attachViewController(progressController);
        mPlayerController.addPlayerStateListener(progressController.getProgressListener());

        mPlayerController.addPlayerStateListener(mReportManager.getListener());
        bindVideoInfo();
	}

    private void bindVideoInfo() {
        // 注册VideoInfo
        mVideoModule.bindingCurrentVideoInfo(this, new ViewBinder<DLNAVideoRoomPresenter, VideoInfo>() {
            @Override
            public boolean bindView(DLNAVideoRoomPresenter presenter, VideoInfo videoInfo) {
                if (videoInfo != null) {
                    whetherShouldDelay(videoInfo);
                    mVideoRoomView.setVideoTitle(videoInfo.sVideoTitle);
                }
                return false;
            }
        });
    }

    /**
     * Stores the info, then requests author info with a delay that keeps the first request about
     * one second after construction. Example: an update 400 ms after entry gives 1000 - 400 = 600
     * ms. One at 950 ms gives 50, which is at most 100 and becomes 0. A later update gives a
     * negative value, also 0. Only the first call uses the timer.
     */
    private void whetherShouldDelay(VideoInfo videoInfo){
        mVideoInfo = videoInfo;
        int delayMillis = 0;
        if (mFirstEnterTime != 0){
            delayMillis = (int)(1000 - (System.currentTimeMillis() - mFirstEnterTime));
            if (delayMillis <= 100){
                delayMillis = 0;
            }
            mFirstEnterTime = 0;
        }
        KLog.debug(TAG, "=====whetherShouldDelay, delayTime=%s", delayMillis);
        KHandlerThread.runAsync(() -> {
                    ServiceCenter.getService(IDLNAVideoModule.class).requestAuthorInfo();
                },
                delayMillis);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        return mPlayerController != null && mPlayerController.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        ArkUtils.register(this);
    }

    @Override
    public void onPause() {
        // Besides leaving the event bus, every pause clears the DLNA video module's data and the
        // live room data.
        ArkUtils.unregister(this);
        ServiceCenter.getService(IDLNAVideoModule.class).clearVideoData();
        ServiceCenter.getService(INFTVLiveModule.class).clearLivingRoomData();
    }

    @Override
    public void onDestroy() {
        // Undoes the binding made in bindVideoInfo and releases the report manager.
        mVideoModule.unbindingCurrentVideoInfo(this);
        mReportManager.onDestroy();
    }

}
