/*
 * Runs as an Android service that, on each start command, reads user and build details from the
 * intent extras and installs the hotfix SDK instance. It then asks a remote config endpoint
 * whether a patch should be applied or rolled back. Before that query, a patch file left at a
 * fixed external-storage path is installed if its MD5 is not already installed. The server reply
 * is handled as an async task: rollback marks the installed patch, and update downloads a file
 * named by its MD5 and installs it once the checksum matches. Outcomes go to HotFixReportService
 * as rule-id/event pairs, and most finishing paths stop the service after two seconds.
 */
package com.dallevex.mtp.hyhotfix.basic;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.dallevex.mtp.hyhotfix.HUYA.GetDynamicConfigHotFixUpdateInfoRsp;
import com.dallevex.mtp.hyhotfix.download.DownLoader;
import com.dallevex.mtp.hyhotfix.jce.UserId;
import com.dallevex.mtp.hyns.NS;
import com.dallevex.mtp.hyns.NSCall;
import com.dallevex.mtp.hyns.NSCallback;
import com.dallevex.mtp.hyns.NSException;
import com.dallevex.mtp.hyns.NSResponse;
import com.dallevex.mtp.utils.StringUtils;
import com.dallevex.mtp.utils.ThreadUtils;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.tencent.tinker.loader.shareutil.ShareIntentUtil;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;

/**
 * 查询、下载并安装热修复补丁的服务
 */
public class HotFixService extends Service {
    private static final String TAG = "HotFixService";

    /**
     * Intent extra keys: the static start helpers write them and onStartCommand reads them back.
     */
    public static final String EXTRA_USERID = "userid";
    public static final String EXTRA_DEBUGGABLE = "debuggable";
    public static final String EXTRA_PLATFORM = "platform";
    public static final String EXTRA_IMEI = "imei";
    public static final String EXTRA_TESTENV = "testenv";
    public static final String EXTRA_VERSIONCODE = "versionCode";
    public static final String EXTRA_HOTFIX_VERSIONCODE = "hotfix_versionCode";
    public static final String EXTRA_DOWNLOAD_PATH = "download_path";

    public static final String EXTRA_TOKENTYPE = "tokentype";
    public static final String EXTRA_GUID = "guid";
    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_COOKIE = "cookie";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_HUYAUA = "huyaua";
    public static final String EXTRA_REPORT_EABI_TYPE = "extra_report_eabi_type";

    /**
     * Set on every start command, with "" when the extra is absent, and printed by downloadHotfix
     * when the SDK is debuggable.
     */
    private String mVersionCode;                    //App版本
    /**
     * Decimal string of the int extra, so a missing extra becomes "0"; it is sent in the update
     * query.
     */
    private String mHotfixVersionCode;              //App hotfix 版本号

    /**
     * Built once when the class is initialised: a fixed file name in the external storage root,
     * checked by queryNewHotfix on every start.
     */
    private final static String LOCAL_PATCH_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "tinker-patch.apk";

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be driven through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        UserId userId = null;
        Log.d(TAG, "HotFixService onStartCommand");
        // A null intent can arrive when the system restarts a START_STICKY service; nothing is
        // done then.
        if (intent == null) {
            return START_STICKY;
        }
        // A failed read or cast is swallowed, which leaves userId null so the next check ends the
        // call.
        try {
            userId = (UserId) intent.getSerializableExtra(EXTRA_USERID);
        } catch (Exception e) {

        }
        Log.d(TAG, "HotFixService onStartCommand1");
        // Without a user id the update request cannot be built, so no query is made.
        if (null == userId) {
            return START_STICKY;
        }

        Log.d(TAG, "HotFixService onStartCommand userId not null");

        // 判断自身是不是测试环境
        boolean isTestEnv = intent.getBooleanExtra(EXTRA_TESTENV, false);
        // 判断用户手机有没有安装Xposed框架
        boolean hasInstallXposed = HotFixManager.checkXposed();
        // 判断自身App是不是debug版本
        boolean isDebuggable = intent.getBooleanExtra(EXTRA_DEBUGGABLE, false);
        Log.d(TAG, "HotFixService started, testenv=" + isTestEnv + " debuggable=" + isDebuggable);

