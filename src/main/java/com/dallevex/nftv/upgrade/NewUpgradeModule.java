/*
 * Checks a server response for a newer app build, downloads its package, installs it and reports
 * download and install results through reportMobileUpdateResult. checkUpgradeInfo stores an
 * accepted response in UpgradeProperties.S_UPGRADE_INFO and may start a silent download, which
 * runs only on Wi-Fi. onDownloadUpgrade starts a user-requested download whose state is published
 * through UpgradeProperties.S_UPGRADE_STATUS. mDownloadStatus and mUpgradeEvent are shared by
 * these entry points, the network binding set up in onStart and the download listener callbacks,
 * and they decide whether a finished download installs at once or raises the upgrade dialog. The
 * install result is checked on the next app resume by comparing the running version with the
 * version saved before installing.
 */
package com.dallevex.nftv.upgrade;

import android.text.TextUtils;

import com.aspsine.multithreaddownload.DownloadException;
import com.duowan.ark.ArkUtils;
import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.bind.ViewBinder;
import com.duowan.ark.def.Properties;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.mtp.utils.Config;
import com.dallevex.mtp.utils.FP;
import com.dallevex.mtp.utils.NetworkUtils;
import com.dallevex.mtp.utils.Ver;
import com.dallevex.mtp.utils.VersionUtil;
import com.dallevex.nftv.common.util.CacheFileHelper;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.nftv.protocol.GetMobileUpdateInfoRsp;
import com.dallevex.nftv.ui.UIEvent;
import com.dallevex.nftv.ui.widget.TvToast;
import com.dallevex.nftv.upgrade.api.INewUpgradeModule;
import com.dallevex.nftv.upgrade.api.UpgradeProperties;
import com.dallevex.nftv.upgrade.biz.UpgradeInterface;
import com.dallevex.nftv.util.BindUtil;
import com.dallevex.nftv.util.FileUtils;
import com.dallevex.nftv.util.SystemUtil;
import com.dallevex.nftv.util.downloadservice.DownloadService;
import com.dallevex.nftv.util.downloadservice.entity.AppDownloadInfo;
import com.dallevex.nftv.wup.mobileui.MobileUiWupFunction;
import com.dallevex.oak.componentkit.service.AbsXService;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;

public class NewUpgradeModule extends AbsXService implements INewUpgradeModule {

    private static final String TAG = "UpgradeModule";
    /**
     * Download modes held in mDownloadStatus: INVALID means no download, IMPLICIT a silent
     * background download, and the two EXPLICIT values a user-requested download started off Wi-Fi
     * or on Wi-Fi (or with no network at all).
     */
    private static final int STATUS_INVALID = 0;
    private static final int STATUS_IMPLICIT = 1;
    private static final int STATUS_EXPLICIT_NON_WIFI = 2;
    private static final int STATUS_EXPLICIT_WIFI = 3;
    /**
     * Config keys that persist the version and rule id of a started install, so the values survive
     * until onAppResumed reads them.
     */
    private static final String INSTALL_VER = "install_ver";
    private static final String INSTALL_RULE_ID = "install_rule_id";
    private static final String INSTALL_PREFIX = "云视听_";
    /**
     * Request kept for an explicit download so onNetworkChanged can restart it; reset clears it.
     */
    private UpgradeInterface.DownloadUpgradeEvent mUpgradeEvent;
    private int mDownloadStatus = STATUS_INVALID;
    /**
     * Only ignore sets this and nothing here clears it, so once set no upgrade dialog is raised
     * for the rest of this instance's life.
     */
    private boolean mUpgradeIgnored = false;
    /**
     * Limits onAppResumed to one check per recorded install; recordInstallBegin clears it.
     */
    private boolean mAppResumeChecked = false;

    @Override
    protected void onStart() {
        super.onStart();
        // The binder calls onNetworkChanged again with the new Properties.networkType value each
        // time it changes.
        BindUtil.bindingView(this, Properties.networkType, new ViewBinder<NewUpgradeModule, String>() {
            @Override
            public boolean bindView(NewUpgradeModule newUpgradeModule, String networkType) {
                KLog.info(TAG, "netChanged: " + networkType);
                return onNetworkChanged(networkType);
            }
        });
    }

