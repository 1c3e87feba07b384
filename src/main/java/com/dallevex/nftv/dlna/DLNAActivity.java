/*
 * Base for screens that play DLNA-pushed media. It ties DLNAUtil, audio focus, keep-screen-on and
 * event-bus registration to the activity lifecycle, while subclasses supply data, the content view
 * and a finish tag. onCreate is final, so the order of initData followed by setView cannot be
 * changed by subclasses.
 */
package com.dallevex.nftv.dlna;

import android.os.Bundle;
import android.view.View;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.room.Event;
import com.dallevex.nftv.ui.app.BaseActivity;
import com.dallevex.nftv.util.AudioUtil;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public abstract class DLNAActivity extends BaseActivity implements IDLNAActivity {

    private static final String TAG = "DLNAActivity";
    private View mContainerView;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered first in onCreate and unregistered last in onDestroy, so onFinishActivity can
        // receive events for the activity's whole life.
        ArkUtils.register(this);
        DLNAUtil.onCreate();
        initData();

        mContainerView = setView();
        // Keep-screen-on applies to the view returned by setView, and it is silently skipped if
        // that view is null.
        setKeepScreenOn(true);
    }

    @Override
    public void stopPlay() {
        DLNAUtil.stopPlay(this);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish the activity here; it only stops playback
        // through DLNAUtil.
        stopPlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        KLog.info(TAG, "onResume");
        DLNAUtil.onResume();

        AudioUtil.requestAudioFocus(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        KLog.info(TAG, "onPause");

        AudioUtil.releaseAudioFocus(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        KLog.info(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KLog.info(TAG, "onDestroy");

        DLNAUtil.onDestroy();
        setKeepScreenOn(false);
        ArkUtils.unregister(this);
    }

    private void setKeepScreenOn(boolean isKeep) {
        if (null != mContainerView) {
            mContainerView.setKeepScreenOn(isKeep);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onFinishActivity(Event.FinishPlayPage finishPlayPage) {
        KLog.info(TAG, "onFinishActivity:%s, %s, %s", finishPlayPage.needResetFocus, finishPlayPage.delay, finishPlayPage.tag);
        String finishTag = getFinishTag();
        // Finishes on any FinishPlayPage unless the event's tag equals this screen's non-empty
        // tag. For example, tag "a" ignores events tagged "a" but closes on "b" or null, and an
        // empty tag closes on every event.
        if (FP.empty(finishTag) || !finishTag.equals(finishPlayPage.tag)) {
            finish();
        }
    }

    protected abstract void initData();

    protected abstract View setView();

    protected abstract String getFinishTag();
}
