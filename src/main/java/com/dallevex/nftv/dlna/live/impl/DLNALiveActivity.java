/*
 * Live room screen for casting, hosting a single DLNALiveRoomFragment that receives the launching
 * intent as its argument. Static entry points build that intent, leave or prepare the current
 * stream, and start the activity. Instance methods forward stream switches, barrage toggles and
 * bitrate changes to the fragment. Bitrate values go through checkBitrate, which can take them
 * from the stream URL and always records them in GlobalVariable.
 */
package com.dallevex.nftv.dlna.live.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;

import com.duowan.HUYA.SimpleStreamInfo;
import com.duowan.ark.ArkUtils;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.barrage.BarrageSettingConfig;
import com.dallevex.nftv.common.GlobalVariable;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.dlna.DLNAActivity;
import com.dallevex.nftv.live.LiveRoomEntrance;
import com.dallevex.nftv.live.media.LivingSession;
import com.dallevex.nftv.opensecond.LiveSecondHelper;
import com.dallevex.nftv.player.live.api.StreamConfigHelper;
import com.dallevex.nftv.room.Event;
import com.dallevex.nftv.room.api.live.ILiveRoomActivity;
import com.dallevex.nftv.ui.util.ActivityHelper;
import com.hyex.number.NumberEx;

import java.util.ArrayList;

/**
 * dlna的直播间
 */
public class DLNALiveActivity extends DLNAActivity implements ILiveRoomActivity {

    private static final String TAG = "DLNALiveActivity";
    /**
     * Set in setView; methods that reach it first check for null, since the view may not have been
     * built.
     */
    private DLNALiveRoomFragment fragment = null;


    @Override
    protected String getFinishTag() {
        // Same value that startAction sends in the FinishPlayPage event it posts after launching.
        return TAG;
    }

    @Override
    protected View setView() {

        PUtil.setHardwareAcceleratedIfNeed(this, true);

        FrameLayout layoutContainer = new FrameLayout(this);
        setContentView(layoutContainer);
        Intent intent = getIntent();
        // Returning null after finish() tells the caller no view was built.
        if (null == intent) {
            finish();
            return null;
        }
        FragmentManager fm = getSupportFragmentManager();
        if (null == fm) {
            finish();
            return null;
        }

        // Must use the same tag as the transaction below, or the lookup inside buildLiveFragment
        // could not remove a previous instance.
        fragment = buildLiveFragment(fm, getIntent());
        // commitAllowingStateLoss avoids an exception if the state was already saved; the fragment
        // goes into the window's content root.
        fm.beginTransaction().replace(android.R.id.content, fragment, "LivingRoomFragment").commitAllowingStateLoss();


        return layoutContainer;
    }

    @Override
    protected void initData() {

    }

    /**
     * dlna自动切换流
     */
    public void restart(long uid, String yyUrl, long presenterUid, long bitRate) {
        // No-op while there is no fragment; unlike switchBarrage, nothing is stored for later.
        if (null != fragment) {
            bitRate = checkBitrate(yyUrl, bitRate);
            fragment.updateDlnaInfo(uid, presenterUid, bitRate);
        }
    }

    public void switchBarrage(boolean enable) {
        if (null != fragment) {
            fragment.switchBarrage(enable);
        } else {
            // With no fragment the choice is still saved as the global barrage setting.
            BarrageSettingConfig.setBarrageMode(enable);
        }
    }

    public void switchBitrate(int bitRate) {
        if (null != fragment) {
            // The global bitrate is recorded only when a fragment exists to apply it.
            GlobalVariable.setDLNALiveBitrate(bitRate);
            fragment.switchBitrate(bitRate);
        }
    }

    private static DLNALiveRoomFragment buildLiveFragment(FragmentManager fm, Intent intent) {
        DLNALiveRoomFragment old = (DLNALiveRoomFragment) fm.findFragmentByTag("LivingRoomFragment");
        if (null != old) {
            fm.beginTransaction().remove(old).commitAllowingStateLoss();
        }
        DLNALiveRoomFragment fragment = new DLNALiveRoomFragment();
        Bundle bundle = new Bundle();
        // The whole launching intent is passed to the fragment under the same key as its tag.
        bundle.putParcelable("LivingRoomFragment", intent);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static void startFromDLNA(long uid, String yyUrl, long presenterUid, long bitRate) {
        checkBitrate(yyUrl, bitRate);
        // Leaves the current channel before opening the new room.
        LivingSession.getInstance().leaveChannelAndView(true);
        startAction(uid, presenterUid, null);
    }

    /**
     * 普通手机投屏调用流程
     */
    public static void startFromNormal(long presenterUid, ArrayList<SimpleStreamInfo> streamLines) {
        StreamConfigHelper.setServerLiveDefaultBitrate(streamLines);
        // Normal casting has no cast uid, so 0 is passed in that slot.
        startAction(presenterUid, 0, streamLines);

        // An empty page code makes report fall back to the ReportSource origin and category.
        DLNALiveHelper.report("", presenterUid);
    }

    private static void startAction(long presenterUid, long dlnaUid, ArrayList<SimpleStreamInfo> streamLines) {

        Context context = ActivityHelper.getStartActivityContext();
        Intent intent = new Intent(context, DLNALiveActivity.class);
        intent.putExtra("presenterUid", presenterUid);
        intent.putExtra("is_living", true);
        intent.putExtra("key_dlna_uid", dlnaUid);

        // CLEAR_TOP reuses an existing instance in the task instead of stacking another room on
        // top of it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        ActivityHelper.checkContextAndFillIntent(context, intent);
        LiveSecondHelper.toPid(presenterUid);
        LiveRoomEntrance.enterInSecond(intent, false, streamLines);
        try {
            context.startActivity(intent);
            // Posted only after startActivity returns; a failed launch skips it and goes to the
            // catch block.
            ArkUtils.send(new Event.FinishPlayPage(TAG));
        } catch (Exception e) {
            KLog.error(TAG, "start activity failure");
            // Debug builds crash here so the failure is seen; other builds only log it.
            ArkUtils.crashIfDebug(e, "start activity failure");
        }
    }

    /**
     * Only a non-positive bitrate is replaced, using the URL's "ratio" query parameter:
     * "...?ratio=2000" gives 2000, and a missing or non-numeric ratio gives 0. The result is
     * stored globally in every case.
     */
    private static long checkBitrate(String yyUrl, long bitrate) {
        if (bitrate <= 0) {
            try {
                bitrate = NumberEx.parseLong(Uri.parse(yyUrl).getQueryParameter("ratio"), 0);
                KLog.info(TAG, "checkBitrate:%s", bitrate);
            } catch (Throwable e) {
                KLog.info(TAG, "checkBitrate, uri no ratio");
            }
        }
        GlobalVariable.setDLNALiveBitrate(bitrate);
        return bitrate;
    }
}
