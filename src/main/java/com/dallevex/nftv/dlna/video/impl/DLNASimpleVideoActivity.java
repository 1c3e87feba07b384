/*
 * Plays a cast video URL that has no video id, or that arrived without going through the
 * video-room path. start() launches the screen with the URL, id and resume position as extras, and
 * initData() reads them back. initView() wires the player, its state listener, the retry button
 * and the media controller, then starts playback. The listener shows and hides the cover, loading
 * and error overlays, and applies a pending resume position once playback has started. startPlay()
 * and seekTo() let an already open instance take the next cast command, and the lifecycle
 * callbacks forward to the player.
 */
package com.dallevex.nftv.dlna.video.impl;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.dlna.DLNAActivity;
import com.dallevex.nftv.dlna.video.impl.util.ReportHelper;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.room.Event;
import com.dallevex.nftv.ui.widget.LottieAnimationStateView;
import com.dallevex.nftv.ui.widget.TvToast;
import com.dallevex.nftv.video.api.IVideoComponent;
import com.dallevex.nftv.video.api.view.MediaController;
import com.dallevex.oak.componentkit.service.ServiceCenter;

public class DLNASimpleVideoActivity extends DLNAActivity {
    private static final String TAG = "DLNAVideoActivity";

    private static final String KEY_PLAY_URL = "play_url";
    private static final String KEY_PLAY_ID = "play_vid";
    private static final String KEY_PLAY_POSITION = "play_position";

    /**
     * Created with the activity and kept for its whole life; release() in onDestroy ends it.
     */
    private final DLNAVideoPlayer mPlayer = new DLNAVideoPlayer();

    private MediaController mControlView;
    private View mIvBg = null;
    private LottieAnimationStateView mLoadingView;
    private View mErrorView;
    private String mPlayUrl = "";
    private long mVid = 0;
    /**
     * Pending resume or seek target. onStartAction uses it once and then clears it, and the retry
     * button replays from it.
     */
    private long mPosition = 0;

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the application context is not an Activity. The
     * FinishPlayPage event carries this class's TAG, the same value getFinishTag returns.
     */
    public static void start(String playUrl, long vid, long position) {
        Intent intent = new Intent(BaseApp.gContext, DLNASimpleVideoActivity.class);
        intent.putExtra(KEY_PLAY_URL, playUrl);
        intent.putExtra(KEY_PLAY_ID, vid);
        intent.putExtra(KEY_PLAY_POSITION, position);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApp.gContext.startActivity(intent);

        ArkUtils.send(new Event.FinishPlayPage(TAG));
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // With no intent or an empty URL there is nothing to play, so the screen closes before any
        // view is built.
        if (intent == null) {
            KLog.error(TAG, "intent is null");
            finish();
            return;
        }

        mPlayUrl = intent.getStringExtra(KEY_PLAY_URL);
        if (FP.empty(mPlayUrl)) {
            KLog.error(TAG, "mPlayUrl is empty");
            finish();
            return;
        }

        // A missing vid reads as 0, and a negative position is clamped to 0 so it never becomes a
        // seek target.
        mVid = intent.getLongExtra(KEY_PLAY_ID, 0);
        mPosition = intent.getLongExtra(KEY_PLAY_POSITION, 0);
        if (mPosition < 0) {
            mPosition = 0;
        }
    }

    @Override
    protected View setView() {
        PUtil.setHardwareAcceleratedIfNeed(this, false);
        setContentView(R.layout.activity_dlna_video_simple);
        // initView also starts playback, so setView must run after initData has filled in the URL,
        // id and position.
        return initView();
    }