    /**
     * Returns true only when the network is not "none" and an upgrade response is stored, except
     * that an explicit Wi-Fi download seen off Wi-Fi returns false. For example, in
     * STATUS_IMPLICIT a switch to "wifi" resumes the silent download, while a switch to another
     * network type does nothing yet still returns true.
     */
    private boolean onNetworkChanged(String type){
        // Losing the network pauses only a download whose status is UpgradeInProgress; other
        // statuses are left unchanged.
        if (type.equals("none")){
            if (UpgradeProperties.S_UPGRADE_STATUS.get() instanceof UpgradeStatus.UpgradeInProgress){
                UpgradeProperties.S_UPGRADE_STATUS.set(new UpgradeStatus.UpgradePaused());
            }
            return false;
        }

        GetMobileUpdateInfoRsp rsp = UpgradeProperties.S_UPGRADE_INFO.get();
        if (rsp == null){
            return false;
        }

        switch (mDownloadStatus){
            case STATUS_INVALID:
                break;
            case STATUS_IMPLICIT:
                if (type.equals("wifi")){
                    downloadAppImplicit(rsp);
                }
                break;
            case STATUS_EXPLICIT_NON_WIFI:
                // A download the user chose off Wi-Fi resumes on whatever network comes back.
                downloadAppExplicit(mUpgradeEvent);
                break;
            case STATUS_EXPLICIT_WIFI:
                // A download chosen on Wi-Fi, or with no network, is shown as paused and not
                // restarted until Wi-Fi returns.
                if (!type.equals("wifi")){
                    UpgradeProperties.S_UPGRADE_STATUS.set(new UpgradeStatus.UpgradePaused());
                    return false;
                }
                downloadAppExplicit(mUpgradeEvent);
                break;
        }
        return true;
    }

    /**
     * Sends the update-info request asynchronously; showDialog decides whether the response may
     * lead to the upgrade dialog. Exceptions thrown while building or executing the request are
     * only logged.
     */
    @Override
    public void checkUpgradeInfo(boolean showDialog) {
        try {
            new MobileUiWupFunction.getMobileUpdateInfo() {
                @Override
                public void onResponse(GetMobileUpdateInfoRsp response, boolean fromCache) {
                    super.onResponse(response, fromCache);
                    KLog.info(TAG, "upgrade check onResponse");
                    if (response == null){
                        ArkUtils.crashIfDebug("GetMobileUpdateInfoRsp is null!");
                        return;
                    }
                    GetMobileUpdateInfoRsp oldRsp = UpgradeProperties.S_UPGRADE_INFO.get();
                    // An unchanged response skips re-evaluation, so a running download of the same
                    // package keeps going; a different response first cancels the download of the
                    // previous package URL.
                    if (!response.equals(oldRsp)){
                        if (oldRsp != null){
                            DownloadService.intentCancel(BaseApp.gContext, oldRsp.getSAppUrl());
                        }

                        boolean canUpgradeNow = false;
                        boolean isUpdate = (response.getIIsUpdate() == 1);
                        KLog.debug(TAG, response.toString());

                        // With no positive version code the version strings are compared, and the
                        // new version must not be lower than the local one; an unparsable new
                        // version blocks the upgrade. Otherwise the numeric code must be at least
                        // the installed version number, so an equal code also counts.
                        if (response.getIVersionCode() <= 0){
                            Ver newVer = VersionUtil.getVerFromStr(response.getSNewVersion());
                            Ver localVer = VersionUtil.getLocalVer(BaseApp.gContext);
                            canUpgradeNow = (newVer != null) && (!localVer.bigThan(newVer));
                        } else {
                            canUpgradeNow = response.getIVersionCode() >= SystemUtil.getVersionNo(BaseApp.gContext);
                        }
                        if (isUpdate && canUpgradeNow) {
                            UpgradeProperties.S_UPGRADE_INFO.set(response);
                            //这里检查后台是否静默下载，如果是，则进行下载更新操作
                            cleanOldPackages(response);
                            downloadAppImplicit(response);
                        } else {
                            // A response that is not an applicable update clears the stored info,
                            // so onNetworkChanged and checkUpgradeCallback find nothing to act on.
                            UpgradeProperties.S_UPGRADE_INFO.reset();
                        }
                    }
                    // The dialog is considered even for an unchanged response, so a repeated check
                    // with showDialog can raise it again.
                    if (showDialog) {
                        showUpgradeDialog(response);
                    }
                }

                @Override
                public void onError(DataException e, boolean fromCache) {
                    super.onError(e, fromCache);
                    KLog.info(TAG, "upgrade check onError");
                    if(showDialog) {
                        // With every flag false, checkUpgradeCallback sets nothing, so a failed
                        // check never raises the dialog.
                        checkUpgradeCallback(false, false, false, false);
                    }
                }
            }.execute();
        } catch (Throwable e) {
            KLog.info(TAG, "upgrade check exception:" + e.getMessage());
        }
    }

