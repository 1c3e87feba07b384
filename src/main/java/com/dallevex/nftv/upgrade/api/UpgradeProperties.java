/*
 * Shared observable state for the upgrade flow: a flag asking for the upgrade dialog, the latest
 * update response, and the download status that NewUpgradeDialog binds to. checkUpdate resets the
 * flag before showing the dialog, so the request is consumed by that call.
 */
package com.dallevex.nftv.upgrade.api;

import android.app.Activity;

import com.duowan.ark.bind.DependencyProperty;
import com.dallevex.nftv.protocol.GetMobileUpdateInfoRsp;
import com.dallevex.nftv.upgrade.UpgradeStatus;
import com.dallevex.nftv.upgrade.biz.NewUpgradeDialog;

public class UpgradeProperties {
    public static final DependencyProperty<Boolean> SHOW_UPGRADE_DIALOG = new DependencyProperty<>(false);

    public static final DependencyProperty<UpgradeStatus> S_UPGRADE_STATUS = new DependencyProperty<>(null);
    public static final DependencyProperty<GetMobileUpdateInfoRsp> S_UPGRADE_INFO = new DependencyProperty<>(null);

    public static void checkUpdate(Activity activity) {
        if (SHOW_UPGRADE_DIALOG.get()) {
            SHOW_UPGRADE_DIALOG.reset();
            NewUpgradeDialog.showInstance(activity);
        }
    }


    /**
     * NewUpgradeDialog sends this when a forced upgrade dialog is cancelled.
     */
    public static class ExitAppByForceUpgradeEvent {

    }
}
