/*
 * Hosts a live-stream room screen. On view creation it builds a video layout, hands it to the
 * player module under id 0 and activates the channel page through LivingHelper. Resume re-adds
 * that layout if a pause removed it, shows the mask and reports a page view. Pause tears down the
 * channel and empties the player container, either at once or after a delay set through
 * delayPauseAction. The fragment runs either as the content of its own activity or inside an
 * activity implementing ILivePlayOnCurrentActivity, and finishing, resumed checks and focus
 * handling branch on which.
 */
package com.dallevex.nftv.livingroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.live.LiveEvent;
import com.dallevex.nftv.live.media.LivingSession;
import com.dallevex.nftv.live.room.ILiveRoomFragment;
import com.dallevex.nftv.livingroom.fragment.LiveMenuFragment;
import com.dallevex.nftv.livingroom.repositorys.ChannelRepository;
import com.dallevex.nftv.opensecond.LiveSecondHelper;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfoModule;
import com.dallevex.nftv.player.live.api.liveinfo.LiveChannelEvent;
import com.dallevex.nftv.player.live.api.player.ILivePlayerComponent;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.report.api.monitor.IMonitorCenter;
import com.dallevex.nftv.room.api.INFTVLiveModule;
import com.dallevex.nftv.room.api.live.ILivePlayOnCurrentActivity;
import com.dallevex.nftv.ui.app.BaseActivity;
import com.dallevex.nftv.ui.app.BaseFragment;
import com.dallevex.nftv.ui.view.DispatchTouchFrameLayout;
import com.dallevex.nftv.utils.AudioFocusChangeBizHelper;
import com.dallevex.nftv.video.api.IVideoModule;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.dallevex.sdk.live.video.harddecode.HYMVideoLayout;

public class LiveRoomFragment extends BaseFragment implements ILiveRoomFragment {
    private static final String TAG = "LivingRoomFragment";
    /**
     * Stays true until the first resumeAction. The first resume reports UI end to the load
     * monitor, and later resumes instead re-add the player view that pauseAction removed.
     */
    private boolean mFirstWindowFocusChanged = true;
    private long mStartWatchTime;
    private View mFocusCatcher;
    private LiveMenuFragment mMenuFragment;
    /**
     * The helper gets this fragment as its ILiveRoomFragment and calls back into finish and
     * delayPauseAction from bus events.
     */
    private final LivingHelper mChannelHelper = new LivingHelper(this);
    private String mExternalSource;
    private ViewGroup mPlayerContainer;
    private HYMVideoLayout mPlayerLayout;
    private LiveMaskDecorate mMaskDecorate;
    private AudioFocusChangeBizHelper mAudioFocusChangeBizHelper = new AudioFocusChangeBizHelper();
    /**
     * Delay in milliseconds that applies to the next onPause only; onPause resets it to 0 after
     * use.
     */
    private int mPauseActionDelayTime = 0;
    /**
     * True from the moment mDelayedPauseAction is posted until it runs, either from the handler or
     * through runPendingPauseAction.
     */
    private boolean mPauseActionPending = false;
    private final Handler mPauseHandler = new Handler(Looper.getMainLooper());
    /**
     * Clears the pending flag before tearing down so that runPendingPauseAction cannot run
     * pauseAction a second time.
     */
    private final Runnable mDelayedPauseAction = () -> {
        mPauseActionPending = false;
        pauseAction();
    };

