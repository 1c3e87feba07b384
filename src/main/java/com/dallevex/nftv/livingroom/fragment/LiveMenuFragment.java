package com.dallevex.nftv.livingroom.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.ark.util.KLog;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.livingroom.widgets.LiveRoomMenu;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfoModule;
import com.dallevex.nftv.ui.app.BaseFragment;
import com.dallevex.oak.componentkit.service.ServiceCenter;

/**
 * Hosts the live room's menu (LiveRoomMenu) over the player. The menu opens on OK, menu, up or
 * down, or a touch, once the room is living; back closes it.
 */
public class LiveMenuFragment extends BaseFragment {
    private static final String TAG = "LiveMenuFragment";

    private LiveRoomMenu mMenu;
    private View mFocusCatcher;

    public void setFocusCatcher(View focusCatcher) {
        mFocusCatcher = focusCatcher;
    }

    @Override
    protected View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.live_room_menu_layout, container, false);
        mMenu = new LiveRoomMenu(inflater.getContext(), root, actionDown -> KLog.debug(TAG, "touch action %b", actionDown));
        return root;
    }


    public void showOrHideMenu() {
        if (mMenu == null) {
            return;
        }
        if (mMenu.isShowing()) {
            hideMenu();
        } else {
            mMenu.show(true);
        }
    }

    private void hideMenu() {
        mMenu.hide();
        if (mFocusCatcher != null && mFocusCatcher.getVisibility() == View.VISIBLE) {
            mFocusCatcher.requestFocus();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mMenu == null) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                if (mMenu.isShowing()) {
                    hideMenu();
                    return true;
                }
                return false;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (!mMenu.isShowing() && ServiceCenter.getService(ILiveInfoModule.class).getLiveInfo().isBeginLiving()) {
                    mMenu.show(true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMenu != null) {
            mMenu.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (mMenu != null) {
            mMenu.release();
        }
        super.onDestroy();
    }
}
