/*
 * Plays a live room from a secondary page, either by handing off to the DLNA live activity or by
 * playing inside the current top activity through a tagged LiveRoomFragment. isFromPlayerActivity
 * is the entry point: it records the presenter in sToLivePid, runs a chain of gates, starts the
 * stream and adds the fragment into the activity's player container. The other static methods read
 * that shared state later: the recorded id, the weakly held focus view and the fragment tag.
 */
package com.dallevex.nftv.opensecond;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;

import com.duowan.HUYA.SimpleStreamInfo;
import com.duowan.ark.ArkUtils;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.common.GlobalVariable;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.dlna.DLNAFeatureConfigHelper;
import com.dallevex.nftv.dlna.live.impl.DLNALiveActivity;
import com.dallevex.nftv.dlna.menu.data.MenuRepository;
import com.dallevex.nftv.live.LiveEvent;
import com.dallevex.nftv.live.LiveRoomEntrance;
import com.dallevex.nftv.live.helper.ChannelHelper;
import com.dallevex.nftv.live.media.LivingSession;
import com.dallevex.nftv.livingroom.LiveRoomFragment;
import com.dallevex.nftv.ops.api.DynamicConfigInterface;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.nftv.player.live.api.StreamConfigHelper;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfoModule;
import com.dallevex.nftv.player.live.api.player.ILivePlayerComponent;
import com.dallevex.nftv.player.live.impl.liveinfo.data.LiveTicket;
import com.dallevex.nftv.room.api.live.ILivePlayOnCurrentActivity;
import com.dallevex.nftv.teenager.api.ITeenagerComponent;
import com.dallevex.nftv.ui.app.BaseActivity;
import com.dallevex.nftv.ui.app.BaseFragment;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 二级页直播播放辅助类
 */
public class LiveSecondHelper {

    private static final String TAG = "LiveSecondHelper";
    /**
     * Used both as the fragment transaction tag and as the argument-bundle key under which the
     * launching Intent is stored.
     */
    private static final String FRAGMENT_TAG = "LivingRoomFragment";
    private static final String KEY_PRESENTER_UID = "presenterUid";
    /**
     * Volatile so a write from toPid is visible to readers on other threads; any value of 0 or
     * below means no live room target is recorded.
     */
    private static volatile long sToLivePid;

    /**
     * Held weakly so a stored view does not keep a finished activity alive; it is non-null from a
     * successful fragment add until resetViewFocus restores focus.
     */
    private static WeakReference<View> sFocusView;

    public static void toPid(long pid) {
        sToLivePid = pid;
    }

    public static boolean doNotResetPlayerInHolder(Intent intent) {
        return check(intent, sToLivePid);
    }

    private static boolean check(Intent intent, long pid) {
        return false;
    }

    /**
     * True only when a target was recorded (above 0) and the intent's presenterUid extra equals
     * it; a null intent or a missing extra (read as 0) gives false.
     */
    public static boolean enterLiveRoomFromPlayingHolder(Intent intent) {
        if (sToLivePid <= 0) {
            return false;
        }
        return intent != null && intent.getLongExtra(KEY_PRESENTER_UID, 0L) == sToLivePid;
    }

    public static boolean isToLiveRoom() {
        return sToLivePid > 0;
    }

