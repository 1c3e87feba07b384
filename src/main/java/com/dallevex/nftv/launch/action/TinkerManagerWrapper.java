/*
 * Sets up a hot-fix patch SDK in whichever app process is running, and later starts the SDK's
 * cloud query for patches. One shared instance holds the ApplicationLike passed to
 * configApplication, which must be called before init. In the main process, initTinker builds the
 * SDK settings: a download directory taken from the log directory, plus device, version, channel
 * and ABI data. It then installs and initialises the SDK, adds network transport and a URL getter,
 * and sets the static flag sInitTinker. startQueryHotfixPatch refuses to run until that flag is
 * set, returns early on repeat calls, and fills in the user's guid and uid before starting the
 * query.
 */
package com.dallevex.nftv.launch.action;

import com.duowan.HUYA.UserId;
import com.duowan.ark.ArkUtils;
import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.app.Constant;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.KLogMgr;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.mtp.hyhotfix.basic.HotFixSdk;
import com.dallevex.mtp.hyhotfix.basic.HotFixSdkBuilder;
import com.dallevex.mtp.hyhotfix.basic.HotFixWupProtocol;
import com.dallevex.mtp.hyhotfix.utils.HotFixUtils;
import com.dallevex.mtp.hyns.NS;
import com.dallevex.mtp.hyns.volley.MtpVolleyTransporter;
import com.dallevex.mtp.utils.DeviceUtils;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.nftv.ui.widget.TvToast;
import com.dallevex.nftv.util.AbiUtils;
import com.dallevex.nftv.wup.NetConstant;
import com.dallevex.nftv.wup.WupHelper;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.tencent.tinker.entry.ApplicationLike;

public class TinkerManagerWrapper {

    /**
     * Dynamic config key, read with default true, that decides whether the SDK itself restarts the
     * process while the app is in the background.
     */
    private static final String KEY_BACKGROUND_KILL_PROCESS = "key_tinker_background_kill_process";
    private static final String TAG = "TinkerManagerWrapper";
    /**
     * Created lazily in getInstance under double-checked locking; volatile makes sure other
     * threads see a fully constructed object.
     */
    private volatile static TinkerManagerWrapper mInstance;
    /**
     * Set by configApplication; while it is null, init only logs and returns.
     */
    private volatile ApplicationLike mApplicationLike;

    /**
     * The URL getter set in updateUrlConfig returns this when the SDK reports a test environment,
     * and the release URL below otherwise.
     */
    private static final String DEFAULT_URL_DEBUG = "https://hotfix-test.example";
    private static final String DEFAULT_URL_RELEASE = "https://hotfix.example";

    private static volatile boolean sStartQuery = false;
    /**
     * Set only as the last step of initTinker, so an early return there (empty log directory)
     * leaves it false and blocks startQueryHotfixPatch.
     */
    private static volatile boolean sInitTinker = false;

    private TinkerManagerWrapper() {

    }

    public static TinkerManagerWrapper getInstance(){
        if(mInstance == null){
            synchronized (TinkerManagerWrapper.class){
                if(mInstance == null){
                    mInstance = new TinkerManagerWrapper();
                }
            }
        }

        return mInstance;
    }

    public void configApplication(ApplicationLike mApplicationLike) {
        this.mApplicationLike = mApplicationLike;
    }

    public void init(){
        if(mApplicationLike == null){
            KLog.info(TAG, "must call configApplication");
            return;
        }

        KLog.info(TAG, "initTinker-" + Constant.getProcessName());

        // The three process checks are exclusive branches, and any other process does nothing. The
        // patch process only gets HotFixSdk.init. The cloud-patch process also gets transport and
        // the URL getter, but no builder and no sInitTinker flag.
        if (HotFixUtils.isMainProcess(BaseApp.gContext)) {
            initTinker(mApplicationLike);
        } else if (HotFixUtils.isPatchProcess(BaseApp.gContext)) {
            HotFixSdk.init(mApplicationLike);
        } else if (HotFixUtils.isCloudPatchProcess(BaseApp.gContext)) {
            HotFixSdk.init(mApplicationLike);
            HotFixSdk.initNs(new MtpVolleyTransporter());
            updateUrlConfig();
        }
    }

