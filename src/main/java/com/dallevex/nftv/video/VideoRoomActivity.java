/*
 * Video playback screen that hands most of its work to a presenter built from the launch intent.
 * The presenter calls back to set the title and a page hint, gets the lifecycle events and sees
 * key presses before the framework does. Between onCreate and onDestroy the activity is registered
 * on the event bus so a FinishPlayPage event can close it. The hint hides itself after ten seconds
 * and is never shown again after that.
 */
package com.dallevex.nftv.video;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.common.util.BackConfigHelper;
import com.dallevex.nftv.common.util.CarHelper;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.player.video.monitor.VodSecondOpenMonitor;
import com.dallevex.nftv.room.Event;
import com.dallevex.nftv.ui.app.BaseActivity;
import com.dallevex.nftv.video.api.IVideoModule;
import com.dallevex.nftv.video.contract.IVideoRoomContract;
import com.dallevex.nftv.video.contract.VideoRoomPresenter;
import com.dallevex.nftv.video.impl.VideoSecondHelper;
import com.dallevex.nftv.video.room.R;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class VideoRoomActivity extends BaseActivity implements IVideoRoomContract.IVideoRoomView {

    public static final String TAG = "NewVideoRoomActivity";

    private IVideoRoomContract.IVideoRoomPresenter mVideoRoomPresenter;
    private TextView mTitle;
    private TextView mTvPageHint;
    /**
     * Set only once the timed hide has run; after that setPageHint returns at once.
     */
    private boolean mHasShowHint = false;

    /**
     * Posted on the shared main handler to hide the hint ten seconds after it appears.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mTvPageHint != null) {
                mHasShowHint = true;
                mTvPageHint.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KLog.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        VodSecondOpenMonitor.printfTime("super onCreate:");
        PUtil.setHardwareAcceleratedIfNeed(this, false);
        setContentView(R.layout.video_room_activity);
        VodSecondOpenMonitor.printfTime("setContentView:");

        // Registered before the presenter check, so the early finish path still unregisters in
        // onDestroy.
        ArkUtils.register(this);
        mVideoRoomPresenter = new VideoRoomPresenter(this, getIntent());
        // A true result means the video info is bad; the activity closes without initController.
        if (mVideoRoomPresenter.checkVideoInfo()) {
            KLog.info(TAG, "mVideoInfo is error");
            finish();
            return;
        }

        mVideoRoomPresenter.initController();
        BackConfigHelper.backIconConfig(this);
    }

    @Override
    public void setVideoTitle(String title) {
        setTitleVisible(true);
        mTitle.setText(title);
    }

    @Override
    public void setTitleVisible(boolean isVisible) {
        if (isVisible) {
            // The view is looked up lazily; hiding before any lookup does nothing.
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
    public void setPageHint(boolean isHaveTitle) {
        if (mHasShowHint) {
            return;
        }
        Pair<Integer, String> pair = mVideoRoomPresenter.getNoLivingMessage();
        // No hint is shown when the presenter gives a null or negative first value or empty text.
        if (pair.first == null || pair.first < 0 || FP.empty(pair.second)) {
            return;
        }
        if (mTvPageHint == null) {
            mTvPageHint = (TextView) findView(R.id.video_from_page_hint);
        }

        mTvPageHint.setText(pair.second);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTvPageHint.getLayoutParams();
        // The bottom margin comes from one of two dimension resources, depending on whether a
        // title is shown.
        if (isHaveTitle) {
            layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dph560);
        } else {
            layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dph25);
        }

        mTvPageHint.setLayoutParams(layoutParams);
        // The timer restarts only when the hint turns visible, so later calls update text and
        // margin without extending it: shown at 0 s, called again at 5 s, it still hides at 10 s.
        if (mTvPageHint.getVisibility() != View.VISIBLE) {
            BaseApp.gMainHandler.removeCallbacks(runnable);
            BaseApp.gMainHandler.postDelayed(runnable, 10000);
            mTvPageHint.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoRoomPresenter.onResume();
        // Registers only when PUtil.isNotVehicle() returns false; onPause makes the matching
        // unregister call.
        if (!PUtil.isNotVehicle()) {
            CarHelper.register("video");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoRoomPresenter.onPause();
        // The current video info is unbound on every pause.
        ServiceCenter.getService(IVideoModule.class).unbindingCurrentVideoInfo(this);
        if (!PUtil.isNotVehicle()) {
            CarHelper.unregister("video");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isConsumed = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            isConsumed = mVideoRoomPresenter != null && mVideoRoomPresenter.onKeyDown(event.getKeyCode(), event);
        }
        // Example: if the presenter consumes a key-down, isConsumed is true, super is never called
        // and the method returns true; otherwise it returns what super.dispatchKeyEvent returned.
        boolean consumed = !isConsumed && (!super.dispatchKeyEvent(event));
        return !consumed;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending hide so it cannot run on the main handler after the activity is
        // destroyed.
        BaseApp.gMainHandler.removeCallbacks(runnable);
        mVideoRoomPresenter.onDestroy();
        VideoSecondHelper.reset();
        ArkUtils.unregister(this);
    }

    /**
     * Delivered on the main thread, so finish is called from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onFinishActivity(Event.FinishPlayPage event) {
        KLog.info(TAG, "onFinishActivity:%s, %s, %s", event.needResetFocus, event.delay, event.tag);
        finish();
    }

    @Override
    public boolean enableFocusBorder() {
        // Turns off the focus border that BaseActivity can draw.
        return false;
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }
}
