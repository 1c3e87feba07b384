/*
 * Shows a live room in DLNA mode. It builds the player view and an optional barrage overlay, and
 * it adds a child menu fragment later, on request. Each lifecycle step is forwarded to
 * DLNALiveHelper, which is created with this fragment. The package-private methods
 * `updateDlnaInfo`, `switchBarrage` and `switchBitrate` pass commands to the menu fragment on the
 * main thread, or fall back when there is no menu yet. Pausing tears down the player view and
 * leaves the channel, and each later resume attaches the view again. Back or escape must be
 * pressed twice within 3 seconds to leave, unless the menu consumes the key or the live has ended.
 */
package com.dallevex.nftv.dlna.live.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.nftv.barrage.BarrageComponent;
import com.dallevex.nftv.barrage.BarrageSettingConfig;
import com.dallevex.nftv.common.GlobalVariable;
import com.dallevex.nftv.dlna.DLNAFeatureConfigHelper;
import com.dallevex.nftv.dlna.DLNAUtil;
import com.dallevex.nftv.dlna.live.impl.menu.DLNALiveMenuFragment;
import com.dallevex.nftv.live.LiveEvent;
import com.dallevex.nftv.live.media.LivingSession;
import com.dallevex.nftv.live.room.ILiveRoomFragment;
import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.nftv.player.live.api.liveinfo.LiveChannelEvent;
import com.dallevex.nftv.player.live.api.player.ILivePlayerComponent;
import com.dallevex.nftv.protocol.GameLiveInfo;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.report.api.monitor.IMonitorCenter;
import com.dallevex.nftv.room.Event;
import com.dallevex.nftv.room.api.live.ILivePlayOnCurrentActivity;
import com.dallevex.nftv.ui.app.BaseActivity;
import com.dallevex.nftv.ui.app.BaseFragment;
import com.dallevex.nftv.ui.widget.TvToast;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.dallevex.sdk.live.video.harddecode.HYMVideoLayout;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class DLNALiveRoomFragment extends BaseFragment implements ILiveRoomFragment {
    private static final String TAG = "DLNALiveRoomFragment";

    /**
     * Intent extra holding the uid handed to the barrage component; `initView` reads it with a
     * default of 0.
     */
    static final String KEY_UID = "key_dlna_uid";

    /**
     * Stays null until `initLiveMenuFragment` runs; the key, bitrate and barrage paths each check
     * for null before using it.
     */
    private DLNALiveMenuFragment mMenuFragment;

    private ViewGroup mPlayerContainer;
    private HYMVideoLayout mPlayerLayout;

    /**
     * Starts at 0, so the first back press is always far more than 3000 ms after it and only opens
     * the double-press window.
     */
    private long mLastPressBackKeyTime = 0;
    /**
     * Posted 500 ms after a first back press, and removed again when a second press within the
     * window finishes the page.
     */
    private final Runnable mTipsRunnable = () -> TvToast.text(BaseApp.gContext.getString(R.string.back_to_level_channel));

    /**
     * Set in `onInitView`; `destroyAction` reports the elapsed milliseconds as the watch length.
     */
    private long mStartWatchTime;

    /**
     * True until the first `resumeAction`. The first resume reports the UI-end metric, and later
     * resumes instead re-attach the player view that `pauseAction` removed.
     */
    private boolean mFirstWindowFocusChanged = true;

    private final DLNALiveHelper mChannelHelper = new DLNALiveHelper(this);
    /**
     * Stays null unless the barrage feature is enabled when `initView` runs; every use is
     * null-checked.
     */
    private BarrageComponent mBarrageComponent = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The metric is stamped before `super.onCreate`, so it marks the earliest point of this
        // page's creation.
        ServiceCenter.getService(IMonitorCenter.class).getVideoLoadStat().onFlvMetric("onCreate", System.currentTimeMillis());
        super.onCreate(savedInstanceState);

        mChannelHelper.onCreate(getArguments());
    }

    @Override
    protected View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        KLog.info(TAG, "DLNALiveRoomFragment onCreate");
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.fragment_dlna_live, container, false);
        // A clickable root consumes touches that no child handles, so they do not fall through to
        // views behind the fragment.
        root.setClickable(true);

        initView(root);

        KLog.info(TAG, "enter tryActivateChannelPage");
        mChannelHelper.activateChannelPage(true);

        mStartWatchTime = System.currentTimeMillis();

        mChannelHelper.onCreateView(root);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A presenter uid of 0 in the session ticket leaves nothing to play, so the page closes at
        // once through `finish`.
        if(0 == LivingSession.getInstance().getTicket().getPresenterUid()){
            KLog.info(TAG, "finish cause sid && subsid=0");
            finish();
        }

    }

    /**
     * Returns early when there is no activity, which leaves `mPlayerContainer` and `mPlayerLayout`
     * null; `resumeAction` and `pauseAction` check both for null.
     */
    private void initView(View root) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            KLog.info(TAG, "LivingRoomFragment initView, activity is null");
            return;
        }

        mPlayerContainer = root.findViewById(R.id.media_player_area);

        mPlayerLayout = new HYMVideoLayout(activity);
        // Player index 0 is used for every player-module call in this class. The video view is
        // bound to the layout before the layout joins the container, and `onPlayerCreated` is
        // signalled only after it is attached.
        ServiceCenter.getService(ILivePlayerComponent.class).getLivePlayerModule().createVideoView(0, activity, mPlayerLayout);
        ServiceCenter.getService(ILivePlayerComponent.class).getLivePlayerModule().switchScaleMode(0, 0);
        mPlayerContainer.addView(mPlayerLayout);
        ServiceCenter.getService(ILivePlayerComponent.class).getLivePlayerModule().onPlayerCreated(0);

        DLNAFeatureConfigHelper.INSTANCE.dlnaAction();

        // A missing intent skips the uid update; an intent without the extra yields 0, which
        // `updateDLNAUid` replaces with the logged-in uid when there is one.
        if (DLNAFeatureConfigHelper.INSTANCE.barrageDlnaEnable(true)) {
            ViewGroup container = root.findViewById(R.id.barrage_area);
            mBarrageComponent = new BarrageComponent(activity, container);
            Intent intent = mChannelHelper.getIntent();
            if (intent != null) {
                long dlnaUid = intent.getLongExtra(KEY_UID, 0);
                updateDLNAUid(dlnaUid);
            }
        }


        // In DLNA mode the current barrage feature flag and the barrage mode setting are reported
        // back through `DLNAUtil`.
        if (GlobalVariable.isDLNAMode()) {
            KLog.info(TAG, "callback live barrage switch");
            DLNAUtil.notifyBarrageSwitch(true, DLNAFeatureConfigHelper.INSTANCE.barrageDlnaEnable(true), BarrageSettingConfig.barrageModeIsOpen());
        }

        // A tap on the player area asks for the menu through an event rather than by calling the
        // menu fragment directly.
        mPlayerContainer.setOnClickListener(v ->
                ArkUtils.send(new Event.ShowMenuEvent())
        );
    }


    /**
     * A same-presenter request only changes bitrate, and only while video is playing and the menu
     * exists. For example, current 100 and target 100 while playing calls `changeBitrate`, but
     * target 200 posts a `LivingSelectEvent` for uid 200, the event type `onLiveSelect` handles.
     */
    void updateDlnaInfo(long toPid, long uid, long bitrate) {
        long currentPid = LivingSession.getInstance().getTicket().getPresenterUid();
        KLog.info(TAG, "==currentPid:%s, toPid:%s, uid:%s, bitrate:%s", currentPid, toPid, uid, bitrate);
        updateDLNAUid(uid);
        if (currentPid == toPid && ServiceCenter.getService(ILivePlayerComponent.class).getLivePlayerModule().isVideoPlaying(0) && mMenuFragment != null) {
            KHandlerThread.runOnMainThread(() -> mMenuFragment.changeBitrate(bitrate));
        } else {
            GameLiveInfo gameLiveInfo = new GameLiveInfo();
            gameLiveInfo.setLUid(toPid);
            ArkUtils.send(new LiveEvent.LivingSelectEvent(gameLiveInfo));
        }
    }

    /**
     * Without a menu fragment, the open state is only saved to `BarrageSettingConfig`.
     */
    void switchBarrage(boolean open) {
        if (mMenuFragment != null) {
            KHandlerThread.runOnMainThread(() -> mMenuFragment.switchBarrage(open));
        } else {
            BarrageSettingConfig.setBarrageMode(open);
        }
    }

    /**
     * Ignored until the menu fragment exists.
     */
    void switchBitrate(int bitrate) {
        if (mMenuFragment != null) {
            KHandlerThread.runOnMainThread(() -> mMenuFragment.changeBitrate(bitrate));
        }
    }

    /**
     * A uid of 0 or less is replaced by the logged-in uid; when logged out it is passed on
     * unchanged. Nothing happens when the barrage component was never created.
     */
    private void updateDLNAUid(long dlnaUid) {
        if(dlnaUid <= 0 && ServiceCenter.getService(ILoginModule.class).isLogin()){
            dlnaUid = ServiceCenter.getService(ILoginModule.class).getUid();
        }

        if (mBarrageComponent != null) {
            mBarrageComponent.updateDLNAUid(dlnaUid);
        }
    }

    @Override
    public void initLiveMenuFragment() {
        // Creates the menu at most once and never while the page is finishing.
        // `commitAllowingStateLoss` avoids the exception that a plain commit throws after the
        // state has been saved.
        if (mMenuFragment == null && !isFinishing()) {
            mMenuFragment = new DLNALiveMenuFragment();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.root_layout, mMenuFragment, "DLNALiveMenuFragment");
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean isFinishing() {
        FragmentActivity activity = getActivity();
        // When the activity keeps living across pages, a hidden or removed fragment also counts as
        // finishing. Here activity is known to be non-null, because `instanceof` fails for null.
        if (activity instanceof ILivePlayOnCurrentActivity) {
            return isHidden() || isRemoving() || activity.isFinishing();
        } else {
            return activity == null || activity.isFinishing();
        }
    }

    @Override
    public boolean isActivityResumed() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ILivePlayOnCurrentActivity) {
            // 因为使用OnCurrentActivity 依赖于Activity，Fragment无法标识自己是否是Resume
            return isResumed();
        } else if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).isActivityResumed();
        } else {
            // A null activity, or one of any other type, is reported as not resumed.
            return false;
        }
    }

    @Override
    public void finish() {
        // `DLNAUtil.startToMainIfNeed` runs before the host activity is finished, and the activity
        // is not finished twice.
        DLNAUtil.startToMainIfNeed();

        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        resumeAction();

        // The barrage starts after the player view and the channel helper have been resumed.
        if (null != mBarrageComponent) {
            mBarrageComponent.start();
        }
    }

    private void resumeAction() {
        KLog.info(TAG, "LivingRoomFragment onResume");

        FragmentActivity activity = getActivity();

        if (mFirstWindowFocusChanged) {
            ServiceCenter.getService(IMonitorCenter.class).getVideoLoadStat().onUiEnd(activity instanceof ILivePlayOnCurrentActivity);
            mFirstWindowFocusChanged = false;
            KLog.info(TAG, "onWindowFocusChanged");
        } else {
            // `pauseAction` empties the container, so a later resume must bind the kept
            // `mPlayerLayout` again and re-add it.
            if (mPlayerContainer != null && mPlayerContainer.getChildCount() == 0 && activity != null && mPlayerLayout != null) {
                ServiceCenter.getService(ILivePlayerComponent.class).getLivePlayerModule().createVideoView(0, activity, mPlayerLayout);
                mPlayerContainer.addView(mPlayerLayout);
            }
        }
        mChannelHelper.onResume();
    }

    @Override
    public void onPause() {
        pauseAction();

        super.onPause();
    }

    /**
     * Teardown order: the helper pauses first, then the session channel and view are reset, the
     * player views are removed, and leaving channel 0 is announced. The barrage stops last.
     */
    private void pauseAction() {
        KLog.info(TAG, "onPause");
        mChannelHelper.onPause();
        LivingSession.getInstance().resetChannelAndView(true);
        if (mPlayerContainer != null) {
            mPlayerContainer.removeAllViews();
        }
        ArkUtils.send(new LiveChannelEvent.OnLeaveChannel(0, 0, 0));

        if (null != mBarrageComponent) {
            mBarrageComponent.end();
        }
    }

    @Override
    public void onDestroy() {
        destroyAction();

        super.onDestroy();
    }


    private void destroyAction() {
        KLog.info(TAG, "onDestroy");
        mChannelHelper.onDestroy();

        // The time is measured from `onInitView` to destruction, in milliseconds.
        long watchTime = System.currentTimeMillis() - mStartWatchTime;
        Report.event("Length/Live", String.valueOf(watchTime));

        if (null != mBarrageComponent) {
            mBarrageComponent.release();
        }
    }

    /**
     * Runs on the main thread. It clears the barrage for the new room and lets the menu start the
     * next live.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLiveSelect(LiveEvent.LivingSelectEvent event) {
        if(null != mBarrageComponent){
            mBarrageComponent.reset();
        }

        if (mMenuFragment != null) {
            mMenuFragment.playNextLive();
        }
    }

    /**
     * The menu sees every key first. For back or escape, an ended live finishes at once; otherwise
     * a press at 10000 ms stores the time and queues the tip for 10500, and a second press at
     * 11200 (1200 < 3000) cancels the tip and finishes. A second press at 14000 starts a new
     * window instead. Back is always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            if (mMenuFragment != null && mMenuFragment.onKeyDown(keyCode, event)) {
                return true;
            }

            if (mChannelHelper.currentIsLiveEndStatus()) {
                finish();
                return true;
            }

            long currentPressBackKeyTime = System.currentTimeMillis();
            if ((currentPressBackKeyTime - mLastPressBackKeyTime) < 3000L) {
                BaseApp.removeRunOnMainThread(mTipsRunnable);
                finish();
            } else {
                mLastPressBackKeyTime = currentPressBackKeyTime;
                BaseApp.runOnMainThreadDelayed(mTipsRunnable, 500L);
            }

            return true;
        } else {
            if (mMenuFragment != null && mMenuFragment.onKeyDown(keyCode, event)) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void delayPauseAction(int timeout) {

    }
}