    /**
     * Returns true when the live room was opened here, through the DLNA activity or an added
     * fragment; false leaves opening it to the caller, and every false return after the DLNA
     * branch has already recorded presentUid.
     */
    public static boolean isFromPlayerActivity(Intent intent, long presentUid, int gameId, ArrayList<SimpleStreamInfo> lines, View focusView) {

        GlobalVariable.setDLNAMode(false);
        // The DLNA branch is taken only when DLNA mode after playback is enabled and teenager mode
        // is off; the menu repository gets the game and presenter before the current channel is
        // left and the DLNA activity starts.
        if (DLNAFeatureConfigHelper.INSTANCE.useDLNAModeAfterDLNAPlay(true) &&
                !ServiceCenter.getService(ITeenagerComponent.class).getModule().isTeenagerMode()) {
            MenuRepository.getInstance().setCurrentGameId(gameId);
            MenuRepository.getInstance().setCurrentPresenterId(presentUid);
            ArkUtils.send(new LiveEvent.LiveRoomEvent(false));
            LivingSession.getInstance().leaveChannelAndView(true);
            DLNALiveActivity.startFromNormal(presentUid, lines);
            return true;
        }

        // Recorded before the remaining gates, so isToLiveRoom reports true even if a later check
        // returns false.
        toPid(presentUid);
        if (!PUtil.isNotVehicle()) {
            return false;
        }

        IDynamicConfigModule dynamicConfigModule = ServiceCenter.getService(IDynamicConfigModule.class);
        // The remote flag defaults to true, so in-place playback stays on unless the config
        // explicitly disables it.
        boolean useLiveFragment = dynamicConfigModule.getBoolean(DynamicConfigInterface.KEY_USE_LIVE_FRAGMENT, true);
        if (!useLiveFragment) {
            return false;
        }

        Activity activity = BaseApp.gStack.getTopActivity();
        if (!(activity instanceof ILivePlayOnCurrentActivity)) {
            return false;
        }
        // A container id of 0 means the activity has no place to host the player, so nothing is
        // added.
        int currentActivityPlayerContainerId = ((ILivePlayOnCurrentActivity) activity).getPlayerContainerId();
        if (currentActivityPlayerContainerId == 0) {
            return false;
        }

        // The presenter is read again from the intent rather than from presentUid, so the two can
        // differ; only the intent's value gates this path.
        long presenterUid = intent.getLongExtra(KEY_PRESENTER_UID, 0L);
        if (presenterUid == 0) {
            KLog.error(TAG, "isFromPlayerActivity, presenter is 0");
            return false;
        }

        ArkUtils.send(new LiveEvent.LiveRoomEvent(false));

        // Playback is started before the fragment is added, with useFragment true so the entrance
        // knows the stream belongs to a fragment.
        checkSameWithCurrentLivingPlaying(intent, lines, true);
        try {
            // The BaseActivity cast sits inside the try, so an activity that implements
            // ILivePlayOnCurrentActivity but is not a BaseActivity ends in the catch and returns
            // false.
            FragmentManager fragmentManager = ((BaseActivity) activity).getSupportFragmentManager();
            if (fragmentManager == null) {
                return false;
            }

            BaseFragment fragment = buildLiveFragment(fragmentManager, intent);
            fragmentManager.beginTransaction().add(currentActivityPlayerContainerId, fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            if (focusView != null) {
                sFocusView = new WeakReference<>(focusView);
            }
            return true;
        } catch (Throwable ex) {
            KLog.info(TAG, "add fragment happen error");
            return false;
        }
    }

    /**
     * Any fragment already under FRAGMENT_TAG is removed in its own transaction first, so a later
     * add leaves a single tagged live fragment.
     */
    public static BaseFragment buildLiveFragment(FragmentManager fragmentManager, Intent intent) {
        LiveRoomFragment livingRoomFragment = (LiveRoomFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (livingRoomFragment != null) {
            fragmentManager.beginTransaction().remove(livingRoomFragment).commitAllowingStateLoss();
        }

        LiveRoomFragment fragment = new LiveRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(FRAGMENT_TAG, intent);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Returns true when the intent is judged to match the presenter in the current live info;
     * otherwise it leaves the current channel, exchanges the intent for a ticket, applies the
     * default bitrate from the lines and enters the new room, returning false.
     */
    public static boolean checkSameWithCurrentLivingPlaying(Intent intent, ArrayList<SimpleStreamInfo> lines, boolean useFragment) {
        if (!sameWithCurrentLivingPlaying(intent)) {
            LivingSession.getInstance().leaveChannelAndView(true);
            LiveTicket ticket = ChannelHelper.exchangeTicket(intent);
            StreamConfigHelper.setServerLiveDefaultBitrate(lines);
            LiveRoomEntrance.enterInSecond(intent, ticket, lines, useFragment, false);
            return false;
        } else {
            KLog.info(TAG, "gotoLivingRoom, do not need to reset player");
            return true;
        }
    }

    private static boolean sameWithCurrentLivingPlaying(Intent intent) {
        return check(intent, ServiceCenter.getService(ILiveInfoModule.class).getLiveInfo().getPresenterUid());
    }

    /**
     * The reference is cleared only after focus is actually requested; if the view was already
     * collected, sFocusView stays set.
     */
    public static void resetViewFocus() {
        if (sFocusView != null) {
            View view = sFocusView.get();
            if (view != null) {
                view.requestFocus();
                sFocusView = null;
            }
        }
    }

    /**
     * A null activity falls back to the top of the activity stack; when it cannot host a live
     * fragment, the manager is null, or a lookup throws, the answer is whether a focus view is
     * still held.
     */
    public static boolean hasPlayingFragmentAtThisActivity(Activity activity) {
        Activity currentActivity = activity;
        if (currentActivity == null) {
            currentActivity = BaseApp.gStack.getTopActivity();
        }

        if (currentActivity instanceof ILivePlayOnCurrentActivity && currentActivity instanceof BaseActivity) {
            try {
                FragmentManager fragmentManager = ((BaseActivity) currentActivity).getSupportFragmentManager();
                if (fragmentManager != null) {
                    return fragmentManager.findFragmentByTag(FRAGMENT_TAG) != null;
                }
            } catch (Throwable ex) {
                KLog.info(TAG, "ignoreLivePlay error");
            }
        }

        return sFocusView != null;
    }

    public static boolean isLivePlayingInFragment() {
        return BaseApp.gStack.getTopActivity() instanceof ILivePlayOnCurrentActivity &&
                ServiceCenter.getService(ILivePlayerComponent.class).getLivePlayerModule().isVideoPlaying(0L);
    }

    /**
     * Back finishes the activity and consumes the key only when no live stream is playing in
     * place; otherwise it returns false so the playing fragment can handle back.
     */
    public static boolean doKeyDown(Activity activity, int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isLivePlayingInFragment()) {
                activity.finish();
                return true;
            }
        }
        return false;
    }
}