    /**
     * Sets SHOW_UPGRADE_DIALOG only when a new version should be shown, info is stored and its tip
     * type is 0 or 1. For a silent-download update it also needs the package to be fully
     * downloaded, the dynamic config flag showUpgradeFreely, or an active 2G/3G link; a non-silent
     * update passes this last test without any of them.
     */
    private void checkUpgradeCallback(boolean hasNewVersion, boolean isUpgradeShow, boolean hasDownload, boolean silenceDown) {
        //需要展示并且有新版本才展示
        if (isUpgradeShow && hasNewVersion) {
            final GetMobileUpdateInfoRsp response = UpgradeProperties.S_UPGRADE_INFO.get();
            if (response == null) return;
            final int tiptype = response.getITipType();
            if (tiptype == 0 || tiptype == 1) {
                IDynamicConfigModule dynamicConfigModule = ServiceCenter.getService(IDynamicConfigModule.class);
                boolean showUpgradeFreely = dynamicConfigModule.getBoolean("showUpgradeFreely", false);
                if (showUpgradeFreely || !silenceDown || hasDownload || NetworkUtils.is2GOr3GActive()) {
                    UpgradeProperties.SHOW_UPGRADE_DIALOG.set(true);
                }
            }
        }
    }

    /**
     * Returns early while the app is in the background or after ignore; hasDownload tells whether
     * the APK for this response is already complete on disk.
     */
    private void showUpgradeDialog(GetMobileUpdateInfoRsp response) {
        boolean isUpdate = (response.getIIsUpdate() == 1);

        if (!BaseApp.isForeGround()) {
            return ;
        }
        if (isIgnore()) {
            return;
        }

        boolean hasDownload = hasUpgradeDownloaded(response);
        boolean silenceDown = (response.getIIsSilenceDown() == 1);

        checkUpgradeCallback(isUpdate, true, hasDownload, silenceDown);
    }

    /**
     * Saves the target version and rule id before installing and clears mAppResumeChecked, so the
     * next resume reports this install.
     */
    private void recordInstallBegin(GetMobileUpdateInfoRsp response) {
        mAppResumeChecked = false;

        Config.getInstance(BaseApp.gContext).setString(INSTALL_VER, response.getSNewVersion());
        Config.getInstance(BaseApp.gContext).setInt(INSTALL_RULE_ID, response.getIRuleId());
        KLog.info(TAG, "==recordInstallBegin->%s, %s====", response.getSNewVersion(), response.getIRuleId());
    }

