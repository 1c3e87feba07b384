/*
 * Upgrade service the dialog uses to test whether a package is already downloaded, start a
 * download, or record an ignored offer.
 */
package com.dallevex.nftv.upgrade.api;

import com.dallevex.nftv.protocol.GetMobileUpdateInfoRsp;

public interface INewUpgradeModule {

    void checkUpgradeInfo(boolean force);

    boolean hasUpgradeDownloaded(GetMobileUpdateInfoRsp rsp);

    void onDownloadUpgrade(GetMobileUpdateInfoRsp rsp, boolean showNotification);

    void ignore();
}
