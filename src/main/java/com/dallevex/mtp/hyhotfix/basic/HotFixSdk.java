/*
 * Holds process-wide hot-fix settings in one static instance and drives Tinker setup and repeated
 * patch queries. init installs Tinker in patch processes; in the main process it also loads native
 * libraries for an ABI chosen from the configured eabi list and the process bitness.
 * installInstance must run before startCloudQuery, which returns early while the instance is null.
 * startCloudQuery reports apply or rollback results using the instance's uid, guid and ua, then
 * starts HotFixService with Tinker's result intent and schedules the next query on a main-looper
 * Handler. That handler re-runs startCloudQuery only while a callback reports the app in the
 * foreground.
 */
package com.dallevex.mtp.hyhotfix.basic;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dallevex.mtp.hyhotfix.jce.UserId;
import com.dallevex.mtp.hyhotfix.tinker.util.TinkerManager;
import com.dallevex.mtp.hyhotfix.utils.HotFixUtils;
import com.dallevex.mtp.hyhotfix.utils.TinkerIniter;
import com.dallevex.mtp.hyns.NS;
import com.dallevex.mtp.hyns.NSDefaultCallAdapterFactory;
import com.dallevex.mtp.hyns.NSTransporter;
import com.dallevex.mtp.hyns.wup.WupProtocol;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.library.TinkerLoadLibrary;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.tencent.tinker.loader.shareutil.ShareIntentUtil;

import java.util.List;

public class HotFixSdk {
    /**
     * Volatile so that a thread calling getInstance sees the instance written by installInstance.
     */
    private static volatile HotFixSdk sInstance;

    static public void installInstance(HotFixSdkBuilder builder, Context context) {
        HotFixSdk.sInstance = builder.build(context);
    }

    static public HotFixSdk getInstance() {
        // Null until installInstance runs. startCloudQuery and loadTinkerLibrary check for null,
        // but the report methods and the URL getter assume an instance is set.
        return sInstance;
    }

    /**
     * isAppBackground decides whether a timer tick re-runs startCloudQuery. While it returns true,
     * or when no callback is set, the tick does nothing and nothing reschedules, so the loop
     * stops.
     */
    public interface Callback {
        public void onPatchResult(int code);

        public boolean isAppBackground();
    }

    private static final String TAG = "HotFixSdk";
    private static final String DEFAULT_URL_DEBUG = "https://test.service.example";
    private static final String DEFAULT_URL_RELEASE = "https://api.service.example";

    String platform;
    String imei = "0";
    long uid;
    String guid = "0";
    String ua;

    public boolean debuggable = false;

    Callback callback;

    /**
     * Patch and cloud-patch processes only need Tinker installed, the main process also loads
     * Tinker's native library, and any other process does nothing. If this runs before
     * installInstance, loadTinkerLibrary sees no eabi list and uses armeabi-v7a.
     */
    public static void init(ApplicationLike applicationLike) {
        if (HotFixUtils.isPatchProcess(applicationLike.getApplication()) || HotFixUtils.isCloudPatchProcess(applicationLike.getApplication())) {
            installTinker(applicationLike);
        } else {
            if (HotFixUtils.isMainProcess(applicationLike.getApplication())) {
                installTinker(applicationLike);
                loadTinkerLibrary(applicationLike.getApplication());
            }
        }
    }

    public static void initNs(final NSTransporter transporter) {
        // The instance initializer sets the transporter while the anonymous subclass is
        // constructed, so the registered protocol has it before any call.
        NS.initProtocol(HotFixWupProtocol.class, new HotFixWupProtocol() {
            {
                setTransporter(transporter);
            }
        });
        NS.getProtocolImpl(HotFixWupProtocol.class).addCallAdapterFactory(new NSDefaultCallAdapterFactory());
        NS.getProtocolImpl(HotFixWupProtocol.class).setUrlGetter(new WupProtocol.UrlGetter() {
            @Override
            public String getUrl(String cal, String servant) {
                // Ignores cal and servant. The test-env flag is read from the current instance on
                // every request, not when initNs runs.
                return getInstance().mIsTestEnv ? DEFAULT_URL_DEBUG : DEFAULT_URL_RELEASE;
            }
        });
    }

    /**
     * Runs only in the main process and only once Tinker has an ApplicationLike and the instance is
     * installed. Both reports go out before the service starts, and the next query is scheduled last.
     */
    public static void startCloudQuery() {
        ApplicationLike applicationLike = TinkerManager.getTinkerApplicationLike();
        if (applicationLike == null || getInstance() == null) {
            return;
        }
        Application application = applicationLike.getApplication();
        if (!HotFixUtils.isMainProcess(application)) {
            return;
        }
        Log.d(TAG, "startCloudQuery");
        // Apply and rollback branch on the same return code (load OK versus not OK), so at most
        // one of them can report per call.
        reportApplyResult(applicationLike);
        reportRollbackResult(applicationLike);
        final Intent intent = applicationLike.getTinkerResultIntent();
        HotFixService.start(application, intent == null ? null : intent);
        // Any failure here only skips rescheduling. The reports and the service start above have
        // already happened.
        try {
            getInstance()._startCloudQueryTimer();
        } catch (Throwable ignored) {
        }
    }

