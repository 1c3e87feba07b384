/*
 * Sets up crash and ANR reporting through the CrashReport SDK when the daily crash count allows
 * it, and fills each report with extra device, memory, user and log data. The constructor
 * registers with ArkUtils so that the @Subscribe methods receive login, live-channel, GUID,
 * experiment, foreground and dynamic-config events. It then calls useHiido(), which either allows
 * setup or hands uncaught exceptions to the previous default handler. Runtime facts such as
 * memory, CPU, file descriptors and foreground state are gathered inside the crash callback.
 * Values from dynamic config are stored in the "crash_report_config" Config and only read back in
 * useHiido, initHiidoCrashReport and initExtInfo.
 */
package com.dallevex.nftv.crashreport;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.app.Constant;
import com.duowan.ark.qa.CrashGuard;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.KLogMgr;
import com.duowan.ark.util.thread.KHandlerThread;
import com.duowan.logcat.LogcatMgr;
import com.duowan.logcat.LogcatService;
import com.dallevex.mtp.utils.Config;
import com.dallevex.mtp.utils.FP;
import com.dallevex.mtp.utils.VersionUtil;
import com.dallevex.nftv.crashreport.eventslog.KELog;
import com.dallevex.nftv.device.DeviceUtil;
import com.dallevex.nftv.login.api.EventLogin;
import com.dallevex.nftv.ops.api.DynamicConfigInterface;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.nftv.ops.api.IExperimentResult;
import com.dallevex.nftv.player.live.api.liveinfo.LiveChannelEvent;
import com.dallevex.nftv.util.MacUtil;
import com.dallevex.nftv.wup.NetConstant;
import com.dallevex.nftv.wup.ns.NSEvent;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.hyex.collections.ArrayEx;
import com.hyex.collections.ListEx;
import com.hyex.collections.MapEx;
import com.hyex.number.NumberEx;
import com.yy.sdk.crashreport.CrashReport;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CrashProxy extends CrashMgr {

    /**
     * Supplies caller-defined key/value pairs; the crash callback copies them into mExtInfoMap
     * before it adds its own runtime fields.
     */
    public interface ICallBack {
        Map<String, String> getMapData();
    }

    private static final String ANR_URL = "https://anr-rep-tv.example";
    private static final String CRASH_URL = "https://crash-rep-tv.example";

    private static final String ANR_URL_VEHICLE = "https://anr-rep.example";
    private static final String CRASH_URL_VEHICLE = "https://crash-rep.example";
    private static final long XLOG_SIZE_THRESHOLD = 1536L * 1024;
    private static final String CRASH_CONFIG = "crash_report_config";
    public static final String TAG = "CrashProxy";
    private static final String DAU_URL = "";

    /**
     * Picks the crash host by device type through DeviceUtil.isNotVehicle(); getAnrUrl below makes
     * the same choice, so the crash and ANR hosts always belong to the same family.
     */
    private String getCrashUrl() {
        if (DeviceUtil.isNotVehicle()){
            return CRASH_URL;
        }else {
            return CRASH_URL_VEHICLE;
        }

    }

    private String getAnrUrl() {
        if (DeviceUtil.isNotVehicle()){
            return ANR_URL;
        }else {
            return ANR_URL_VEHICLE;
        }
    }

    /**
     * 系统上报 限制次数，默认允许的次数
     * 如果当天，系统crash的次数已达到此值，不再上报。
     */
    static final int DEFAULT_CRASH_LIMIT = 3;
    /**
     * 系统上报 限制次数
     * 如果当天，系统crash的次数已达到此值，不再上报。
     */
    static volatile int CRASH_LIMIT = DEFAULT_CRASH_LIMIT;

    static final long FILE_SIZE_LIMIT = 1024 * 1024 * 16;
    /**
     * Number of "logs_" files to attach; getNewestLogFiles may add at most one dlna log and one
     * logcat log on top of it.
     */
    private final int GET_RECENT_N_XLOG = 2;


    /**
     * Set before useHiido() runs so that its log line and initExtInfo's "version_code" entry can
     * read it.
     */
    private final int mVersionCode;
    /**
     * 应用前后台状态
     */
    private boolean mIsForeGround = false;
    /**
     * Read twice in each crash callback; when it is null, neither the caller data nor the runtime
     * memory, CPU, fd and foreground fields are added to the report.
     */
    private ICallBack mCallback;

    /**
     * Registration comes first, so events can reach this instance even when crash reporting ends
     * up disabled.
     */
    public CrashProxy(Context context, int versionCode) {
        ArkUtils.register(this);
        mVersionCode = versionCode;

        // Setup is wrapped in a Throwable catch so a failing SDK init does not stop the caller
        // that constructs this object.
        if (useHiido()) {
            try {
                initHiidoCrashReport(context);
            }catch (Throwable ex){
                Log.i(TAG, "init crash Exception!", ex);
            }
        } else {
            String msg = " !!! Warning: crash handle is disabled by config !!!";
            Log.w(TAG, msg);
            KLog.warn(TAG, msg);
        }
    }

    /**
     * Reused on every crash: the callback clears it, fills it again and then passes it to
     * addExtInfo.
     */
    private Map<String,String> mExtInfoMap = new HashMap<>();

    /**
     * Returns true when reporting should be set up. Debuggable builds always report. Otherwise the
     * limit comes from config and is compared with CrashGuard's count for today. For example, with
     * limit 3 and today count 3, reporting is turned off.
     */
    private boolean useHiido() {
        boolean ret = true;
        if (ArkValue.debuggable()) {
            KLog.info(TAG, "use hiido for test env");
            return true;
        }

        // Overwrites the static CRASH_LIMIT from the value onDynamicConfig stored earlier, falling
        // back to DEFAULT_CRASH_LIMIT when the key has not been written yet.
        Config config = Config.getInstance(BaseApp.gContext, CRASH_CONFIG);
        if (config != null) {
            CRASH_LIMIT = config.getInt("hyadr_hiido_crash_limit", DEFAULT_CRASH_LIMIT);
        }

        final int todayCount = CrashGuard.getTodayCrashCount();
        if (todayCount >= CRASH_LIMIT) {
            KLog.info(TAG, String.format("!!! do NOT report Crash cause: crash count exceed limit! defaultLimit:%s / limit:%s / cur:%s",
                    DEFAULT_CRASH_LIMIT, CRASH_LIMIT, todayCount));

            // Captures the handler installed before this one so the wrapper below can forward each
            // uncaught exception to it after logging.
            final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    Log.d(TAG, "!!! JE pass to system default process.");
                    defaultHandler.uncaughtException(t, e);
                }
            });
            // Returning false makes the constructor skip initHiidoCrashReport entirely, so no SDK
            // handler or ANR detection is installed for this run.
            ret = false;
        } else {
            KLog.info(TAG, String.format("DEBUG: crash cnt info : defaultLimit:%s / limit:%s / cur:%s", DEFAULT_CRASH_LIMIT,
                    CRASH_LIMIT, todayCount));
            Log.i(TAG, "-- always useHiido! versionCode=" + mVersionCode);
        }
        return ret;
    }


    /**
     * Ordered SDK setup. The server hosts are set before init. Init is followed by the app
     * version, the crash callback, async ANR detection and ext info, the getprop log file and the
     * user-log supplier. Debuggable builds get a "-SNAPSHOT" version suffix.
     */
    private void initHiidoCrashReport(Context context) {
        String appVersion = VersionUtil.getLocalName(context.getApplicationContext());
        if (ArkValue.debuggable()) {
            //debug-version , suffix '-SNAPSHOT'
            appVersion = appVersion + "-SNAPSHOT";
        }
        String hiidoAppId = NetConstant.getThirdAppId();

        KLog.info(TAG, "-- appVersion%s, versionCode:%s | app_id: %s", appVersion, mVersionCode, hiidoAppId);

        //（1）设置上报地址，初始化前设置
        CrashReport.setServerHost(getCrashUrl(), getAnrUrl(), DAU_URL);

        // Reads the flag that onDynamicConfig last persisted; a flag stored later in this session
        // does not change the init call below.
        Config config = Config.getInstance(BaseApp.gContext, CRASH_CONFIG);
        final boolean isReportToHuya = config.getBoolean("is_report_to_huya_crash", true);
        // The SDK's debug mode is the inverse of the stored report flag, so a stored false sends
        // reports in debug mode.
        boolean isDebug = !isReportToHuya;
        //（2）初始化并注册appid
        CrashReport.init(context.getApplicationContext(), hiidoAppId, ArkValue.channelName(), isDebug);

        // Shows the stored flag on screen only in snapshot builds, to check which report mode the
        // build is using.
        CrashReport.setUnimportantCrashReport2Debug(false);

        if (ArkValue.isSnapshot()) {
            Toast.makeText(BaseApp.gContext, "isReportHyCrashUrl: " + isReportToHuya, Toast.LENGTH_SHORT).show();
        }

        //（3）设置产品版本号
        CrashReport.setAppVersion(appVersion);

        // Runs when the SDK catches a crash. It merges caller data, records thread and fd
        // diagnostics for real crashes, flushes the logs and stops logcat capture. Then it
        // attaches runtime ext info before the report is sent.
        CrashReport.setCrashCallbackV2(new CrashReport.CrashCallbackV2() {
            @Override
            public void crashCallback(String crashId, boolean nativeCrash, String minDumpPath, boolean isForceReportToDebug) {
                // 进入回调, 处理此次Crash需要的动作
                KLog.error(TAG, "crash occur! crashId = %s , native = %b , path of dmp = %s, thread name = %s, isForceReport2Debug=%s",
                        crashId, nativeCrash, minDumpPath, Thread.currentThread().getName(), isForceReportToDebug);
                // The map is cleared first so entries from an earlier crash in this process do not
                // carry into this report.
                if (mCallback != null) {
                    MapEx.clear(mExtInfoMap);
                    MapEx.putAll(mExtInfoMap, mCallback.getMapData());
                    KLog.info(TAG, "addExtInfo Callback getMapData");
                }

                // Only non-forced reports close every activity and print thread and fd details; a
                // report forced to debug leaves the UI running.
                if (!isForceReportToDebug) {
                    BaseApp.gStack.finishAllActivity();
                    //打印当前线程堆栈
                    CrashInfo.printThread();

                    //打印FD文件数
                    CrashInfo.printFdCount();

                    //打印FD限制
                    CrashInfo.printFdLimits();
                }

                // Native crashes also get a VSS dump and are counted separately through
                // CrashGuard.
                if (nativeCrash) {
                    KLog.info(this, "native crash occur");
                    CrashInfo.printVss();

                    CrashGuard.notifyNativeCrash();
                }

                // Flushes buffered KLog output so the xlog files attached by the user-log supplier
                // hold the latest lines.
                if (!isForceReportToDebug) {
                    KLogMgr.flushToDisk();
                }

                // Turns logcat capture off and stops its service before the report collects the
                // logcat files.
                if (LogcatMgr.sEnableLogcat){
                    LogcatMgr.setLogcatEnable(false);
                    LogcatService.stop(BaseApp.gContext);
                }
                // The event line is written and flushed at once, so the events log file attached
                // later includes this crash.
                KELog.event("Crash", String.format("id:%s, isNative:%s, isForce2Debug:%s",
                        crashId, nativeCrash, isForceReportToDebug), true);
                KELog.flush();

                if (mCallback!=null) {
                    MapEx.putAll(mExtInfoMap, getMemoryMap());

                    // getMaxCpuThread runs only on API 28 (P) and above, presumably because it
                    // depends on the top tool's sort and limit options.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        MapEx.putAll(mExtInfoMap, getMaxCpuThread());
                        KLog.info(TAG, "addExtInfo getMaxCpuThread");
                    }

                    // Foreground state is sent as "1" or "0"; it is the last value delivered by
                    // onAppGround, or "0" if no event has arrived yet.
                    String isForeGround = mIsForeGround ? "1" : "0";
                    MapEx.put(mExtInfoMap,"isForeGround",isForeGround);
                    MapEx.put(mExtInfoMap, "fdCount", String.valueOf(getfdCount()));
                    boolean is64bitProcess = KELog.currentIs64bitProcess(BaseApp.gContext);
                    MapEx.put(mExtInfoMap, "is64bit", String.valueOf(is64bitProcess));
                    // Sends the whole merged map through the overridden addExtInfo, which hands it
                    // to the SDK.
                    addExtInfo(mExtInfoMap);
                    KLog.info(TAG, "addExtInfo mExtInfoMap");
                }
            }
        });

        // Run on the KHandlerThread.
        KHandlerThread.runAsync(() -> {
            //（8）开启ANR监控
            CrashReport.startANRDetecting(context.getApplicationContext());
            // application extended information
            initExtInfo();
        });


        // Any failure in path lookup or scheduling is logged and skipped, so the rest of init
        // still runs.
        try {
            // The path is given to the SDK at once, even though the async getprop dump may not
            // have written the file yet.
            final  String sysPropLogOutFile = getSysPropLogOutFile(context);
            updateSysPropInfoAsync(new File(sysPropLogOutFile));

            CrashReport.setUserLogFile(sysPropLogOutFile);
        }catch (Throwable e){
            KLog.error(TAG, "set sysPropLogout error");
        }


        // The SDK calls this supplier to get the list of log file paths to upload, so the list is
        // rebuilt with current files for each report. Failures while listing xlogs are caught so
        // the events and logcat paths can still be added.
        CrashReport.setUserLogs(() -> {
            List<String> userLogList = new ArrayList<>();
            try {
                ListEx.addAll(userLogList,getRecentXLogFile(GET_RECENT_N_XLOG),false);
            } catch (Throwable e) {
                KLog.error(TAG, "userLogList append recentXlogList E: " + e, e);
            }

            // Flushes the events log before taking its paths so the files hold every buffered
            // event.
            KELog.flush();
            String eventsLogFile = KELog.getEventsLogFile();
            String eventsBakLogFile = KELog.getEventsBakLogFile();
            if (!TextUtils.isEmpty(eventsLogFile)) {
                ListEx.add(userLogList,eventsLogFile);
            }


            if (!TextUtils.isEmpty(eventsBakLogFile)) {
                ListEx.add(userLogList,eventsBakLogFile);
            }

            KLog.info(TAG, "userLogList append eventsLogFile: " + eventsLogFile);
            KLog.info(TAG, "userLogList append eventsBakLogFile: " + eventsBakLogFile);

            // Logcat outputs are added only while capture is on, and each path only when it is
            // non-empty.
            if(LogcatMgr.sEnableLogcat){
                String liveFile = LogcatMgr.getLogPathToOtherProc();
                String memoryMapFile = LogcatMgr.getMmapPathToOtherProc();
                if (liveFile != null && !liveFile.isEmpty()) {
                    ListEx.add(userLogList,liveFile);
                }

                if (memoryMapFile != null  && !memoryMapFile.isEmpty()) {
                    ListEx.add(userLogList,memoryMapFile);
                }
            }else {
                KLog.info(TAG,"LogcatMgr, disable logcat!");
            }

            return userLogList;
        });






    }


    // ## 获取日志
    private List<String> getRecentXLogFile(int max) {
        // Returns the absolute paths of the newest xlog files picked by getNewestLogFiles. It
        // returns an empty list when the log directory cannot be listed.
        File[] recentXlogArray = getNewestLogFiles(max);
        KLog.verbose(TAG, "userLogList append xxxx11 recentXlogArray: " +( (recentXlogArray == null) ? "null" : recentXlogArray.length));
        List<String> recentXlogList = convertFileArray2StringList(recentXlogArray);
        KLog.verbose(TAG, "userLogList append xxxx22 getNewestLogFiles: " + list2Str(recentXlogList));
        return recentXlogList;
    }

    /**
     * Returns xlog files, newest first, limited to max "logs_" files plus at most one dlna and one
     * logcat log. For example, with max 2 and seven matching files, the result holds the two
     * newest "logs_", the newest "logs-dlna" and the newest "logs-logcat" files, if each exists.
     * With four files or fewer, the sorted array is returned whole.
     */
    private File[] getNewestLogFiles(int max) {
        // Negative max is clamped to 0, which still allows the dlna and logcat slots.
        final int trueMax =  max > 0 ? max : 0; // 日志最大个数
        final String logPath = KLogMgr.getLogDir();
        // listFiles returns null when the directory is missing or unreadable, and that null is
        // passed on to the caller.
        File[] remainLogFiles = new File(logPath).listFiles(XLOG_FILE_FILTER);
        if (remainLogFiles == null) {
            return null;
        }

        // Sorting newest first means each first match per group below is the most recent file of
        // that group.
        Arrays.sort(remainLogFiles, SORT_FILE_TIME_DESC);
        // The two extra slots are reserved for the single dlna log and the single logcat log.
        final int trueMax2 = trueMax + 2;
        // Filtering runs only when there are more files than slots. Files starting with "logs-"
        // that are neither dlna nor logcat are never picked here.
        if (remainLogFiles.length > trueMax2) { // 需要过滤
            int index = 0;
            int logCount = 0;
            boolean hasDlnaLog = false;
            boolean hasLogcatLog = false;
            final File[] trueLogFiles = new File[trueMax2];
            for (File file : remainLogFiles) {
                final String fName = file.getName();
                if (FP.empty(fName)) {
                    continue;
                }

                if (fName.startsWith("logs_")) {
                    if (logCount >= trueMax) { // 超过trueMax个
                        continue;
                    }
                    ArrayEx.set(trueLogFiles, index++, file);
                    logCount++; // 记录日志个数
                }
                else if (fName.startsWith("logs-dlna")) { // dlna日志
                    if (hasDlnaLog) { // 说明已经有1个了
                        continue;
                    }
                    ArrayEx.set(trueLogFiles, index++, file);
                    hasDlnaLog = true; // 只取1个
                } else if (fName.startsWith("logs-logcat")) { // logcat日志
                    if (hasLogcatLog) {
                        continue;
                    }
                    ArrayEx.set(trueLogFiles, index++, file);
                    hasLogcatLog = true; // 只取1个
                }

                // 停止收集日志
                if (index >= trueMax2) {
                    break;
                }
            }

            // No match in any group gives null, which convertFileArray2StringList turns into an
            // empty list.
            if (index == 0) {
                return null;
            }
            else if (index < trueMax2) {
                // Trims the unused null tail when fewer than trueMax2 files were picked.
                return Arrays.copyOf(trueLogFiles, index);
            }

            return trueLogFiles;
        }
        // Small directories are returned unfiltered, so every matching file, including other
        // "logs-" names, is attached.
        return remainLogFiles;
    }


    /**
     * File数组转为字符串数组
     */
    private List<String> convertFileArray2StringList(File[] fileArray) {
        // Null input gives an empty list, so callers never have to check for null.
        if (fileArray == null) {
            return new ArrayList<>(0);
        }

        final List<String> convertList = new ArrayList<>(fileArray.length);
        for (File file : fileArray) {
            // Skips null entries and files whose absolute path is empty.
            if (file == null || FP.empty(file.getAbsolutePath())) {
                continue;
            }

            ListEx.add(convertList,file.getAbsolutePath());
        }
        return convertList;
    }

    /**
     * Debug formatter that always leaves a trailing separator. For example, [a, b] prints as "[a,
     * b, ]", an empty list prints "[]" and null prints "null".
     */
    public static String list2Str(Collection<?> lst) {
        if (lst == null) {
            return "null";
        }

        StringBuilder sb = new StringBuilder("[");
        for (Object ele : lst) {
            sb.append(ele)
                    .append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    private String getSysPropLogOutFile(Context context){
        // Writes into the app's external files root; getExternalFilesDir can return null when
        // external storage is not available, and the caller's Throwable catch covers that case.
        final String dir = context.getExternalFilesDir("").getAbsolutePath();

        return  dir + File.separator + "getprop.txt";
    }


    /**
     * Dumps the output of the getprop command to the given file on a background thread. It does
     * nothing in the main process.
     */
    private void updateSysPropInfoAsync(File file) {
        if (Constant.curIsMainProcess()) {
            return;
        }
        KHandlerThread.runAsync(() -> {
            try {
                KLog.info(TAG, "updateSysPropInfo start");
                StringBuilder sb = new StringBuilder();
                // Reads stdout, then stderr, into one buffer; each loop stops once the buffer
                // reaches 4 MiB (4*1024*1024 chars), so a large dump is cut off.
                Process process = Runtime.getRuntime().exec("getprop");
                try (BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    String str;
                    while ((str = localBufferedReader.readLine()) != null && sb.length() < 4*1024*1024) {
                        sb.append(str).append("\n");
                    }
                }
                try (BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(process.getErrorStream()))) {
                    String str;
                    while ((str = localBufferedReader.readLine()) != null && sb.length() < 4*1024*1024) {
                        sb.append(str).append("\n");
                    }
                }

                // Wait with a 10-second limit where the timed waitFor exists (API 26 and above);
                // older versions wait without a limit.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    process.waitFor(10, TimeUnit.SECONDS);
                } else {
                    process.waitFor();
                }
                // Deletes and recreates the file so a shorter dump does not leave old bytes
                // behind, then writes the buffer in the default charset.
                file.delete();
                file.createNewFile();
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(sb.toString().getBytes());
                }

                KLog.info(TAG, "updateSysPropInfo done, size: f:%s / m:%s | of:%s," , file.length() , sb.length() , file);
                // Destroys the process after the write; if an exception is thrown before this
                // line, it is caught and logged and destroy is not called.
                process.destroy();
            } catch (Throwable t) {
                KLog.info(TAG, "updateSysPropInfo E: " + t, t);
            }
        });
    }


    /**
     * Stores three dynamic-config values in the crash Config. The report flag and the crash limit
     * are read only during construction, and the MAC flag is read in initExtInfo, so new values
     * apply to later reads, not to this setup.
     */
    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onDynamicConfig(DynamicConfigInterface.DynamicConfigResult configResult) {
        if (configResult == null) {
            return;
        }

        // A missing key stores true, which matches the default that initHiidoCrashReport uses when
        // it reads the value back.
        final boolean isReportToHuya = configResult.getBooleanValue("is_report_to_huya_crash", true);
        KLog.info(TAG, "onDynamicConfig, isReportToHuya=%s", isReportToHuya);
        Config config = Config.getInstance(BaseApp.gContext, CRASH_CONFIG);
        config.setBoolean("is_report_to_huya_crash", isReportToHuya);


        // A missing key stores DEFAULT_CRASH_LIMIT (3), which useHiido later copies into
        // CRASH_LIMIT.
        final int crashReportCntLimit = configResult.getIntValue("hyadr_hiido_crash_limit", DEFAULT_CRASH_LIMIT);
        KLog.info(TAG, "onDynamicConfig, crashReportCntLimit=%s", crashReportCntLimit);
        config = Config.getInstance(BaseApp.gContext, CRASH_CONFIG);
        config.setInt("hyadr_hiido_crash_limit", crashReportCntLimit);

        // The MAC flag defaults to false, so initExtInfo adds no MAC entry unless config enables
        // it.
        boolean macKeyEnable = configResult.getBooleanValue("key_mac_enable",false);

        Config.getInstance(BaseApp.gContext, CRASH_CONFIG)
                .setBoolean("key_mac_enable", macKeyEnable);



    }

    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onGetLivingInfo(LiveChannelEvent.OnGetLivingInfo livingInfo) {
        // The presenter uid is turned into a string by concatenation and sent as "presenter_uid"
        // ext info.
        setPresenterUid2ExInfo("" + livingInfo.liveInfo.getPresenterUid());
    }

    /**
     * For setting the login uid.
     */
    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onLoginSuccess(EventLogin.LoginSuccess loginSuccess) {
        // Successful logins without loginInfo are ignored; failed logins still report their last
        // uid below.
        if (loginSuccess.loginInfo != null) {
            addReportUid(String.valueOf(loginSuccess.loginInfo.uid));
        }
    }

    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onLoginFail(EventLogin.LoginFail loginFail) {
        addReportUid(String.valueOf(loginFail.lastUid));
    }

    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onAnonymousLogin(EventLogin.AnonymousLoginSuccess anonymousLoginSuccess) {
        addReportUid(anonymousLoginSuccess.uid);
    }

    /**
     * Sends the uid string as "kiwi_uid" ext info and also sets it as the SDK's numeric uid. A
     * string that does not parse, such as "abc", becomes uid 0.
     */
    private void addReportUid(String uid) {
        Map<String, String> extInfo = new HashMap<>(1);
        MapEx.put(extInfo, "kiwi_uid", uid);
        addExtInfo(extInfo);
        CrashReport.setUid(NumberEx.parseLong(uid, 0L));
    }

    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onGetGuid(NSEvent.OnGetGuidResult onGetGuidResult) {
        Map<String, String> extInfo = new HashMap<>(1);
        MapEx.put(extInfo, "guid", onGetGuidResult.guid);
        addExtInfo(extInfo);
        // After the GUID is known, the current experiment grouping (if there is one) is copied
        // into the SDK as well.
        IDynamicConfigModule iDynamicConfigModule = ServiceCenter.getService(IDynamicConfigModule.class);
        IExperimentResult experimentResult = iDynamicConfigModule.getExperiment();
        if (experimentResult != null) {
            CrashReport.setExperiment(experimentResult.getExperimentMapString());
        }
    }

    /**
     * 更新了实验分组
     */
    @Subscribe
    public void onExperimentConfig(IExperimentResult experimentResult){
        // No thread mode is given here, unlike the other handlers, so this runs with the event
        // bus's default mode.
        KLog.debug(TAG,"onExperimentConfig");
        if (experimentResult == null){
            return;
        }
        CrashReport.setExperiment(experimentResult.getExperimentMapString());
    }

    /**
     * Builds the fixed ext info entries: version code, today's crash count, OS display string and,
     * if enabled, a MAC address. It runs once on KHandlerThread during init. Any failure is caught
     * so it cannot break the async task.
     */
    private void initExtInfo() {
        try {
            Map<String, String> extinfo = new HashMap<>();
            MapEx.put(extinfo, "version_code", String.valueOf(mVersionCode));
            MapEx.put(extinfo, "today_crash_count", String.valueOf(CrashGuard.getTodayCrashCount()));

            Config config = Config.getInstance(BaseApp.gContext, CRASH_CONFIG);
            // Reads the MAC flag that onDynamicConfig stored earlier, with false as the default.
            boolean macKeyEnable = config.getBoolean("key_mac_enable",false);
            if (macKeyEnable){
                // The ethernet MAC is tried first and stored under "link". When it is empty, the
                // MacUtil.getMac() fallback is stored under "link2", so the key shows which source
                // was used.
                String macInfo = MacUtil.getEthernetMac();
                if (FP.empty(macInfo)) {
                    macInfo = MacUtil.getMac();
                    MapEx.put(extinfo, "link2", macInfo);
                }else{
                    MapEx.put(extinfo, "link", macInfo);
                }
            }

            // Build.DISPLAY is added only when it is non-empty.
            if (!TextUtils.isEmpty(Build.DISPLAY)) {
                extinfo.put("os_version", Build.DISPLAY);
            }

            addExtInfo(extinfo);
        } catch (Throwable ex) {
            Log.i(TAG, "initExtInfo() Err!", ex);
        }
    }

    /**
     * Delegates to the static helper so the static setPresenterUid2ExInfo can use the same SDK
     * path without an instance.
     */
    @Override
    public void addExtInfo(Map<String, String> info) {
        doAddExtInfo(info);
    }

    private static void doAddExtInfo(Map<String, String> info) {
        CrashReport.addExtInfo(info);
    }

    private static void setPresenterUid2ExInfo(String presenterUid) {
        Map<String, String> info = new HashMap<>(1);
        MapEx.put(info, "presenter_uid", "" + presenterUid);
        doAddExtInfo(info);
    }

    /**
     * 监听app前后台状态
     */
    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onAppGround(BaseApp.AppForeGround foreGroundEvent) {
        // Written on a background event thread and read by the crash callback to fill
        // "isForeGround".
        mIsForeGround = foreGroundEvent.mIsForeGround;
        KLog.info(TAG, "onAppGround isAppForeGround=%b", foreGroundEvent.mIsForeGround);
    }

    /**
     * Returns this process's total PSS in bytes. The API reports it in kB, so it is multiplied by
     * 1024. It returns 0 when the context is null or the lookup fails.
     */
    static long getAppMemory(Context context) {
        long totalPss = 0;
        try {
            if (context != null) {
                // Queries only this process's pid, so entry 0 is the wanted record.
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                Debug.MemoryInfo[] memInfos = am.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
                if (memInfos != null && memInfos.length > 0) {
                    totalPss = ArrayEx.get(memInfos, 0, null).getTotalPss() * 1024L;
                }
            }
        } catch (Throwable e) {
            KLog.warn(TAG, "getAppMemory E:" + e, e);
        }
        return totalPss;
    }

    /**
     * 得到内存信息并且生成 Map
     *
     */
    private Map<String, String> getMemoryMap() {
        // Collects system and process memory figures in MB as strings. For example, a totalMem of
        // 4294967296 bytes becomes "4096". VSS and thread count are added only when both lines of
        // /proc/self status were parsed.
        Map<String, String> memroyMap = new HashMap<>();

        // If the ActivityManager is missing or getMemoryInfo throws, mi keeps its zero defaults
        // and the RAM fields report 0.
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) BaseApp.gContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            try {
                activityManager.getMemoryInfo(mi);
            } catch (Exception e) {
                KLog.error(TAG, "AMS getMemoryInfo error:", e);
            }
        }
        // 进行赋值
        if (activityManager != null) {
            MapEx.put(memroyMap, "largeHeapSize", String.valueOf(activityManager.getLargeMemoryClass()));
        }
        MapEx.put(memroyMap, "totalRAM", String.valueOf(mi.totalMem / 1024 / 1024)); //手机系统内存
        MapEx.put(memroyMap, "availRAM", String.valueOf(mi.availMem / 1024 / 1024)); //当前系统可用内存
        MapEx.put(memroyMap, "homeAppThreshold", String.valueOf(mi.threshold / 1024 / 1024)); //可分配的临界值，超过此值则开始进行进程回收
        MapEx.put(memroyMap, "isLowMemory", String.valueOf(mi.lowMemory)); //true为系统内存不足
        // Used heap in MB: with 64 MiB total and 16 MiB free, it gives (65536 - 16384) / 1024 =
        // 48.
        MapEx.put(memroyMap, "dalvikAllocated", String.valueOf(((Runtime.getRuntime().totalMemory() / 1024 - Runtime.getRuntime().freeMemory() / 1024) / 1024))); // dalvike已分配内存
        // getAppMemory returns bytes, so two divisions by 1024 give MB.
        long pss = getAppMemory(BaseApp.gContext) / 1024 / 1024;
        MapEx.put(memroyMap, "Pss", String.valueOf(pss));
        //Vss   /proc/[pid]/status 的VmSize / 1024，VmSize单位为：kB
        String[] items = new String[]{"VmSize:", "Threads:"};
        // Reads this process's status file and keeps the second token of the VmSize and Threads
        // lines.
        Map<String, String> info = catNodeInfo(String.format("/proc/%d/status", android.os.Process.myPid()), items);
        // Requires both keys and no "null" token, so a line missing its value never reaches
        // Long.valueOf.
        if (info.size() == items.length && MapEx.keySet(info).containsAll(Arrays.asList(items)) && !MapEx.containsValue(info, "null")) {
            // VmSize is in kB, so a value of 2097152 gives a Vss of "2048" MB.
            MapEx.put(memroyMap, "Vss", String.valueOf((Long.valueOf(MapEx.get(info,"VmSize:","0")) / 1024)));
            MapEx.put(memroyMap, "Threads", MapEx.get(info,"Threads:","null"));
        }
        return memroyMap;
    }

    /**
     * Scans a text file line by line and maps each wanted prefix to the second
     * whitespace-separated token on its matching line. For example, "Threads:\t42" gives "42". A
     * line with no second token gives "null". On a read error, the entries found so far are
     * returned.
     */
    private Map<String, String> catNodeInfo(String path, String[] itemNodes) {
        Map<String, String> infoMap = new HashMap<>();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(path);
            bufferedReader = new BufferedReader(fileReader, 8192);
            String content;
            while ((content = bufferedReader.readLine()) != null) {
                // Stops early once every wanted item has been found.
                if (itemNodes != null && infoMap.size() == itemNodes.length) {
                    break;
                }
                for (String item : itemNodes) {
                    if (content.startsWith(item)) {
                        // Only the first matching prefix is used for a line; a later line with the
                        // same prefix overwrites the value.
                        MapEx.put(infoMap, item, ArrayEx.get(content.split("\\s+"), 1, "null"));
                        break;
                    }
                }
            }
            return infoMap;
        } catch (Exception e) {
            KLog.error(TAG, "catNodeInfo", e);
        } finally {
            try {
                // Both readers are closed in finally, so the file handle is released on success
                // and on error.
                if (fileReader != null || bufferedReader != null) {
                    if (fileReader != null) {
                        fileReader.close();
                    }
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                }
            } catch (IOException e) {
                KLog.error(TAG, "catNodeInfo close error", e);
            }
        }
        return infoMap;
    }

    /**
     * Sorts by last-modified time, newest first. It compares the sign of the long difference
     * rather than casting it to int, so large time gaps cannot overflow.
     */
    private final Comparator<File> SORT_FILE_TIME_DESC = (left, right) -> {
        long ret = left.lastModified() - right.lastModified();
        if (ret > 0) {
            return -1;
        } else if (ret == 0) {
            return 0;
        }
        return 1;
    };
    /**
     * Accepts files whose names start with "logs_" or "logs-" and end with "xlog"; null files and
     * empty names are rejected.
     */
    private final FileFilter XLOG_FILE_FILTER = file -> {
        if (file == null) {
            return false;
        }
        final String fName = file.getName();
        if (FP.empty(fName)) {
            return false;
        }

        return (fName.startsWith("logs_") || fName.startsWith("logs-"))
                && fName.endsWith("xlog");
    };

    /**
     * Counts the entries under this process's fd directory under /proc; it returns -1 when that
     * path is not a directory.
     */
    private int getfdCount() {
        int fdCount = -1;
        File fdDir = new File(String.format("/proc/%d/fd", android.os.Process.myPid()));
        if (fdDir.isDirectory()) {
            fdCount = fdDir.list().length;
        }
        return fdCount;
    }

    /**
     * Finds the busiest thread of this process with the top tool. It takes the first output line
     * containing "u0_a" and reads the fourth-from-last column as "maxCPU" and the last column as
     * "maxCPUThread". It returns an empty map if no line matches or the command fails.
     */
    private Map<String, String> getMaxCpuThread() {
        Map<String, String> map = new HashMap<>();
        Process pro = null;
        try {

            // Arguments: the threads of this pid (-H -p), sorted by CPU in descending order (-k
            // -%CPU), one iteration (-n 1), at most one row (-m 1).
            List<String> commandList = new ArrayList<>();
            ListEx.add(commandList,"top");
            ListEx.add(commandList,"-H");

            ListEx.add(commandList,"-p");
            ListEx.add(commandList, String.valueOf(android.os.Process.myPid()));

            ListEx.add(commandList,"-k");
            ListEx.add(commandList,"-%CPU");

            ListEx.add(commandList,"-n");
            ListEx.add(commandList,"1");

            ListEx.add(commandList,"-m");
            ListEx.add(commandList,"1");

            // Turns the list into the String[] form that Runtime.exec takes for separate
            // arguments.
            String[] command = ListEx.toArray(commandList,new String[commandList.size()],new String[1]);
            pro = Runtime.getRuntime().exec(command);
            InputStreamReader inputStreamReader = new InputStreamReader(pro.getInputStream());
            String line = null;
            BufferedReader result = new BufferedReader(inputStreamReader, 1024);
            while ((line = result.readLine()) != null) {
                // Matches the first row owned by an app user, which skips the header lines before
                // the thread row.
                if (line.contains("u0_a")) {
                    KLog.info(TAG, "MaxCpuThread line = %s", line);
                    break;
                }
            }
            result.close();

            InputStreamReader inputStreamReader2 = new InputStreamReader(pro.getErrorStream());
            BufferedReader result2 = new BufferedReader(inputStreamReader2, 1024);
            // Parsing needs more than three columns so that index length-4 exists.
            if (line != null) {
                String[] items = line.split("\\s+");
                if (items.length > 3) {
                    map.put("maxCPU", ArrayEx.get(items, items.length - 4, "null"));
                    map.put("maxCPUThread", ArrayEx.get(items, items.length - 1, "null"));
                }
            }


            // Any stderr output from top is only logged; it never changes the result map.
            while ((line = result2.readLine()) != null) {
                KLog.info(TAG, "error=%s", line);
            }
            result2.close();
        } catch (Exception e) {
            KLog.error(TAG, e);
        } finally {
            // The process is destroyed in finally, so it is released on success and on error.
            if (pro != null) {
                pro.destroy();
            }
        }
        return map;
    }
    
}