    private View initView() {
        View rootLayout = findView(R.id.fl_dlna_root_layout);
        ViewGroup playerArea = findView(R.id.dlna_player_area);

        mIvBg = findView(R.id.video_decoration_cover);

        mLoadingView = findView(R.id.video_decoration_loading);
        mErrorView = findView(R.id.video_decoration_error);

        DLNAVideoPlayer.VideoStateListener listener = new DLNAVideoPlayer.VideoStateListener() {
            @Override
            public void onStartAction(int loadMode) {
                KLog.debug(TAG, "==onStartAction:%s, %s", mPlayer.getCurrentPosition(), mPosition);
                // A pending position is applied only if playback started more than 1000 behind it.
                // Example: mPosition 30000 and current 0 means a seek to 30000, and mPosition is
                // cleared so the next start hides the loader. With current 29500, 30500 is not
                // less than 30000, so the loader is hidden and no seek happens.
                if (mPosition > 0 && mPlayer.getCurrentPosition() + 1000 < mPosition) {
                    mPlayer.seekTo(mPosition);
                    mPosition = 0;
                } else {
                    mLoadingView.cancelAnimation();
                    mLoadingView.setVisibility(View.GONE);
                }
                mIvBg.setVisibility(View.GONE);
            }

            @Override
            public void onSlowAction() {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.playAnimation();
                mErrorView.setVisibility(View.GONE);
            }

            @Override
            public void onEndAction() {
                TvToast.text(R.string.dlna_video_end_hint);
                finish();
            }

            @Override
            public void onErrorAction(int errorType) {
                mLoadingView.cancelAnimation();
                mLoadingView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
            }
        };

        // Retry shows the loader first, then replays the same URL from mPosition. That is 0 if the
        // resume seek was already used.
        mErrorView.findViewById(R.id.video_decoration_refresh).setOnClickListener(v -> {
            listener.onSlowAction();
            mPlayer.play(mPlayUrl, mVid, mPosition);
        });

        // The player must be initialised with its area and listener before play(). The controller
        // is created first so it can already query the player.
        mPlayer.init(this, playerArea, listener);

        initMediaController();

        mPlayer.play(mPlayUrl, mVid, mPosition);

        // Runs off the main thread here. startPlay calls report() directly on whatever thread
        // invokes it.
        KHandlerThread.runAsync(this::report);

        return rootLayout;
    }

    private void initMediaController() {
        FrameLayout container = findView(R.id.video_controller);

        mControlView = ServiceCenter.getService(IVideoComponent.class).getUI()
                .createMediaControlView(DLNASimpleVideoActivity.this);

        // The provider hands out the activity's single player, so the controller always sees the
        // current instance.
        mControlView.setMediaPlayerInfoProvider(() -> mPlayer);

        container.addView((View)mControlView);
    }

    /**
     * Reuses this screen for a new cast item. Only the cover change is posted to the main thread.
     * The intent extras are rewritten so getIntent reflects the current item.
     */
    public void startPlay(String playUrl, long vid, long position) {
        KHandlerThread.runOnMainThread(() -> mIvBg.setVisibility(View.VISIBLE));
        mPlayUrl = playUrl;
        mVid = vid;
        mPosition = position < 0 ? 0L : position;
        mPlayer.play(playUrl, vid, position < 0 ? 0L : position);

        Intent intent = getIntent();
        if (intent != null) {
            intent.putExtra(KEY_PLAY_URL, playUrl);
            intent.putExtra(KEY_PLAY_ID, vid);
            intent.putExtra(KEY_PLAY_POSITION, position);
        }

        report();
    }

    public void seekTo(long position) {
        boolean canSeek = mPlayer.canSeek();
        KLog.info(TAG, "seekTo:%s, canSeek:%s", position, canSeek);
        // Negative positions are ignored. Otherwise the target is stored even when the player
        // cannot seek yet, so onStartAction can apply it once playback starts.
        if (position < 0) {
            return;
        }
        mPosition = position;
        if (canSeek) {
            mPlayer.seekTo(position);
        }
    }

    public void report() {
        // A video with no id reports a vid of "0".
        Report.event("sys/pageshow/dlnavideoplay", "vid", mVid + "");
        ReportHelper.reportPageView(mVid, "投屏-APP");
    }

    @Override
    public void stopPlay() {
        mPlayer.pause();
        super.stopPlay();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The media controller gets first chance at each key; unconsumed keys fall through to the
        // base activity.
        if (mControlView != null && mControlView.dispatchMediaKeyEvent(event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlayer.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayer.onPause();
    }

    @Override
    protected void onDestroy() {
        // The player is released before the base class tears the activity down.
        mPlayer.release();
        super.onDestroy();
    }

    @Override
    protected String getFinishTag() {
        return TAG;
    }
}