    /**
     * Runs a queued delayed teardown now and drops it from the handler. This keeps it from firing
     * later and emptying the player container of a room that has resumed again.
     */
    private void runPendingPauseAction() {
        if (mPauseActionPending) {
            mPauseHandler.removeCallbacks(mDelayedPauseAction);
            mDelayedPauseAction.run();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Stamps onCreate for the video load metric before any other work.
        ServiceCenter.getService(IMonitorCenter.class).getVideoLoadStat().onFlvMetric("onCreate", System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        // The fragment arguments are passed as the helper's creation bundle; the helper then
        // provides the intent the external source is read from.
        mChannelHelper.onCreate(getArguments());
        Intent intent = mChannelHelper.getIntent();
        if (intent != null) {
            mExternalSource = intent.getStringExtra("externalsource");
        }
        // If there is no intent, mExternalSource stays null and null is stored as the external
        // source.
        ServiceCenter.getService(INFTVLiveModule.class).setExternalSource(mExternalSource);
        ServiceCenter.getService(IVideoModule.class).clearVideoData();
    }

    @Override
    protected View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        KLog.info(TAG, "LivingRoomFragment onCreate:%s", getActivity() instanceof ILivePlayOnCurrentActivity);
        FrameLayout rootLayout = (FrameLayout) inflater.inflate(R.layout.huya_living_room_fragment, container, false);
        rootLayout.findViewById(R.id.view_back).setOnClickListener(v -> finish());
        mFocusCatcher = rootLayout.findViewById(R.id.focus_catcher);
        // A clickable root consumes touches that no child handles, so they do not fall through to
        // views behind the fragment.
        rootLayout.setClickable(true);
        // The player view is created before the channel page is activated and before the helper
        // sets up the loading area and barrage.
        initView(rootLayout);
        KLog.info(TAG, "enter tryActivateChannelPage");
        mChannelHelper.activateChannelPage(true);
        // Start of the watch time that destroyAction reports as Length/Live.
        mStartWatchTime = System.currentTimeMillis();
        mChannelHelper.onCreateView(rootLayout);
        return rootLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A presenter uid of 0 means the session has no channel, so the fragment closes. Execution
        // still continues and sets the menu listener.
        if (LivingSession.getInstance().getTicket().getPresenterUid() == 0) {
            KLog.info(TAG, "finish cause sid && subsid=0");
            finish();
        }
        DispatchTouchFrameLayout layout = view.findViewById(R.id.menu_layout);
        // Touches on the menu area toggle the menu only while the room is live, and only once
        // initLiveMenuFragment has created it.
        layout.setListener(false, () -> {
            if (ServiceCenter.getService(ILiveInfoModule.class).getLiveInfo().isBeginLiving()) {
                if (mMenuFragment != null) {
                    mMenuFragment.showOrHideMenu();
                }
            }
        });
    }

    private void initView(View rootLayout) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        addPlayerView(activity, rootLayout);
    }

    /**
     * The player module is addressed with id 0L throughout this class. The mask wraps the
     * container, so media_player_area must be a FrameLayout for the cast to work.
     */
    private void addPlayerView(Activity activity, View rootLayout) {
        mPlayerContainer = (ViewGroup) rootLayout.findViewById(R.id.media_player_area);
        mPlayerLayout = new HYMVideoLayout(activity);
        ServiceCenter.getService(ILivePlayerComponent.class).getLivePlayerModule().createVideoView(0L, activity, mPlayerLayout);
        ServiceCenter.getService(ILivePlayerComponent.class).getLivePlayerModule().switchScaleMode(0L, 0);
        mPlayerContainer.addView(mPlayerLayout);
        mMaskDecorate = new LiveMaskDecorate((FrameLayout) mPlayerContainer);
        ServiceCenter.getService(ILivePlayerComponent.class).getLivePlayerModule().onPlayerCreated(0L);
    }

