/*
 * Plays one stream URL, passed by intent extra, with `SimpleLivePlayer` in the player area of the
 * DLNA live layout. `start` launches it from the application context and posts a `FinishPlayPage`
 * event tagged with this class's TAG. Playback starts from `mPlayUrl` on each `onResume` and stops
 * on `onStop`. `onDestroy` releases the player and resets the presenter id.
 */
package com.dallevex.nftv.dlna.live.impl;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.dlna.DLNAActivity;
import com.dallevex.nftv.dlna.live.api.IDLNALiveModule;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.room.Event;
import com.dallevex.nftv.room.api.live.ILiveRoomActivity;
import com.dallevex.oak.componentkit.service.ServiceCenter;

public class DLNASimpleLiveActivity extends DLNAActivity implements ILiveRoomActivity {
    private static final String TAG = "DLNASimpleLiveActivity";

    private static final String KEY_PLAY_URL = "play_url";

    private final SimpleLivePlayer mPlayer = new SimpleLivePlayer();
    private String mPlayUrl = "";

    /**
     * A new task flag is required because the launch uses the application context rather than an
     * activity. The event tag matches what `getFinishTag` returns.
     */
    public static void start(String playUrl) {
        Intent intent = new Intent(BaseApp.gContext, DLNASimpleLiveActivity.class);
        intent.putExtra(KEY_PLAY_URL, playUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApp.gContext.startActivity(intent);

        ArkUtils.send(new Event.FinishPlayPage(TAG));
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The page closes when the intent is missing or carries an empty URL.
        if (intent == null) {
            KLog.error(TAG, "intent is null");
            finish();
            return;
        }

        mPlayUrl = intent.getStringExtra(KEY_PLAY_URL);
        if (FP.empty(mPlayUrl)) {
            KLog.error(TAG, "mPlayUrl is empty");
            finish();
        }
    }

    @Override
    protected View setView() {
        PUtil.setHardwareAcceleratedIfNeed(this, true);
        setContentView(R.layout.fragment_dlna_live);
        return initView();
    }

    private View initView() {
        ViewGroup playerContainer = findView(R.id.media_player_area);

        mPlayer.initPlayer(this, playerContainer);

        // The page-show report runs off the main thread during view setup.
        KHandlerThread.runAsync(this::report);

        return playerContainer;
    }

    /**
     * The URL is kept both in the field and in the intent, so the next `onResume` and any later
     * read of the intent both use the new stream. Presenter uid 0 is passed to the player.
     */
    public void startPlay(String flvUrl) {
        mPlayUrl = flvUrl;
        mPlayer.startPlay(flvUrl, 0);

        Intent intent = getIntent();
        if (intent != null) {
            intent.putExtra(KEY_PLAY_URL, flvUrl);
        }

        report();
    }

    private void report() {
        Report.event("sys/pageshow/dlnaplay", "pid", "0");
        DLNALiveHelper.report("投屏-APP", 0);
    }

    @Override
    public void stopPlay() {
        mPlayer.onStop();
        super.stopPlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is also where playback first begins after launch; `startPlay` restarts the player,
        // so repeated resumes do not stack players.
        mPlayer.startPlay(mPlayUrl, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPlayer.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlayer.release();
        // Runs after the player is released, so the presenter id is cleared when the page leaves.
        ServiceCenter.getService(IDLNALiveModule.class).resetPresenterId();
    }

    @Override
    protected String getFinishTag() {
        return TAG;
    }
}