    /**
     * Runs on a background thread. It reads and then clears the recorded install, so each install
     * is reported only once. Success means the running local version equals the recorded one; if
     * the old version is still running after resume, failure is reported.
     */
    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onAppResumed(UIEvent.OnAppResumeEvent event) {
        if (mAppResumeChecked) {
            return;
        }
        final String ver = Config.getInstance(BaseApp.gContext).getString(INSTALL_VER, "");
        KLog.info(TAG, "==onAppResumed version is:%s====", ver);
        if (TextUtils.isEmpty(ver)) {
            return;
        }
        
        final int ruleId = Config.getInstance(BaseApp.gContext).getInt(INSTALL_RULE_ID, -1);
        // Cleared before reporting, so a later resume with no new install finds an empty version
        // and returns early.
        Config.getInstance(BaseApp.gContext).setString(INSTALL_VER, "");
        Config.getInstance(BaseApp.gContext).setInt(INSTALL_RULE_ID, -1);
        
        final Ver local = VersionUtil.getLocalVer(BaseApp.gContext);
        final Ver install = VersionUtil.getVerFromStr(ver);

        KLog.info(TAG, "==onAppResumed->%s, %s, %s====", ruleId, local, (install == null ? "null" : install));
        
        reportInstallStatus(ruleId, local.equals(install));

        mAppResumeChecked = true;
    }

    /**
     * app下载成功后分为显式下载和暗地下载
     * 显式下载（用户点击升级）后，直接安装
     * 暗地下载后，弹框提示升级
     */
    private void onDownloadSucceed(GetMobileUpdateInfoRsp rsp) {
        if (isExplicitDownload()){
            installUpgrade(rsp);
        } else if (isImplicitDownload()){
            showUpgradeDialog(rsp);
        }

        // Set after the branch for every mode, so installUpgrade or showUpgradeDialog still see
        // the original mode; reset then clears the mode and the saved request, so a later network
        // change does not restart this download.
        UpgradeProperties.S_UPGRADE_STATUS.set(new UpgradeStatus.UpgradeEnded(true));
        reset();
        reportDownloadStatus(rsp.getIRuleId(), true);

    }

    /**
     * Deletes the downloaded file at the path getAppDownloadInfo builds, so the next attempt
     * downloads it again; the error is logged both when deletion fails and when the file was
     * already absent.
     */
    private void onDownloadFailed(GetMobileUpdateInfoRsp rsp){
        AppDownloadInfo info = getAppDownloadInfo(rsp);
        File file = new File(info.getDownloadFolderDir() + "/" + info.getName() + info.getFileSuffix());

        if (!file.exists() || !file.delete()){
            KLog.error(TAG, "download failed and clean failed");
        }


        // Only explicit downloads publish a failed end state; a silent failure is only reported.
        if (isExplicitDownload()){
            UpgradeProperties.S_UPGRADE_STATUS.set(new UpgradeStatus.UpgradeEnded(false));
        }

        reportDownloadStatus(rsp.getIRuleId(), false);
    }

    private boolean isExplicitDownload(){
        return mDownloadStatus == STATUS_EXPLICIT_NON_WIFI || mDownloadStatus == STATUS_EXPLICIT_WIFI;
    }

    private boolean isImplicitDownload(){
        return mDownloadStatus == STATUS_IMPLICIT;
    }

    /**
     * Sends result code 0 for a successful download and 1 for a failed one; reportInstallStatus
     * uses 2 and 3 for install success and failure. Debuggable builds also show a toast.
     */
    private void reportDownloadStatus(int ruleId, boolean success){
        if (ArkValue.debuggable()){
            TvToast.text(success ? "升级下载成功" : "升级下载失败");
        }
        new MobileUiWupFunction.reportMobileUpdateResult(ruleId, success ? 0 : 1).execute();
    }

    private void reportInstallStatus(int ruleId, boolean success){
        if (ArkValue.debuggable()){
            TvToast.text(success ? "升级安装成功" : "升级安装失败");
        }
        new MobileUiWupFunction.reportMobileUpdateResult(ruleId, success ? 2 : 3).execute();
    }

    private void reset(){
        mUpgradeEvent = null;
        mDownloadStatus = STATUS_INVALID;
    }

    @Override
    public boolean hasUpgradeDownloaded(GetMobileUpdateInfoRsp response) {
        // True only when a response is given and the download service finds its APK complete.
        return response != null && DownloadService.isFinishedDownloadApkFile(BaseApp.gContext, getAppDownloadInfo(response));
    }

