/*
 * Drives the video room screen. The constructor reads the external source and a VideoInfo from the
 * launching intent and records both in IVideoModule. initController then builds the player plus
 * the tips, decoration, menu and progress controllers, and registers each as a player state
 * listener. A binding on the module's current VideoInfo updates the title, reports a page view
 * once and, after a delay timed from the last stream-only update, requests author, recommendation
 * and live-list data. onResume and onPause register and unregister for event-bus events and for
 * the presenter video list, which can auto-show the menu; onDestroy drops the remaining bindings.
 */
package com.dallevex.nftv.video.contract;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;

import com.duowan.ark.ArkProperties;
import com.duowan.ark.ArkUtils;
import com.duowan.ark.bind.ViewBinder;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.google.gson.JsonObject;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.common.report.ReportSource;
import com.dallevex.nftv.protocol.VideoInfo;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.room.api.INFTVLiveModule;
import com.dallevex.nftv.ui.app.BaseActivity;
import com.dallevex.nftv.video.api.IVideoModule;
import com.dallevex.nftv.video.controller.VideoDecorationController;
import com.dallevex.nftv.video.controller.VideoMenuController;
import com.dallevex.nftv.video.controller.VideoNextTipsController;
import com.dallevex.nftv.video.controller.VideoPlayerController;
import com.dallevex.nftv.video.controller.VideoProgressController;
import com.dallevex.nftv.video.report.VideoReportManager;
import com.dallevex.nftv.video.room.R;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class VideoRoomPresenter implements IVideoRoomContract.IVideoRoomPresenter {

    public static final String TAG = "VideoRoomPresenter";

    /**
     * Created in initController and null until then; onKeyDown guards against that.
     */
    private VideoPlayerController mPlayerController;
    /**
     * Also null before initController, which is why showMenu checks it.
     */
    private VideoMenuController mMenuController;

    private final IVideoRoomContract.IVideoRoomView mVideoRoomView;
    private VideoInfo mVideoInfo;
    private final String mExternalSource;
    private final IVideoModule mVideoModule;
    private final Pair<Integer, String> mNoLivingMessage;
    /**
     * Set once the menu has been auto-shown, so later list updates do not show it again.
     */
    private boolean mHasShownMenu = false;

    /**
     * Guards reportPageView so the page view event is sent at most once per presenter.
     */
    private boolean mHasReport = false;

    /**
     * Time of the last update that only had a stream. The next full update uses it to delay its
     * follow-up work until about one second after that update; zero means no timing is pending.
     */
    private long mFirstEnterTime = 0;

    private final VideoReportManager mReportManager = new VideoReportManager();

    public VideoRoomPresenter(IVideoRoomContract.IVideoRoomView mVideoRoomView, Intent intent) {
        this.mVideoRoomView = mVideoRoomView;
        // Kept in a field so that onResume can set the same source in the module again.
        mExternalSource = intent.getStringExtra("externalsource");
        ServiceCenter.getService(IVideoModule.class).setExternalSource(mExternalSource);
        initVideoInfo(intent);
        mVideoModule = ServiceCenter.getService(IVideoModule.class);
        mNoLivingMessage = ServiceCenter.getService(IVideoModule.class).getNoLivingMessage();
    }

    private void initVideoInfo(Intent intent) {
        Parcelable parcelable = intent.getParcelableExtra(IVideoRoomContract.EXTRA_VIDEO_INFO);
        // Any other extra leaves mVideoInfo null, which checkVideoInfo reports.
        if (parcelable instanceof VideoInfo) {
            mVideoInfo = (VideoInfo) parcelable;
            // The entry video's id becomes the original vid, which whetherShouldDelay compares
            // later videos against.
            ServiceCenter.getService(IVideoModule.class).setOriginalVid(mVideoInfo.lVid);
        }

        // The report manager is initialised off the main thread after 300 ms, and receives null if
        // the intent had no VideoInfo.
        KHandlerThread.runAsync(() -> mReportManager.init(mVideoInfo), 300);
    }

    /**
     * Returns true when no VideoInfo was found, so true means the entry data is missing.
     */
    @Override
    public boolean checkVideoInfo() {
        return mVideoInfo == null;
    }

    @Override
    public void initController() {
        BaseActivity activity = mVideoRoomView.getActivity();
        View parentView = activity.findViewById(R.id.video_room_activity);

        // 播放器
        mPlayerController = new VideoPlayerController(activity, parentView);
        mPlayerController.init(mVideoInfo);
        activity.attachViewController(mPlayerController);

        // 下一个列表提示
        VideoNextTipsController tipsController = new VideoNextTipsController((ViewStub) activity.findViewById(R.id.video_next_tips));
        // The tips controller is not attached to the activity; it only reacts to player state
        // through its listener.
        mPlayerController.addPlayerStateListener(tipsController.getNextTipsListener());

        // 占位图
        VideoDecorationController decorator = new VideoDecorationController(activity, mVideoInfo,
            activity.findViewById(R.id.video_decoration));
        activity.attachViewController(decorator);
        mPlayerController.addPlayerStateListener(decorator.getDecorationListener());

        // 菜单栏
        mMenuController = new VideoMenuController(mVideoRoomView);
        activity.attachViewController(mMenuController);
        mPlayerController.addPlayerStateListener(mMenuController.getListener());

        // 进度条
        VideoProgressController progressController = new VideoProgressController(mVideoRoomView, parentView);
        activity.attachViewController(progressController);
        mPlayerController.addPlayerStateListener(progressController.getProgressListener());

        // The report manager receives player state too, but it is not attached as a view
        // controller.
        mPlayerController.addPlayerStateListener(mReportManager.getListener());

        bindVideoInfo();
    }

    private void bindVideoInfo() {
        mVideoModule.bindingCurrentVideoInfo(this, new ViewBinder<VideoRoomPresenter, VideoInfo>() {
            @Override
            public boolean bindView(VideoRoomPresenter videoRoomPresenter, VideoInfo videoInfo) {
                if (videoInfo != null) {
                    whetherShouldDelay(videoInfo);
                    mVideoRoomView.setVideoTitle(videoInfo.sVideoTitle);
                }

                return false;
            }
        });

    }

    /**
     * Stores the new VideoInfo, then decides when to run the follow-up work. Stream-only info
     * records the time and reports at once, with no further requests. Otherwise the delay is what
     * remains of one second since that time. Arriving 300 ms later gives 1000 - 300 = 700 ms.
     * Arriving 950 ms later gives 50, and arriving 1500 ms later gives -500; both are at most 100
     * and become 0. With no recorded time the delay stays 0.
     */
    private void whetherShouldDelay(VideoInfo videoInfo) {
        mVideoInfo = videoInfo;

        if (mVideoModule.videoInfoJustHasStream(videoInfo)) {
            mFirstEnterTime = System.currentTimeMillis();
            // If this report goes through (vid above zero), mHasReport stops the later full update
            // from reporting again.
            KHandlerThread.runAsync(() -> reportPageView(videoInfo));
            return;
        }

        int diff = 0;
        if (mFirstEnterTime != 0) {
            diff = (int) (1000 - (System.currentTimeMillis() - mFirstEnterTime));

            if (diff <= 100) {
                diff = 0;
            }

            // Cleared so that only the first full update after a stream-only one is delayed.
            mFirstEnterTime = 0;
        }

        KLog.debug(TAG, "=====whetherShouldDelay, delayTime=%s", diff);

        KHandlerThread.runAsync(() -> {
            reportPageView(videoInfo);

            if (mVideoModule.requireRequestAddition()) {
                mVideoModule.requestAuthorInfo();
            }

            ServiceCenter.getService(IVideoModule.class).requestRecommendVideoListIfNeed();

            long originalVid = ServiceCenter.getService(IVideoModule.class).getOriginalVid();
            // Presenter recommendations are requested for the entry video, or when neither an
            // original vid nor an original pid is known yet; the video's lUid is then stored as
            // the original pid.
            if (videoInfo.lVid == originalVid
                || (originalVid == 0 && ServiceCenter.getService(IVideoModule.class).getOriginalPid() == 0)) {
                ServiceCenter.getService(IVideoModule.class).setOriginalPid(videoInfo.lUid);
                ServiceCenter.getService(INFTVLiveModule.class).requestPresenterRecommendLiveList(videoInfo.lUid, false);
            }

        }, diff);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key until initController has created the player controller.
        return mPlayerController != null && mPlayerController.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        ServiceCenter.getService(IVideoModule.class).setExternalSource(mExternalSource);
        // Registers for event-bus events such as networkChange; onPause undoes this.
        ArkUtils.register(VideoRoomPresenter.this);

        // onPause drops this binding, so each resume binds it again; its updates may auto-show the
        // menu.
        mVideoModule.bindingPresenterVideoList(VideoRoomPresenter.this, new ViewBinder<VideoRoomPresenter, IVideoModule.PresenterVideoList>() {
            @Override
            public boolean bindView(VideoRoomPresenter videoRoomPresenter, IVideoModule.PresenterVideoList presenterVideoList) {
                showMenu(presenterVideoList);
                return false;
            }
        });

        // Seeds the module with the entry video only when the module has no current one.
        if (mVideoModule.getCurrentVideoInfo() == null && mVideoInfo != null) {
            mVideoModule.setCurrentVideoInfo(mVideoInfo);
        }
    }

    @Override
    public Pair<Integer, String> getNoLivingMessage() {
        return mNoLivingMessage;
    }

    /**
     * Auto-shows the menu at most once per presenter, and only when the list has entries. When
     * started externally, the menu shows for 10 seconds. Otherwise it needs a VideoInfo and a
     * non-negative first value in the no-living message, and shows for 3 seconds. On an early
     * return before any auto-show, that same non-negative value turns the page hint off.
     */
    private void showMenu(IVideoModule.PresenterVideoList presenterVideoList) {
        if (mHasShownMenu || presenterVideoList == null || FP.empty(presenterVideoList.mAllList)) {
            KLog.debug(TAG, "====showMenu, return=====");

            if (!mHasShownMenu && mNoLivingMessage.first != null && mNoLivingMessage.first >= 0) {
                mVideoRoomView.setPageHint(false);
            }

            return;
        }

        if (mMenuController != null) {
            if (ServiceCenter.getService(IVideoModule.class).isStartByExternal()) {
                mHasShownMenu = true;
                mMenuController.showAuto(10);
            } else if (mVideoInfo != null && mNoLivingMessage.first != null && mNoLivingMessage.first >= 0) {
                mHasShownMenu = true;

                KLog.debug(TAG, "==showMenu, showAuto 3 second==");

                mMenuController.showAuto(3);
            }
        }
    }

    /**
     * Sends the page view at most once, and only for a positive vid. A non-positive vid leaves
     * mHasReport false, so a later video can still report.
     */
    private void reportPageView(VideoInfo videoInfo) {
        if (mHasReport) {
            return;
        }
        if (videoInfo.lVid <= 0)
            return;
        mHasReport = true;
        reportIfNeed(videoInfo);
    }

    /**
     * Builds the pageview/videoroom event from the vid, the module's current external source and
     * ReportSource's ref and category. It is static, so it needs no presenter instance.
     */
    public static void reportIfNeed(VideoInfo videoInfo) {
        JsonObject reportProp = new JsonObject();
        reportProp.addProperty("vid", videoInfo.lVid);
        reportProp.addProperty("externalsource", ServiceCenter.getService(IVideoModule.class)
            .getExternalSource());
        reportProp.addProperty("ref", ReportSource.sFromPage	);
        reportProp.addProperty("category",ReportSource.sCategory);
        reportProp.addProperty("curpage", "常规视频播放页");
        KLog.info(TAG, "=====onResume->mExternalSource=%s, vid=%s=======", ServiceCenter.getService(IVideoModule.class)
            .getExternalSource(), videoInfo.lVid);
        Report.event("pageview/videoroom", reportProp);
    }

    @Override
    public void onPause() {
        // Reverses the registration and list binding made in onResume, then clears the video and
        // live-room data in both modules.
        ArkUtils.unregister(VideoRoomPresenter.this);
        mVideoModule.unbindingPresenterVideoList(this);
        ServiceCenter.getService(IVideoModule.class).clearVideoData();
        ServiceCenter.getService(INFTVLiveModule.class).clearLivingRoomData();
    }

    @Override
    public void onDestroy() {
        // The current-VideoInfo binding made in initController lasts until destroy, unlike the
        // list binding dropped in onPause.
        mVideoModule.unbindingCurrentVideoInfo(this);
        mReportManager.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void networkChange(ArkProperties.NetworkAvailableSet<Boolean> event) {
        if (event.newValue) {
            if (mVideoModule.errorHappenedAtEntry()) {
                mVideoModule.requestVideoInfo(mVideoInfo);
            } else if (mVideoModule.getCurrentVideoInfo() == null) {
                mVideoModule.setCurrentVideoInfo(mVideoInfo);
            } else {
                mVideoModule.setVideoInfo(mVideoInfo);
            }
        }
    }

}
