/*
 * Event payload types for the upgrade flow; DownloadUpgradeEvent pairs an update response with
 * whether a download notification should be shown.
 */
package com.dallevex.nftv.upgrade.biz;

import com.dallevex.nftv.protocol.GetMobileUpdateInfoRsp;

public class UpgradeInterface {

    public static class DownloadUpgradeEvent {
        public final GetMobileUpdateInfoRsp mRsp;
        public final boolean mShowNotification;

        public DownloadUpgradeEvent(GetMobileUpdateInfoRsp rsp, boolean showNotification) {
            mRsp = rsp;
            mShowNotification = showNotification;
        }

    }


}
