/*
 * Hint screen for car drive mode with an exit-app button that closes itself when a
 * CarDriveHintExitEvent is posted on the event bus. It registers with the bus in onCreate and
 * ignores the back key, so it can be left only by the button or the event. New intents, resume and
 * pause are only logged.
 */
package com.dallevex.nftv.car;

import android.content.Intent;
import android.os.Bundle;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.util.KLog;
import com.dallevex.android.pad.R;
import com.dallevex.nftv.KW;
import com.dallevex.nftv.common.event.CommonEvent;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.ui.app.BaseActivity;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class CarDriveModeHintActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_drive_mode_layout);
        // The button leaves the whole app through KW.leaveApp rather than just finishing this
        // screen.
        findView(R.id.btn_exit_app).setOnClickListener((v) -> KW.leaveApp());
        // Registered for the whole lifetime (BaseActivity unregisters at destroy), so an exit
        // event posted while paused is still received here.
        ArkUtils.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCarDriveHintExitEvent(CommonEvent.CarDriveHintExitEvent event) {
        KLog.info("CarDriveModeHintActivity", "onCarDriveHintExitEvent");
        // Delivered on the main thread, so finishing here is done on the UI thread.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KLog.info("CarDriveModeHintActivity", "onNewIntent");
    }

    @Override
    protected void onResume() {
        super.onResume();
        KLog.info("CarDriveModeHintActivity", "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        KLog.info("CarDriveModeHintActivity", "onPause");
    }

    /**
     * The body is empty and super is not called, so Back does nothing and this screen stays until
     * the exit button or the event.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected boolean useFullScreen() {
        // Full screen is requested only when PUtil reports a non-vehicle device.
        return PUtil.isNotVehicle();
    }
}
