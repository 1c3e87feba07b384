/*
 * Screen that plays a single on-demand video for DLNA casting or for a VideoInfo. The static start
 * methods work out the video id and bitrate, store the bitrate globally, queue a resume position,
 * pre-attach and request the video, then launch this activity. If the caller was a live or video
 * room, start() also finishes it. Once the activity exists, startPlay, seekTo, switchBitrate and
 * switchBarrage pass new commands to DLNAVideoRoomPresenter. The presenter is built from the
 * launch intent in onCreate and follows the resume, pause and destroy lifecycle. A FinishPlayPage
 * event finishes the activity, and pressing back twice within three seconds exits it.
 */
package com.dallevex.nftv.dlna.video.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.DebugUtils;
import com.dallevex.nftv.barrage.BarrageSettingConfig;
import com.dallevex.nftv.common.GlobalVariable;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.dlna.DLNAFeatureConfigHelper;
import com.dallevex.nftv.dlna.DLNAUtil;
import com.dallevex.nftv.dlna.IDLNAActivity;
import com.dallevex.nftv.dlna.video.api.IDLNAVideoModule;
import com.dallevex.nftv.dlna.video.impl.contract.DLNAVideoRoomPresenter;
import com.dallevex.nftv.dlna.video.impl.contract.IDLNAVideoRoomContract;
import com.dallevex.nftv.dlna.video.impl.util.ReportHelper;
import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.nftv.player.video.monitor.VodSecondOpenMonitor;
import com.dallevex.nftv.protocol.VideoInfo;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.room.Event;
import com.dallevex.nftv.room.api.live.ILiveRoomActivity;
import com.dallevex.nftv.room.api.video.IVideoRoomActivity;
import com.dallevex.nftv.ui.app.BaseActivity;
import com.dallevex.nftv.ui.util.ActivityHelper;
import com.dallevex.nftv.ui.widget.TvToast;
import com.dallevex.nftv.util.AudioUtil;
import com.dallevex.nftv.video.api.IVideoModule;
import com.dallevex.nftv.video.impl.VideoSecondHelper;
import com.dallevex.nftv.video.impl.manager.VideoPositionManager;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.hyex.number.NumberEx;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class DLNAVideoRoomActivity extends BaseActivity implements IDLNAVideoRoomContract.IDLNAVideoRoomView, IDLNAActivity {

    /**
     * Window in milliseconds (3 × 1000 = 3000) during which a second back press exits instead of
     * showing the hint toast.
     */
    private static final int BACK_INTERVAL = 3 * 1000;
    /**
     * Starts at -1, so the first back press is always far outside the window and only shows the
     * toast.
     */
    private long mLastBackTime = -1;

    private DLNAVideoRoomPresenter mVideoRoomPresenter;
    private TextView mTitle;
    public static final String TAG = "DLNAVideoRoomActivity";

    /**
     * DLNA entry point. If videoId or bitrate is zero or negative, it is taken from the URL's
     * "vid" or "definition" query parameter.
     */
    public static void start(String url, long videoId, long history, long uid, long bitrate) {
        videoId = checkVid(url, videoId);
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.lVid = videoId;
        start(videoInfo, url, history, uid, checkBitrate(url, bitrate));
    }

    /**
     * In-app entry point. It turns DLNA mode off, passes an empty URL and the last stored DLNA
     * bitrate, and uses uid 0 when nobody is logged in.
     */
    public static void start(VideoInfo videoInfo) {
        long uid = ServiceCenter.getService(ILoginModule.class).isLogin() ? ServiceCenter.getService(ILoginModule.class).getUid() : 0;
        GlobalVariable.setDLNAMode(false);
        start(videoInfo, "", 0, uid, GlobalVariable.getDLNAVideoBitrate());
        ReportHelper.reportPageView(videoInfo.lVid, "");
    }

    /**
     * The bitrate is checked again here because the VideoInfo path calls this method directly.
     * Module data is cleared before the new request. A non-zero history is stored as the resume
     * position for this vid, and preAttach and requestVideoInfo run before the activity is
     * launched.
     */
    private static void start(VideoInfo videoInfo, String url, long history, long uid, long bitrate) {
        Context context = ActivityHelper.getStartActivityContext();
        Intent intent = new Intent(context, DLNAVideoRoomActivity.class);

        bitrate = checkBitrate(url, bitrate);

        putIntentExtra(intent, videoInfo, url, uid);
        ActivityHelper.checkContextAndFillIntent(context, intent);
        ServiceCenter.getService(IDLNAVideoModule.class).clearVideoData();
        if (history != 0) {
            VideoPositionManager.getInstance().addPosition(videoInfo.lVid, history);
        }
        VideoSecondHelper.preAttach(videoInfo, false, bitrate);
        ServiceCenter.getService(IDLNAVideoModule.class).requestVideoInfo(videoInfo);

        try {
            context.startActivity(intent);

            //发送关闭页面消息
            ArkUtils.send(new Event.FinishPlayPage(TAG));
            // A calling live or video room that is not already finishing is closed, so the new
            // room takes its place in the back stack.
            if ((context instanceof ILiveRoomActivity || context instanceof IVideoRoomActivity) && !((Activity)context).isFinishing()) {
                ((Activity) context).finish();
            }
        } catch (Throwable e) {
            // Launch failures are caught and passed to crashIfDebug instead of propagating to the
            // caller.
            DebugUtils.crashIfDebug(e, "start activity failure");
        }
    }

    /**
     * A positive bitrate is stored and returned as it is. Otherwise the "definition" query
     * parameter is parsed, defaulting to 0, and a thrown exception gives 4000. For example,
     * bitrate 0 with "?definition=1200" stores and returns 1200, while a missing parameter returns
     * 0 and the stored value is left unchanged.
     */
    private static long checkBitrate(String url, long bitrate) {
        if (bitrate <= 0) {
            try {
                String uu = Uri.parse(url).getQueryParameter("definition");
                bitrate = NumberEx.parseLong(uu, 0L);
            } catch (Throwable e) {
                bitrate = 4000L;
            }

            if (bitrate > 0) { //做一个保险
                GlobalVariable.setDLNAVideoBitrate(bitrate);
            }
        } else {
            GlobalVariable.setDLNAVideoBitrate(bitrate);
        }
        KLog.info(TAG, "checkBitrate:%s", bitrate);
        return bitrate;
    }

    /**
     * A non-positive id is replaced by the URL's "vid" parameter, defaulting to 0. Any exception
     * is swallowed and the original value is kept.
     */
    private static long checkVid(String url, long videoId) {
        if (videoId <= 0) {
            try {
                String videoIdStr = Uri.parse(url).getQueryParameter("vid");
                videoId = NumberEx.parseLong(videoIdStr, 0L);
            } catch (Throwable e) {
            }
        }
        KLog.info(TAG, "checkVid:%s", videoId);
        return videoId;
    }

    /**
     * Reuses the running activity for a new cast. It rewrites the current intent's extras and the
     * target bitrate before the presenter restarts playback, so later reads of the intent see the
     * new video.
     */
    public void startPlay(String url, long videoId, long history, long uid, long bitrate) {
        videoId = checkVid(url, videoId);
        bitrate = checkBitrate(url, bitrate);

        Intent intent = getIntent();

        VideoInfo videoInfo = new VideoInfo();
        videoInfo.lVid = videoId;
        putIntentExtra(intent, videoInfo, url, uid);

        VideoSecondHelper.setTargetBitrate(bitrate);
        mVideoRoomPresenter.startPlay(intent, url, videoId, history, bitrate);

        Report.event("sys/pageshow/dlnavideoplay", "vid", "" + videoId);
    }

    /**
     * With no presenter yet, the choice is written straight to BarrageSettingConfig so it still
     * takes effect later.
     */
    public void switchBarrage(boolean isOpen) {
        if (null != mVideoRoomPresenter) {
            mVideoRoomPresenter.switchBarrage(isOpen);
        } else {
            BarrageSettingConfig.setVideoBarrageMode(isOpen);
        }
    }

    /**
     * Ignored until the presenter exists; otherwise the target bitrate is updated before the
     * presenter switches.
     */
    public void switchBitrate(int bitrate) {
        if (null != mVideoRoomPresenter) {
            VideoSecondHelper.setTargetBitrate(bitrate);
            mVideoRoomPresenter.switchBitrate(bitrate);
        }
    }

    /**
     * These extra keys are the ones the presenter is built from in onCreate.
     */
    private static void putIntentExtra(Intent intent, VideoInfo videoInfo, String url, long uid) {
        intent.putExtra("video_info", (Parcelable) videoInfo);
        intent.putExtra("dlna_url", url);
        intent.putExtra("dlna_uid", uid);
    }

    public void seekTo(long pos) {
        mVideoRoomPresenter.seekPosition(pos);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KLog.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        VodSecondOpenMonitor.printfTime("super onCreate:");
        PUtil.setHardwareAcceleratedIfNeed(this, false);
        setContentView(R.layout.activity_dlna_video_room);
        VodSecondOpenMonitor.printfTime("setContentView:");

        // The finish subscriber is registered before the presenter is built. onDestroy unregisters
        // it even when onCreate finishes early.
        ArkUtils.register(mFinishPage);
        mVideoRoomPresenter = new DLNAVideoRoomPresenter(this, getIntent());
        // A true result means the intent's video info is unusable, so the activity closes without
        // setting up the controller.
        if (mVideoRoomPresenter.checkVideoInfo()) {
            KLog.info(TAG, "mVideoInfo is error");
            finish();
            return;
        }
        mVideoRoomPresenter.initController();

        DLNAUtil.onCreate();
        // Only a DLNA session reports the barrage switch state back; start(VideoInfo) clears this
        // mode.
        if (GlobalVariable.isDLNAMode()) {
            KLog.info(TAG, "callback video barrage switch");
            DLNAUtil.notifyBarrageSwitch(false, DLNAFeatureConfigHelper.INSTANCE.barrageDlnaEnable(false),
                    BarrageSettingConfig.videoBarrageModeIsOpen());
        }
    }

    @Override
    public boolean enableFocusBorder() {
        return false;
    }

    @Override
    public void setVideoTitle(String title) {
        setTitleVisible(true);
        mTitle.setText(title);
    }

    /**
     * The title view is looked up lazily when it is first shown; hiding it before then is a no-op.
     */
    @Override
    public void setTitleVisible(boolean visible) {
        if (visible) {
            if (mTitle == null) {
                mTitle = (TextView) findView(R.id.video_title_tv);
            }
            mTitle.setVisibility(View.VISIBLE);
        } else {
            if (mTitle == null) {
                return;
            }
            mTitle.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoRoomPresenter.onResume();
        DLNAUtil.onResume();
        AudioUtil.requestAudioFocus(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoRoomPresenter.onPause();
        // On pause the screen stops being the bound video, and audio focus is released until
        // onResume asks for it again.
        ServiceCenter.getService(IVideoModule.class).unbindingCurrentVideoInfo(this);
        AudioUtil.releaseAudioFocus(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((null != mVideoRoomPresenter) && mVideoRoomPresenter.onKeyDown(event.getKeyCode(), event)) {
                handled = true;
            }
        }

        if (!handled && !super.dispatchKeyEvent(event)) {
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        long curTime = System.currentTimeMillis();
        // For example, a first press at 10,000 ms arms the timer and a press at 12,500 ms (2,500 <
        // 3,000) exits. A press at 13,500 ms instead shows the toast again and re-arms the timer.
        if (curTime - mLastBackTime < BACK_INTERVAL) {
            DLNAUtil.startToMainIfNeed();
            finish();
        } else {
            mLastBackTime = curTime;
            TvToast.text("再次按返回退出点播间哦");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoRoomPresenter.onDestroy();
        // Resets the VideoSecondHelper state that start() and startPlay set through preAttach and
        // setTargetBitrate.
        VideoSecondHelper.reset();
        ArkUtils.unregister(mFinishPage);
        DLNAUtil.onDestroy();
    }

    @Override
    public void stopPlay() {
        DLNAUtil.stopPlay(this);
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    /**
     * Finishes this activity whenever a FinishPlayPage event reaches it, whatever its tag,
     * including the one start() sends.
     */
    private final Object mFinishPage = new Object() {
        @Subscribe(threadMode = ThreadMode.MainThread)
        public void onFinishActivity(Event.FinishPlayPage page) {
            KLog.info(TAG, "onFinishActivity:%s, %s, %s", page.needResetFocus, page.delay, page.tag);
            finish();
        }

    };
}
