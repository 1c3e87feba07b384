/*
 * Standalone host for the live room. It uses an empty FrameLayout as content and places the
 * fragment built by LiveSecondHelper from the intent into android.R.id.content. Back is routed to
 * the fragment's finish, and on vehicles the activity registers with CarHelper under "live" while
 * resumed.
 */
package com.dallevex.nftv.livingroom;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import com.dallevex.nftv.common.util.CarHelper;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.opensecond.LiveSecondHelper;
import com.dallevex.nftv.room.api.live.ILiveRoomActivity;
import com.dallevex.nftv.ui.app.BaseActivity;
import com.dallevex.nftv.ui.app.BaseFragment;

public class LivingRoomActivity extends BaseActivity implements ILiveRoomActivity {
    private LiveRoomFragment mRoomFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PUtil.setHardwareAcceleratedIfNeed(this, true);
        setContentView(new FrameLayout(this));

        if (getIntent() == null) {
            finish();
            return;
        }

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (supportFragmentManager == null) {
            finish();
            return;
        }

        BaseFragment fragment = LiveSecondHelper.buildLiveFragment(supportFragmentManager, getIntent());
        // Kept so that onBackPressed can route back to the fragment's own finish.
        mRoomFragment = (LiveRoomFragment)fragment;
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment, "LivingRoomFragment").commitAllowingStateLoss();
    }
        
    @Override
    public void onBackPressed() {
        if(mRoomFragment != null) {
            // In this standalone host, the fragment's finish ends the whole activity.
            mRoomFragment.finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so the "live" registration only exists while
        // the activity is resumed on a vehicle.
        if (!PUtil.isNotVehicle()) {
            CarHelper.unregister("live");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!PUtil.isNotVehicle()) {
            CarHelper.register("live");
        }
    }
}