    @Override
    public void ignore() {
        mUpgradeIgnored = true;
    }

    private boolean isIgnore() {
        return mUpgradeIgnored;
    }

    private boolean isForce(GetMobileUpdateInfoRsp response) {
        return response.iIsUpdateType == MobileUiWupFunction.getMobileUpdateInfo.UPDATE_TYPE_FORCE;
    }

    /**
     * Only responses flagged for silent download start anything, and downloadApp still refuses a
     * silent download off Wi-Fi.
     */
    private void downloadAppImplicit(GetMobileUpdateInfoRsp response){
        KLog.info(TAG, "[downloadAppImplicit ] " + (response.getIIsSilenceDown() == 1));
        if (response.getIIsSilenceDown() == 1) {//静默下载
            mDownloadStatus = STATUS_IMPLICIT;
            downloadApp(response);
        }
    }

    /**
     * A user-requested download: a running silent download of the same URL is paused first and the
     * request continues as an explicit one. With no network the mode becomes STATUS_EXPLICIT_WIFI,
     * so when the network returns onNetworkChanged resumes it only on Wi-Fi.
     */
    @Override
    public void onDownloadUpgrade(GetMobileUpdateInfoRsp rsp, boolean explicit) {
        mUpgradeEvent = new UpgradeInterface.DownloadUpgradeEvent(rsp, explicit);
        if (mDownloadStatus == STATUS_IMPLICIT){
            DownloadService.intentPause(BaseApp.gContext, rsp.getSAppUrl());
        }

        if (PUtil.isNetworkAvailable()) {
            mDownloadStatus = NetworkUtils.isWifiActive() ? STATUS_EXPLICIT_WIFI : STATUS_EXPLICIT_NON_WIFI;
        } else {
            mDownloadStatus = STATUS_EXPLICIT_WIFI;
        }

        downloadAppExplicit(mUpgradeEvent);
    }

    private void downloadAppExplicit(UpgradeInterface.DownloadUpgradeEvent event){
        // A missing saved request, such as a network change after reset, ends the visible status
        // as failed.
        if (event == null){
            UpgradeProperties.S_UPGRADE_STATUS.set(new UpgradeStatus.UpgradeEnded(false));
            return;
        }
        downloadApp(event.mRsp);
    }

    /**
     * An empty expected MD5 passes without reading the file; otherwise the file's hash must match
     * it, ignoring letter case.
     */
    private boolean md5Check(GetMobileUpdateInfoRsp rsp, AppDownloadInfo info){
        if (!FP.empty(rsp.getSFileMd5())) {
            String md5 = FileUtils.encryptFileMD5(info.getDownloadFolderDir()
                    + "/"
                    + info.getName()
                    + info.getFileSuffix());
            if (!rsp.getSFileMd5().equalsIgnoreCase(md5)) {
                return false;
            }
        }
        return true;
    }