        String platform = intent.getStringExtra(EXTRA_PLATFORM);
        mVersionCode = intent.getStringExtra(EXTRA_VERSIONCODE);
        mVersionCode = mVersionCode == null ? "" : mVersionCode;
        int hotfixVersionCode = intent.getIntExtra(EXTRA_HOTFIX_VERSIONCODE, 0);
        mHotfixVersionCode = Integer.toString(hotfixVersionCode);

        String imei = intent.getStringExtra(EXTRA_IMEI);

        String downloadPath = intent.getStringExtra(EXTRA_DOWNLOAD_PATH);

        String reportEabiType = intent.getStringExtra(EXTRA_REPORT_EABI_TYPE);

        // 动态修复SDK的初始化
        HotFixSdkBuilder builder = new HotFixSdkBuilder().setPlatform(platform)
                .setImei(imei)
                .setVersionCode(mVersionCode)
                .setDebuggable(isDebuggable)
                .setIsTestEnv(isTestEnv)
                .setDownloadPath(downloadPath)
                .setReportEabiType(reportEabiType)
                .setCallback(new HotFixSdk.Callback() {
                    @Override
                    public void onPatchResult(int resultCode) {
                    }

                    @Override
                    public boolean isAppBackground() {
                        return false;
                    }
                });

        // Must run before queryNewHotfix, which reads the singleton's imei, and before
        // downloadHotfix, which reads its debuggable flag; the callback ignores results and always
        // reports the app as foreground.
        HotFixSdk.installInstance(builder, getApplication());

        Log.d(TAG, "HotFixService started, isTestEnv=" + isTestEnv + " platform=" + platform +
                " ua=" + userId.sHuYaUA + " uid=" + userId.lUid + " guid=" + userId.sGuid +
                " mVersionCode=" + mVersionCode + " mHotfixVersionCode=" + mHotfixVersionCode +
                " imei=" + imei +
                " downloadPath=" + downloadPath
        );

        // The query is asynchronous, so the two report steps below run right away without waiting
        // for its reply.
        queryNewHotfix(userId, isTestEnv, hasInstallXposed);

        reportPatchResult(this, intent);

        reportSavedEvent();

