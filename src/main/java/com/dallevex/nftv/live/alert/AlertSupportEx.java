package com.dallevex.nftv.live.alert;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.player.live.api.liveinfo.LiveChannelEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * AlertSupport fed by the room: a joined channel counts as a join success. The delayed alerts of
 * the switcher are logged.
 */
public class AlertSupportEx extends AlertSupport {

    @Override
    public void onRegister() {
        ArkUtils.register(this);
    }

    @Override
    public void onUnregister() {
        ArkUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onJoinChannelSuccess(LiveChannelEvent.OnJoinChannelSuccess event) {
        onJoinChannelSuccess();
    }

    public AlertSwitcher.AlertSwitchListener createDelayShowListener() {
        return new AlertSwitcher.AlertSwitchListener() {
            @Override
            public void onDelayAlertStart(AlertId alertId) {
                KLog.debug(TAG, "delay alert start %s", alertId);
            }

            @Override
            public void onDelayAlertCancel(AlertId alertId) {
                KLog.debug(TAG, "delay alert cancel %s", alertId);
            }

            @Override
            public void onDelayAlertShow(AlertId alertId) {
                KLog.info(TAG, "delay alert shown %s", alertId);
            }
        };
    }
}