    @Override
    public void initLiveMenuFragment() {
        // Creates the menu at most once and never while closing. commitAllowingStateLoss lets the
        // add go through even after state has been saved.
        if (mMenuFragment == null && !isFinishing()) {
            mMenuFragment = new LiveMenuFragment();
            mMenuFragment.setFocusCatcher(mFocusCatcher);
            FragmentManager manager = getChildFragmentManager();
            if (manager != null) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(R.id.menu_layout, mMenuFragment, "LiveMenuFragment");
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public boolean isFinishing() {
        Activity activity = getActivity();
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
            return isResumed();
        } else if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).isActivityResumed();
        } else {
            return false;
        }
    }

    @Override
    public void finish() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null || fragmentActivity.isFinishing()) {
            return;
        }
        if (fragmentActivity instanceof ILivePlayOnCurrentActivity) {
            FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
            if (fragmentManager != null) {
                fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        } else {
            fragmentActivity.finish();
        }
    }

    @Override
    public void onResume() {
        // Any queued teardown runs first, so the repository onCreate and resumeAction come after
        // it rather than being undone by it.
        runPendingPauseAction();
        ChannelRepository.getInstance().onCreate();
        super.onResume();
        resumeAction();
    }

    private void resumeAction() {
        KLog.info(TAG, "LivingRoomFragment onResume");
        FragmentActivity activity = getActivity();
        if (mFirstWindowFocusChanged) {
            ServiceCenter.getService(IMonitorCenter.class).getVideoLoadStat().onUiEnd(activity instanceof ILivePlayOnCurrentActivity);
            mFirstWindowFocusChanged = false;
            KLog.debug(TAG, "onWindowFocusChanged");
        } else {
            // After a pause the container is empty, so the same HYMVideoLayout is registered with
            // the player again, re-added and given back its mask. mMaskDecorate is set together
            // with mPlayerLayout in addPlayerView, so it is non-null here.
            if (mPlayerContainer != null && mPlayerContainer.getChildCount() == 0 && activity != null && mPlayerLayout != null) {
                ServiceCenter.getService(ILivePlayerComponent.class).getLivePlayerModule().createVideoView(0L, activity, mPlayerLayout);
                mPlayerContainer.addView(mPlayerLayout);
                mMaskDecorate.attachToContainer();
            }
        }
        ServiceCenter.getService(INFTVLiveModule.class).setExternalSource(mExternalSource);
        mChannelHelper.onResume();
        // Embedded rooms give focus to the catcher view; standalone rooms hide it and make it
        // unfocusable.
        if (getActivity() instanceof ILivePlayOnCurrentActivity) {
            mFocusCatcher.requestFocus();
        } else {
            mFocusCatcher.setFocusable(false);
            mFocusCatcher.setVisibility(View.GONE);
        }
        // The mask and the page-view report both use the presenter uid of the current session
        // ticket.
        long presenterUid = LivingSession.getInstance().getTicket().getPresenterUid();
        if (mMaskDecorate != null) {
            mMaskDecorate.showMask(presenterUid);
        }
        LivingHelper.reportPageView(presenterUid);
        mAudioFocusChangeBizHelper.requestFocus();
    }

    @Override
    public void onPause() {
        // With a delay, media pauses at once but the rest of the teardown runs after the delay,
        // or earlier at the next resume or destroy. super.onPause still runs immediately.
        if (mPauseActionDelayTime > 0) {
            // Media stops immediately while the rest of pauseAction waits. For example,
            // delayPauseAction(500) before a pause defers the channel reset and view removal by
            // 500 ms.
            LivingSession.getInstance().justPauseMedia();
            mPauseActionPending = true;
            mPauseHandler.postDelayed(mDelayedPauseAction, mPauseActionDelayTime);
            mPauseActionDelayTime = 0;
        } else {
            pauseAction();
        }
        super.onPause();
    }

    @Override
    public void delayPauseAction(int delayTime) {
        mPauseActionDelayTime = delayTime;
    }

    /**
     * Undoes resume: it releases the channel repository and the helper's event subscription,
     * resets the session channel, removes the player view, announces leaving the channel with
     * zeros and drops audio focus.
     */
    private void pauseAction() {
        KLog.info(TAG, "onPause");
        ChannelRepository.getInstance().onDestroy();
        mChannelHelper.onPause();
        ServiceCenter.getService(INFTVLiveModule.class).cancelWatchHistoryTask();
        LivingSession.getInstance().resetChannelAndView(true);
        if (mPlayerContainer !=  null) {
            mPlayerContainer.removeAllViews();
        }
        ArkUtils.send(new LiveChannelEvent.OnLeaveChannel(0, 0, 0));
        mAudioFocusChangeBizHelper.cancelFocus();
    }

    @Override
    public void onDestroy() {
        // A queued teardown runs before destroyAction, so it cannot fire on the handler after the
        // fragment is destroyed.
        runPendingPauseAction();
        destroyAction();
        super.onDestroy();
        FragmentActivity activity = getActivity();
        LiveSecondHelper.resetViewFocus();
        if (activity instanceof ILivePlayOnCurrentActivity) {
            ArkUtils.send(new LiveEvent.LiveRoomEvent(true));
        }
    }

    private void destroyAction() {
        KLog.info(TAG, "onDestroy");
        mChannelHelper.onDestroy();
        if (mMaskDecorate != null) {
            mMaskDecorate.release();
        }
        // Elapsed time in milliseconds since the view was created; for example, 90 seconds of
        // watching reports 90000.
        Report.event("Length/Live", String.valueOf(System.currentTimeMillis() - mStartWatchTime));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back and Escape first go to the menu, which may consume them. Otherwise the room
            // finishes, and the key is always reported as handled.
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                if (mMenuFragment != null) {
                    boolean handle = mMenuFragment.onKeyDown(keyCode, event);
                    if (handle) {
                        return true;
                    }
                }
                finish();
                return true;
        }
        // Other keys may open the menu.
        if (mMenuFragment != null && mMenuFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getHandleKeyActionPriority() {
        return Integer.MAX_VALUE;
    }

    @Override
    protected int getMessageLifeCycle() {
        return 5;
    }
}