    private static void installTinker(ApplicationLike appLike) {
        TinkerIniter.init(appLike);
        TinkerManager.installTinker(appLike);
    }

    private static void reportApplyResult(ApplicationLike appLike) {
        // Reports only when Tinker loaded successfully, the stored rule id is positive, and
        // HotFixManager says the current rule has not been reported. For example, a rule id of 0
        // skips reporting.
        int result = ShareIntentUtil.getIntentReturnCode(appLike.getTinkerResultIntent());
        if (result == ShareConstants.ERROR_LOAD_OK) {
            int ruleId = HotFixManager.readCurRuleId(appLike.getApplication());
            Log.d(TAG, "report apply result: rule id=" + ruleId);
            if (ruleId > 0 && !HotFixManager.isCurRuleReported(appLike.getApplication())) {
                Log.d(TAG, "real report apply result: rule id=" + ruleId);
                UserId userId = new UserId();
                userId.lUid = HotFixSdk.getInstance().getUid();
                userId.sGuid = HotFixSdk.getInstance().getGuid();
                userId.sHuYaUA = HotFixSdk.getInstance().getUa();
                HotFixManager.reportInMainProc(appLike.getApplication(), userId, ruleId, 4);
            }
        }
    }

    private static void reportRollbackResult(ApplicationLike appLike) {
        int result = ShareIntentUtil.getIntentReturnCode(appLike.getTinkerResultIntent());
        // Mirrors reportApplyResult but runs on any load code other than OK, reading the rollback
        // rule id and its own reported flag.
        if (result != ShareConstants.ERROR_LOAD_OK) {
            Log.d(TAG, "tinker not loaded");
            int ruleId = HotFixManager.readCurRollbackRuleId(appLike.getApplication());
            Log.d(TAG, "report rollback result: rule id=" + ruleId);
            if (ruleId > 0 && !HotFixManager.isCurRollbackRuleReported(appLike.getApplication())) {
                Log.d(TAG, "rollback not reported");
                UserId userId = new UserId();
                userId.lUid = HotFixSdk.getInstance().getUid();
                userId.sGuid = HotFixSdk.getInstance().getGuid();
                userId.sHuYaUA = HotFixSdk.getInstance().getUa();
                HotFixManager.reportInMainProc(appLike.getApplication(), userId, ruleId,
                        4);
            }
        }
    }

    public final void setUid(long uid) {
        this.uid = uid;
    }

    public final long getUid() {
        return uid;
    }

    public final void setGuid(String guid) {
        this.guid = guid;
    }

    public final String getGuid() {
        return guid;
    }

    public final String getUa() {
        return ua;
    }

    String downloadPath;

    public final boolean needRestartProcBySdk() {
        return needRestartProcBySdk;
    }

    // Guesses the process bitness from the tail of the class loader's description
    static boolean currentIs64bitProcess(final Context context) {
        final String classLoaderDesc = context.getClassLoader().toString();
        String bitString = "";

        if (classLoaderDesc.length() > 13) {
            bitString = classLoaderDesc.substring(classLoaderDesc.length() - 13, classLoaderDesc.length() - 1);
        }

        return bitString.contains("64");
    }

    boolean mIsTestEnv;
    String hotfixVersionCode;
    String versionCode;
    String reportEabiType = null;

    public Callback getCallback() {
        return callback;
    }

    public boolean isTestEnv() {
        return mIsTestEnv;
    }

    List<String> eabiList = null;

    /**
     * Zero or negative disables rescheduling in _startCloudQueryTimer.
     */
    long cloudQueryPeriod = 0;
    boolean needRestartProcBySdk = true;

    /**
     * Bound to the main looper, so ticks and the startCloudQuery they trigger run on the main
     * thread. Message what 0 is the only one sent.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (HotFixSdk.this.callback != null && !HotFixSdk.this.callback.isAppBackground()) {
                HotFixSdk.startCloudQuery();
            }
        }
    };

    private void _startCloudQueryTimer() {
        if (cloudQueryPeriod > 0) {
            // Clearing pending ticks first keeps at most one pending, so calls from both the
            // handler and outside callers do not stack timers.
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, cloudQueryPeriod);
        }
    }

    private static void loadTinkerLibrary(Application application) {
        boolean is64Bit = false;
        // Any entry containing "64" marks the list as 64-bit; ["armeabi-v7a", "arm64-v8a"] gives
        // true, and the process bitness then picks arm64-v8a or armeabi-v7a. With no instance, no
        // list or no such entry, armeabi-v7a is installed.
        if (getInstance() != null && getInstance().eabiList != null) {
            for (String eabi : getInstance().eabiList) {
                if (eabi != null && eabi.contains("64")) {
                    is64Bit = true;
                }
            }
        }

        if (is64Bit) {
            if (HotFixSdk.currentIs64bitProcess(application)) {
                TinkerLoadLibrary.installNavitveLibraryABI(application, "arm64-v8a");
            } else {
                TinkerLoadLibrary.installNavitveLibraryABI(application, "armeabi-v7a");
            }
        } else {
            TinkerLoadLibrary.installNavitveLibraryABI(application, "armeabi-v7a");
        }
    }
}