        return START_STICKY;
    }

    private void queryNewHotfix(final UserId userId, final boolean isTestEnv, boolean hasXposed) {

        Log.v(TAG, "check new patch");
        File src = new File(LOCAL_PATCH_FILE_PATH);
        if (src.exists()) {
            Log.d(TAG, "local patch exists");
            // Comparing the file's MD5 with the installed patch keeps the same local file from
            // being installed again on each start.
            String md5 = SharePatchFileUtil.getMD5(src);
            if (HotFixManager.isInstalled(getApplicationContext(), md5)) {
                Log.d(TAG, "local path has been installed");
            } else {
                Log.d(TAG, "install hotfix from local");
                HotFixManager.install(getApplicationContext(), LOCAL_PATCH_FILE_PATH);
            }
        }

        Log.d(TAG, "getDynamicConfigHotFixUpdateInfo begin, uid=" + userId.lUid);

        try {
            // NS.get yields an object for the annotated interface; the request carries the Xposed
            // flag, the version name and code from the package, and the hotfix version string.
            HotFixWupApi wupApi = NS.get(HotFixWupApi.class);

            NSCall<GetDynamicConfigHotFixUpdateInfoRsp> dynamicConfigHotFixUpdateInfo = wupApi.getDynamicConfigHotFixUpdateInfo(HotFixWupHelper.makeGetDynamicConfigHotFixUpdateInfoReq(
                    userId, HotFixSdk.getInstance().imei, hasXposed, HotFixManager.getVersionName(this), HotFixManager.getVersionCode(this), mHotfixVersionCode));

            dynamicConfigHotFixUpdateInfo.enqueue(new NSCallback<GetDynamicConfigHotFixUpdateInfoRsp>() {
                @Override
                public void onResponse(NSResponse<GetDynamicConfigHotFixUpdateInfoRsp> response) {
                    Log.d(TAG, "GetDynamicConfigHotFixUpdateInfo response");

                    // The reply is processed as a separate async task, since it may go on to
                    // download and install a patch.
                    ThreadUtils.runAsync(new Runnable() {
                        @Override
                        public void run() {
                            OnDynamicConfigHotFixUpdate(response.getData());
                        }
                    });
                }

                @Override
                public void onError(NSException e) {
                    Log.d(TAG, "onError");
                    if (e != null) {
                        Log.d(TAG, "GetDynamicConfigHotFixUpdateInfo error" + e);
                        StackTraceElement[] stackTrace = e.getStackTrace();
                        for (StackTraceElement traceElement : stackTrace) {
                            Log.d(TAG, "onError: " + traceElement.getClassName() + " " + traceElement.getMethodName() + " "
                                    + traceElement.getLineNumber());
                        }
                        e.printStackTrace();
                        Log.d(TAG, "GetDynamicConfigHotFixUpdateInfo error", e);
                    } else {
                        Log.d(TAG, "GetDynamicConfigHotFixUpdateInfo error");
                    }
                    // A failed query ends the run: the service stops after the usual delay.
                    killSelfProcDelay();
                }

                @Override
                public void onCancelled() {
                    Log.d(TAG, "GetDynamicConfigHotFixUpdateInfo cancel");
                    killSelfProcDelay();
                }
            });

        } catch (Throwable e) {
            // Failures while building or enqueuing the request are only printed here.
            e.printStackTrace();
        }
    }

    /**
     * Checks run in a fixed order: an empty MD5 ends the run, then a rollback flag of 1 wins over
     * the update flag, then an update needs both a URL and an MD5; any other reply ends the run.
     * For example, iRollBack=1 with iIsUpdate=1 gives a rollback only.
     */
    private void OnDynamicConfigHotFixUpdate(GetDynamicConfigHotFixUpdateInfoRsp getDynamicConfigHotFixUpdateInfoRsp) {
        // 只处理带md5的补丁包
        if (StringUtils.isNullOrEmpty(getDynamicConfigHotFixUpdateInfoRsp.getSFileMd5())) {
            Log.d(TAG, "no patch file md5 matches");
            killSelfProcDelay();
            return;
        }
        // 如果开关为回滚，进行回滚
        if (1 == getDynamicConfigHotFixUpdateInfoRsp.getIRollBack()) {
            int ruleId = getDynamicConfigHotFixUpdateInfoRsp.getIRuleId();

            Log.d(TAG, "cloud cfg request to rollback patch ruleid=" + ruleId);

            // The rollback only applies when the reply's MD5 matches an installed patch; otherwise
            // nothing is marked and the service stops.
            if (HotFixManager.isInstalled(getApplicationContext(), getDynamicConfigHotFixUpdateInfoRsp.getSFileMd5())) {
                Log.d(TAG, "md5 matches:" + getDynamicConfigHotFixUpdateInfoRsp.getSFileMd5() + ", ready to rollback!");
                HotFixManager.markRollback(getApplicationContext());
                HotFixManager.saveRollbackRuleId(getApplicationContext(), ruleId, false);
            }
            killSelfProcDelay();
        } else if (1 == getDynamicConfigHotFixUpdateInfoRsp.getIIsUpdate()) {
            // 获得补丁地址并下载
            final String patchUrl = getDynamicConfigHotFixUpdateInfoRsp.getSAppUrl();

            String md5 = getDynamicConfigHotFixUpdateInfoRsp.getSFileMd5();
            int ruleId = getDynamicConfigHotFixUpdateInfoRsp.getIRuleId();
            Log.d(TAG, "newest patch rule id=" + ruleId);

            if (StringUtils.isNullOrEmpty(patchUrl) || StringUtils.isNullOrEmpty(md5)) {
                Log.d(TAG, "patch url is not available");
                killSelfProcDelay();
                return;
            }

            downloadHotfix(getApplicationContext(), patchUrl, md5, ruleId);
        } else {
            Log.d(TAG, "no new patch available");
            killSelfProcDelay();
        }

    }

    /**
     * Returns true only when the file exists, both digests are non-empty and they match ignoring
     * case, so "AB12..." equals "ab12...".
     */
    private boolean checkMd5(String expectMd5, File file) {
        if (!file.exists()) {
            return false;
        }

        String md5 = SharePatchFileUtil.getMD5(file);
        if (StringUtils.isNullOrEmpty(expectMd5) || StringUtils.isNullOrEmpty(md5)) {
            return false;
        }
        return expectMd5.equalsIgnoreCase(md5);
    }

    /**
     * Validates the MD5 and skips patches already installed, then installs a cached file if one
     * matches. Otherwise it downloads the patch, verifies it and installs it, and reports the
     * result.
     */
    private void downloadHotfix(final Context context, final String url, final String md5, final int ruleId) {

        Log.d(TAG, "try to download hotfix");

        // The MD5 is checked with Tinker's format test before it is used as a file name.
        if (!SharePatchFileUtil.checkIfMd5Valid(md5)) {
            Log.d(TAG, "md5 is invalid:" + md5);
            killSelfProcDelay();
            return;
        }

        Log.d(TAG, "newest patch, md5=" + md5 + " ruleid=" + ruleId);

        if (HotFixManager.isInstalled(context, md5)) {
            Log.d(TAG, "patch has already installed md5=" + md5);
            if (HotFixSdk.getInstance().debuggable) {
                Log.d(TAG, "hotfix installed, version=" + mVersionCode);
            }
            killSelfProcDelay();
            return;
        }

        // The rule id is recorded before any download, so it is noted whatever the download
        // outcome.
        HotFixManager.recordNewPatch(getApplicationContext(), ruleId);

        // Naming the file by its MD5 lets a later start find and reuse a complete earlier
        // download.
        String patchFile = HotFixManager.downloadPath(this) + File.separator + md5;
        Log.d(TAG, "download patch file=" + patchFile);

        final File localFile = new File(patchFile);
        File dir = localFile.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // A cached file with the right digest is installed without a new download and without
        // sending a report.
        if (checkMd5(md5, localFile)) {
            Log.d(TAG, "temp file already exists");
            HotFixManager.install(context, localFile.getAbsolutePath());
            killSelfProcDelay();
            return;
        }

        DownLoader.downLoad(url, localFile, new DownLoader.DownLoaderListener() {
            @Override
            public void onSuccess(File file) {
                // A downloaded file is installed only if its digest matches; success is reported
                // as event 0, while a mismatch or a failed download is reported as event 1.
                if (checkMd5(md5, localFile)) {
                    HotFixManager.install(context, file.getAbsolutePath());
                    report(HotFixService.this, ruleId, 0);
                } else {
                    Log.d(TAG, "md5 mismatch expected=" + md5);
                    report(HotFixService.this, ruleId, 1);
                }
                killSelfProcDelay();
            }

            @Override
            public void onProgress(int progress, int max) {

            }

            @Override
            public void onFailed(int netWorkCode, File file) {
                Log.d(TAG, "Download file failed! url =" + url + "md5 = " + md5);
                report(HotFixService.this, ruleId, 1);
                killSelfProcDelay();
            }
        });
    }

    /**
     * Re-sends an event stored for the current rule id; a negative value means nothing is stored.
     */
    private void reportSavedEvent() {
        int cached_ruleid = HotFixManager.readCurRuleId(this);
        int saved_event = HotFixManager.readReportEvent(this, cached_ruleid);
        if (saved_event >= 0) {
            Log.d(TAG, "report saved event:" + saved_event);
            report(this, cached_ruleid, saved_event);
        }
    }

    /**
     * Reads every value from the HotFixSdk singleton, so an instance must already be installed
     * before this is called.
     */
    static public void start(Context context, Intent originIntent) {
        UserId userId = new UserId();
        userId.lUid = HotFixSdk.getInstance().uid;
        userId.sGuid = HotFixSdk.getInstance().guid;
        userId.sHuYaUA = HotFixSdk.getInstance().ua;

        HotFixService.start(context, originIntent, userId,
                HotFixSdk.getInstance().platform, HotFixSdk.getInstance().imei,
                HotFixSdk.getInstance().mIsTestEnv, HotFixSdk.getInstance().debuggable,
                HotFixSdk.getInstance().downloadPath, HotFixSdk.getInstance().versionCode
        );
    }

    /**
     * No hotfix version extra is written here, so onStartCommand falls back to 0 for it.
     */
    static public void start(Context context, Intent originIntent,
                             UserId userId, String platform, String imei, boolean isTestEnv,
                             boolean debuggable, String downloadPath,
                             String versionCode) {
        Intent intent = new Intent(context, HotFixService.class);
        intent.putExtra(EXTRA_USERID, userId);
        intent.putExtra(EXTRA_IMEI, imei);
        intent.putExtra(EXTRA_TESTENV, isTestEnv);
        intent.putExtra(EXTRA_DEBUGGABLE, debuggable);
        intent.putExtra(EXTRA_PLATFORM, platform);
        intent.putExtra(EXTRA_DOWNLOAD_PATH, downloadPath);
        intent.putExtra(EXTRA_VERSIONCODE, versionCode);
        // The ABI report type is added only when the singleton has one, so a missing value reaches
        // onStartCommand as null.
        if (null != HotFixSdk.getInstance().reportEabiType) {
            intent.putExtra(EXTRA_REPORT_EABI_TYPE, HotFixSdk.getInstance().reportEabiType);
        }

        // Tinker's load return code is copied, defaulting to -1 when absent, so that
        // reportPatchResult can read it in the new process.
        if (originIntent != null) {
            int returnCode = originIntent.getIntExtra(ShareIntentUtil.INTENT_RETURN_CODE, -1);
            intent.putExtra(ShareIntentUtil.INTENT_RETURN_CODE, returnCode);
        }

        // Any failure to start the service is swallowed, and the caller gets no signal.
        try {
            context.startService(intent);
        } catch (Throwable e) {

        }
    }

    /**
     * Hands the rule id and event to HotFixReportService as extras; a failure to start it is
     * ignored.
     */
    static private void report(Context context, int ruleId, int event) {
        try {
            Intent intent = new Intent(context, HotFixReportService.class);
            intent.putExtra("extra_ruleid", ruleId);
            intent.putExtra("extra_event", event);
            context.startService(intent);
        } catch (Throwable e) {

        }
    }

    static private void reportPatchResult(Context context, Intent intent) {
        try {
            // Event 2 is sent for the current rule id only when Tinker is loaded, the passed
            // return code is ERROR_LOAD_OK and that rule has not been reported yet.
            if (Tinker.with(context).isTinkerLoaded()) {
                Log.d(TAG, "tinker load code " + ShareIntentUtil.getIntentReturnCode(intent));

                if (ShareIntentUtil.getIntentReturnCode(intent) == ShareConstants.ERROR_LOAD_OK &&
                        !HotFixManager.isCurRuleReported(context)) {
                    Log.d(TAG, "report patch result last time rule=" + HotFixManager.readCurRuleId(context));
                    report(context, HotFixManager.readCurRuleId(context), 2);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits 2000 ms on a new thread and then calls stopSelf. After an interrupt the flag is
     * restored and the service is still stopped.
     */
    void killSelfProcDelay() {
        // 延迟2秒钟
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    e.printStackTrace();
                }
                stopSelf();
            }
        };
        t.start();
    }
}
