package com.dallevex.nftv.dlna.live.impl.menu;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.dlna.DLNAUtil;
import com.dallevex.nftv.dlna.R;
import com.dallevex.nftv.player.live.api.model.MultiLineEvent;
import com.dallevex.nftv.player.live.api.multiline.IMultiLineModule;
import com.dallevex.nftv.ui.app.BaseFragment;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Hosts the cast live room's menu over the player: OK, menu, up or down open it, back closes it.
 * The sender's bitrate and barrage commands go through it, and the sender hears of the bitrate
 * playing.
 */
public class DLNALiveMenuFragment extends BaseFragment {
    private static final String TAG = "DLNALiveMenuFragment";

    private DLNALiveRoomMenu mMenu;

    @Override
    protected View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.view_dlna_live_menu_layout, container, false);
        mMenu = new DLNALiveRoomMenu(getActivity(), root, actionDown -> KLog.debug(TAG, "touch action %b", actionDown));
        mMenu.onCreate();
        ArkUtils.register(this);
        return root;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMultiLineInfo(MultiLineEvent.MultiLineInfo info) {
        DLNAUtil.notifyBitrate(true, info.selBitrate);
    }

    /**
     * The sender chose a bitrate: the line playing switches to it.
     */
    public void changeBitrate(long bitrate) {
        IMultiLineModule module = ServiceCenter.getService(IMultiLineModule.class);
        KLog.info(TAG, "changeBitrate:%s", bitrate);
        module.switchLineTo(module.getCurrentLineIndex(), (int) bitrate, true);
    }

    public void switchBarrage(boolean open) {
        if (mMenu != null) {
            mMenu.switchBarrage(open);
        }
    }

    /**
     * Another room plays: the menu closes, and its lists follow the new room when it opens again.
     */
    public void playNextLive() {
        if (mMenu != null && mMenu.isShowing()) {
            mMenu.hide();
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
                    mMenu.hide();
                    return true;
                }
                return false;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (!mMenu.isShowing()) {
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
        ArkUtils.unregister(this);
        if (mMenu != null) {
            mMenu.release();
        }
        super.onDestroy();
    }
}