    /**
     * If the APK is already complete, an explicit download installs it after an MD5 check and a
     * silent one does nothing. Otherwise the download service starts with a listener that reads
     * mDownloadStatus when each callback fires, so switching from silent to explicit during a
     * download changes how progress and completion are handled.
     */
    private void downloadApp(GetMobileUpdateInfoRsp rsp){
        if (isImplicitDownload() && !NetworkUtils.isWifiActive()){
            KLog.info(TAG, "downloadApp, implicit download, and wifi is not available");
            return;
        }

        final AppDownloadInfo info = getAppDownloadInfo(rsp);
        final boolean explicit = isExplicitDownload();
        if (DownloadService.isFinishedDownloadApkFile(BaseApp.gContext, info)){
            if (explicit) {
                if (md5Check(rsp, info)) {
                    installUpgrade(rsp);
                } else { //md5校验失败，删除已下载的文件
                    onDownloadFailed(rsp);
                }
            }
            return;
        }

        DownloadService.DownloadServiceListener listener = new DownloadService.DownloadServiceListener() {
            @Override
            public void onStarted() {
                super.onStarted();
                KLog.info(TAG, "downloadApp, onStarted, mDownloadStatus = %d", mDownloadStatus);

                // A download that starts with no network is shown as paused at once;
                // onNetworkChanged restarts it later.
                if (isExplicitDownload()){
                    UpgradeProperties.S_UPGRADE_STATUS.set(new UpgradeStatus.UpgradeStarted());
                    if (!PUtil.isNetworkAvailable()){
                        UpgradeProperties.S_UPGRADE_STATUS.set(new UpgradeStatus.UpgradePaused());
                    }
                }
            }

            @Override
            public void onProgress(long finished, long total, float progress) {
                if (isExplicitDownload()){
                    // The float progress is rounded for the status, so 42.6 becomes 43.
                    UpgradeProperties.S_UPGRADE_STATUS.set(new UpgradeStatus.UpgradeInProgress(finished, total, Math.round(progress)));
                }
            }

            @Override
            public void onFailed(DownloadException e) {
                KLog.info(TAG, "downloadApp, onFailed, mDownloadStatus = %d", mDownloadStatus);
                // Without a network the download is paused and onNetworkChanged resumes it.
                if (PUtil.isNetworkAvailable()) {
                    onDownloadFailed(rsp);
                    reset();
                }
            }

            @Override
            public void onCompleted() {
                KLog.info(TAG, "downloadApp, onCompleted, mDownloadStatus = %d", mDownloadStatus);
                if (md5Check(rsp, info)){
                    //不判断是显式下载还是隐式下载，onDownloadSucceed 会处理具体逻辑
                    onDownloadSucceed(rsp);
                } else { //md5校验失败，删除已下载的文件
                    onDownloadFailed(rsp);
                }
            }

            @Override
            public void onDownloadPaused() {
                KLog.info(TAG, "downloadApp, onDownloadPaused, mDownloadStatus = %d", mDownloadStatus);
                super.onDownloadPaused();
            }

            @Override
            public void onDownloadCanceled() {
                KLog.info(TAG, "downloadApp, onDownloadCanceled, mDownloadStatus = %d", mDownloadStatus);

            }
        };

        KLog.info(TAG, "downloadApp, explicit = %d", mDownloadStatus);
        DownloadService.intentDownloadApk(BaseApp.gContext, info, false, false, listener);
    }

    private void installUpgrade(GetMobileUpdateInfoRsp rsp) {
        AppDownloadInfo info = getAppDownloadInfo(rsp);
        recordInstallBegin(rsp);
        DownloadService.installApp(BaseApp.gContext, info);
    }

    /**
     * The file name is the prefix, the new version string and ".apk", inside the upgrade cache
     * directory; every call builds the same path for the same response, which the download, MD5
     * check, deletion and install all depend on.
     */
    private AppDownloadInfo getAppDownloadInfo(GetMobileUpdateInfoRsp response) {
        return new AppDownloadInfo(
                INSTALL_PREFIX + response.getSNewVersion()
                , ".apk"
                , response.getSAppUrl()
                , CacheFileHelper.getCacheDir(CacheFileHelper.CacheType.UPGRADE).getAbsolutePath());
    }

    /**
     * Posted to the startup handler. Deletes each file in the upgrade cache whose name does not
     * contain the new version string, so with new version 5.1.0 a file named for 5.0.9 is removed
     * and the 5.1.0 package is kept. A missing directory or an empty listing returns without
     * deleting anything.
     */
    private void cleanOldPackages(final GetMobileUpdateInfoRsp response){
        BaseApp.gStartupHandler.post(new Runnable() {
            @Override
            public void run() {
                AppDownloadInfo info = getAppDownloadInfo(response);
                File dirFile = new File(info.getDownloadFolderDir());
                if (!(dirFile.exists() && dirFile.isDirectory())) {
                    return;
                }
                File[] files = dirFile.listFiles();
                if (FP.empty(files)) {
                    return;
                }

                for (File file : files) {
                    String name = file.getName();
                    if (!name.contains(response.getSNewVersion())) {
                        if (!file.delete()) {
                            KLog.error(TAG, "delete old package %s failed", name);
                        }
                    }
                }
            }
        });
    }
}
