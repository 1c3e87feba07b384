package com.dallevex.nftv.live.status;

import com.duowan.ark.ArkUtils;
import com.dallevex.nftv.live.LiveEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Shows a live room's status as alerts. Status events arrive while connected; a line switch in
 * progress shows the subclass's switching alert.
 */
public abstract class BaseAlertHelper {

    public void connect() {
        ArkUtils.register(this);
    }

    public void disConnect() {
        ArkUtils.unregister(this);
    }

    protected abstract void onCdnSwitching();

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onAlertUpdated(LiveEvent.OnLivingStatusChanged event) {
        if (event != null && event.mStatus == LivingStatus.Cdn_Switching) {
            onCdnSwitching();
        }
    }
}