    private void initTinker(ApplicationLike applicationLike) {

        // A second call in the same process returns here, so the SDK is installed once.
        if (sInitTinker) {
            KLog.info(TAG, "tinker has been init");
            return;
        }

        int versionCode = ArkValue.versionCode();

        KLog.info(TAG, "do real initTinker, v:" + versionCode);

        HotFixSdk.Callback callback = new HotFixSdk.Callback() {
            @Override
            public boolean isAppBackground() {
                return !BaseApp.isForeGround();
            }

            @Override
            public void onPatchResult(int result) {
                KLog.info(TAG, "onPatchResult - " + result);

                // The toast is shown only in debuggable builds while in the foreground, and is
                // posted to the main thread whatever thread delivers the result.
                if(ArkValue.debuggable() && BaseApp.isForeGround()) {
                    KHandlerThread.runOnMainThread(() -> TvToast.text("补丁打成功，请重启后生效：" + ArkValue.hotfixVersion()));
                }
            }
        };

        String hotfixDir = KLogMgr.getLogDir();
        // With no log directory there is no download path, so setup stops and sInitTinker stays
        // false.
        if(FP.empty(hotfixDir)){

            KLog.error(TAG, "hotfix is null!!!");

            return;
        }

        // String.replace changes every "logs" in the path, e.g. "/sdcard/app/logs" becomes
        // "/sdcard/app/hotfix".
        hotfixDir = hotfixDir.replace("logs", "hotfix");

        KLog.info(TAG, "hotfix path is:%s", hotfixDir);
        // uid starts at 0 and guid as empty; startQueryHotfixPatch sets the real values later.
        // Debug mode is forced off, while the test-environment flag also picks the platform value.
        HotFixSdkBuilder builder = new HotFixSdkBuilder()
                .setCallback(callback)
                .setDownloadPath(hotfixDir)
                .setDebuggable(false)
                .setIsTestEnv(ArkValue.isTestEnv())
                .setImei(DeviceUtils.getImei(BaseApp.gContext))
                .setUid(0L)
                .setGuid("")
                .setUa(WupHelper.getHuYaUA())
                .setPlatform(ArkValue.isTestEnv() ? NetConstant.getPlatformTest() : NetConstant.getPlatform())
                .setVersionCode(versionCode + "")
                .setVersionName(ArkValue.versionName() + "")
                .setChannel(ArkValue.channelName() + "")
                .setNeedRestartProcBySdk(ServiceCenter.getService(IDynamicConfigModule.class).getBoolean(KEY_BACKGROUND_KILL_PROCESS, true))//后台pending重启
                .setEabi(AbiUtils.getCurApkSupportAbiListWithCache(BaseApp.gContext))
                .setReportEabiType(AbiUtils.getCurApkAbiType(BaseApp.gContext) + "")//设置apk的abi类型，方便统计
                ;

        // Order kept here: register the built settings, init with the application, attach
        // transport, set the URL getter, and only then mark init done.
        HotFixSdk.installInstance(builder, BaseApp.gContext);
        HotFixSdk.init(applicationLike);
        HotFixSdk.initNs(new MtpVolleyTransporter());
        updateUrlConfig();
        sInitTinker = true;

    }

    private void updateUrlConfig() {
        // The getter ignores both the key and the default URL it receives; on vehicle builds no
        // getter is set here.
        if (PUtil.isNotVehicle()) {
            NS.getProtocolImpl(HotFixWupProtocol.class).setUrlGetter((key, defaultUrl) -> {
                return HotFixSdk.getInstance().isTestEnv() ? DEFAULT_URL_DEBUG : DEFAULT_URL_RELEASE;
            });
        }
    }

    public void startQueryHotfixPatch() {
        // Requires initTinker to have finished in this process.
        if(!sInitTinker){
            KLog.info(TAG, "startQueryHotfixPatch fail");
            return;
        }

        if (sStartQuery) {
            KLog.info(TAG, "startQueryHotfixPatch has been start");
            return;
        }

        try {
            // The flag is set before anything that can throw, so a failed attempt is not retried.
            sStartQuery = true;

            UserId userId;

            if (ServiceCenter.getService(ILoginModule.class).isLogin()) {
                userId = WupHelper.getUserId();
            } else {
                // When logged out, the last known uid is used, and a negative value is clamped to
                // 0.
                long uid = ServiceCenter.getService(ILoginModule.class).getLastUid();
                if(uid < 0) uid = 0;
                userId = WupHelper.getUserId(uid);
            }

            HotFixSdk.getInstance().setGuid(userId.sGuid);
            HotFixSdk.getInstance().setUid(userId.lUid);
        } catch (Throwable e){
            KLog.error(TAG, "startQueryHotfixPatch, E:" + e, e);

            ArkUtils.crashIfDebug("startQueryHotfixPatch, E:" + e);
        } finally {
            // Runs even after a failure, then the query starts with whatever guid and uid the SDK
            // already holds (the builder's 0 and empty values if none were set).
            KLog.info(TAG, "startQueryHotfixPatch success");

            HotFixSdk.startCloudQuery();
        }
    }
}
