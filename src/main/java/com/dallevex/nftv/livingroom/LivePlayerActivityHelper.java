package com.dallevex.nftv.livingroom;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.duowan.ark.util.KLog;
import com.dallevex.nftv.live.room.ILiveRoomFragment;
import com.dallevex.nftv.opensecond.LiveSecondHelper;

/**
 * For a screen that plays live rooms in place: back on the screen, no room is being opened from
 * it any more; when the screen is left, the room it plays is closed, so it stops playing.
 */
public class LivePlayerActivityHelper {
    private static final String TAG = "LivePlayerActivityHelper";

    private final FragmentActivity mActivity;

    public LivePlayerActivityHelper(FragmentActivity activity) {
        mActivity = activity;
    }

    public void onResume() {
        LiveSecondHelper.toPid(0L);
    }

    public void onStop() {
        FragmentManager manager = mActivity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(ILiveRoomFragment.TAG);
        if (fragment instanceof ILiveRoomFragment) {
            KLog.info(TAG, "close the live room played in %s", mActivity.getClass().getSimpleName());
            ((ILiveRoomFragment) fragment).finish();
        }
    }
}
