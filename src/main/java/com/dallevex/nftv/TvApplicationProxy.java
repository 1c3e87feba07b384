/*
 * Bootstraps each app process in two phases called by the host TvApplication.
 * onBaseContextAttached screens the process (loaddex or dummy process names, blocked device
 * models, low storage, pending async multidex, an unwritable files directory), records any failure
 * in static flags and installs MultiDex only when every check passes. onCreate then reads those
 * flags and the process name to decide which launch actions to queue on LaunchWrapper. The main
 * process always runs the mandatory actions, and then the full one-shot chain in initAction unless
 * the launch interceptor stops it. The constructor must run first because it sets sInstance, which
 * every later step reads.
 */
package com.dallevex.nftv;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.multidex.MultiDex;

import com.duowan.ark.Ark;
import com.duowan.ark.ArkUtils;
import com.duowan.ark.KLogMgrWrapper;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.app.Constant;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.KLogMgr;
import com.dallevex.mtp.utils.Config;
import com.dallevex.mtp.utils.Utils;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.config.LoadDexActivity;
import com.dallevex.nftv.config.MmkvConfigImpl;
import com.dallevex.nftv.config.PluginIniter;
import com.dallevex.nftv.error.AppErrorActivity;
import com.dallevex.nftv.eventcenter.ModuleCallUiCenter;
import com.dallevex.nftv.launch.LaunchInterceptor;
import com.dallevex.nftv.launch.LaunchWrapper;
import com.dallevex.nftv.launch.action.AdAction;
import com.dallevex.nftv.launch.action.CacheFileAction;
import com.dallevex.nftv.launch.action.CrashReportAction;
import com.dallevex.nftv.launch.action.DeviceInfoAction;
import com.dallevex.nftv.launch.action.DlnaAction;
import com.dallevex.nftv.launch.action.DynamicConfigAction;
import com.dallevex.nftv.launch.action.DynamicLocalAction;
import com.dallevex.nftv.launch.action.KELogAction;
import com.dallevex.nftv.launch.action.KLogAction;
import com.dallevex.nftv.launch.action.LoginModuleInitAction;
import com.dallevex.nftv.launch.action.NetworkAction;
import com.dallevex.nftv.launch.action.ServiceCenterAction;
import com.dallevex.nftv.launch.action.StatisticsAction;
import com.dallevex.nftv.launch.action.TinkerInitAction;
import com.dallevex.nftv.launch.action.TvBaseAction;
import com.dallevex.nftv.launch.action.UEHAction;
import com.dallevex.nftv.launch.action.UIAction;
import com.dallevex.nftv.report.impl.monitor.util.DisplayTimeHelper;
import com.dallevex.nftv.ui.DisplayHelper;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.concurrent.atomic.AtomicBoolean;

public class TvApplicationProxy {

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes; checkRomSpace passes only when strictly more bytes than
     * this are available.
     */
    private static final long ROM_LOW_THRESHOLD = 10 * 1024 * 1024; //10M

    /**
     * Assigned in the constructor and read by onBaseContextAttached, onCreate, initAction and the
     * sandbox check, so none of those may run before an instance is built.
     */
    public static TvApplication sInstance;

    /**
     * These three failure flags are set only in onBaseContextAttached; onCreate checks them and
     * calls KW.leaveApp when any one shows a failure.
     */
    public static boolean sProhibitUse = false;
    public static boolean sRomSpaceEnough = true;

    public static boolean sSandBoxOk = true;

    private static final String TAG = "TvApplication";
    public String mProcessName;
    /**
     * One-shot guard for initAction, set before any action runs, so a second call, including one
     * made from inside an action, returns at once.
     */
    private volatile boolean mHasInit = false;

    /**这个标志意味着使用了multidex方案，而在主线程上还没有加载完dex，正在异步加载*/
    private static AtomicBoolean mWaitMultiDex = new AtomicBoolean(false);

    /**
     * Config and Ark are initialized here, before onBaseContextAttached, so that configuration and
     * logging already exist when the process checks log through KLog.
     */
    TvApplicationProxy(TvApplication proxy) {
        sInstance = proxy;
        Config.init(sInstance.getApplication(), new MmkvConfigImpl());
        //按进程名区分配置文件
        Config.setDefaultName(Utils.getProcessName(BaseApp.gContext) + ".configuration" + ".configuration");
        // Each wrapper method forwards one-to-one to a static KLogMgr method, so the logging setup
        // Ark performs ends up configuring KLogMgr.
        Ark.init(sInstance.getApplication(), 64, new KLogMgrWrapper() {
            @Override
            public void InitLog(Context context) {
                KLogMgr.init(context);
            }

            @Override
            public boolean isIsLogPathInited() {
                return KLogMgr.isIsLogPathInited();
            }

            @Override
            public void setLogTag(String logTag) {
                KLogMgr.setLogTag(logTag);
            }

            @Override
            public void setIsSnapshot(boolean isSnapshot) {
                KLogMgr.setsIsSnapshot(isSnapshot);
            }

            @Override
            public void setIsSysLogEnabled(boolean enabled) {
                KLogMgr.setSysLogEnabled(enabled);
            }

            @Override
            public void setLogLevel(int level) {
                KLogMgr.setLogLevel(level);
            }

            @Override
            public void setLogEnable(boolean enable) {
                KLogMgr.setLogEnable(enable);
            }
        });
    }

    /**
     * The checks run in a fixed order: loaddex process, blocked model, storage, async multidex,
     * sandbox. Each failure returns before the later checks and before MultiDex.install. On a
     * blocked model with low storage, for example, only sProhibitUse is set and sRomSpaceEnough
     * stays true.
     */
    public void onBaseContextAttached(Context base) {
        // Resources are adapted to a 1920-wide layout before anything else; getResources applies
        // the same adaptation whenever the host asks.
        DisplayHelper.adaptResourceByWidth(base.getResources(), 1920);

        mProcessName = Utils.getProcessName(base);
        KLog.info(TAG, "[onBaseContextAttached] processName:" + mProcessName);

        PUtil.setNotVehicle(false);

        //check multidex
        if (mProcessName.endsWith(":loaddex")) {
            // The loaddex process skips every check and MultiDex.install.
            return;
        }

        //华硕 NEXUS 11 特殊处理
        if (prohibitUse()) {
            // On a blocked model the dummy process returns silently, and only the process named
            // exactly as the package opens the error screen with code 2. Any other process just
            // returns with the flag set.
            sProhibitUse = true;
            if( mProcessName.endsWith(":dummy")){
                return;
            }

            if (mProcessName.equals("com.dallevex.nftv")) {
                AppErrorActivity.start(base, 2);
            }
            return;
        }

        // getRomSpace returns -1 when the storage stats cannot be read, and -1 also fails the
        // threshold test, so unreadable storage is treated as low storage (error code 0).
        if ( !checkRomSpace()) {
            sRomSpaceEnough = false;
            if( mProcessName.endsWith(":dummy")){
                return;
            }

            if (mProcessName.equals("com.dallevex.nftv")) {
                AppErrorActivity.start(base, 0);
            }
            return;
        }

        // Below API 21, when dex must be loaded on a worker thread, the main process marks the
        // wait and starts PluginIniter, while any other process exits at once. MultiDex.install is
        // skipped in both cases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && LoadDexActivity.needLoadDexWorkerThread(base)) {
            if (mProcessName.equals("com.dallevex.nftv")) {
                KLog.info(TAG, "wait async multidex");
                mWaitMultiDex.set(true);
                PluginIniter.init(sInstance.getApplication(),
                        64, "2.2.3");
            } else {
                KLog.info(TAG, "not main proc now, exit because multidex is not finished");
                System.exit(0);
            }
            return;
        }

        // A failed write to the files directory sets sSandBoxOk false and shows error code 1 in
        // the main process only.
        if (!checkSandBoxPermission()) {
            sSandBoxOk = false;
            if(mProcessName.endsWith(":dummy")) {
                return;
            }

            if (mProcessName.equals("com.dallevex.nftv")) {
                AppErrorActivity.start(base, 1);
            }
            return;
        }

        // Reached only after every check has passed.
        MultiDex.install(sInstance.getApplication());
        KLog.info(TAG, "MultiDex install");

        if (isMainProcess()) {
            // Only the main process records the start path and timestamp for display-time
            // monitoring.
            DisplayTimeHelper.getInstance().addStartPath(System.currentTimeMillis(),
                    new String[]{"onBaseContextAttached", "start", "TvApplication"});
            DisplayTimeHelper.getInstance().appStart();
        }
    }

    /**
     * This is delivered only after initMustNeedAction registers this object with ArkUtils.
     * PostThread runs it on the posting thread. The logged value is the negated foreground flag,
     * so it reads true when the app goes to the background.
     */
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onBackGround(BaseApp.AppForeGround event) {
        KLog.info(TAG, "onBackGround:%s", !event.mIsForeGround);
        KW.onBackGround(event);
    }

    /**
     * True from the moment either multidex branch sets the flag until setMultiDexLoadFinish clears
     * it.
     */
    public static boolean isMultiDexLoading() {
        return mWaitMultiDex.get();
    }

    public static void setMultiDexLoadFinish() {
        mWaitMultiDex.set(false);
    }

    /**
     * Adapts the given Resources in place and returns the same object.
     */
    public Resources getResources(Resources res) {
        DisplayHelper.adaptResourceByWidth(res, 1920);
        return res;
    }

    /**
     * Returns early, in order, for the dummy, logcat and loaddex processes, then for a pending
     * async multidex (setting the flag again), then for any failure flag. Only after all of these
     * does it choose actions by process.
     */
    public void onCreate() {
        KLog.info(TAG, "onCreate, ProcessName:%s", mProcessName);

        if (mProcessName.endsWith(":dummy")) {
            return;
        }

        //logcat进程采集日志的, 什么都不用干
        if (mProcessName.endsWith(":logcat")) {
            return;
        }

        //加载多dex的进程
        if (mProcessName.endsWith(":loaddex")) {
            return;
        }

        // Android L以下且需要异步加载dex时，等待加载完成
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                && LoadDexActivity.needLoadDexWorkerThread(sInstance.getApplication())) {
            KLog.info(TAG, "onCreate, needLoadDexWorkerThread");
            mWaitMultiDex.set(true);
            return;
        }

        //华硕NEXUS 11等特殊机型、空间不足或沙盒不可写时不使用
        if (sProhibitUse || !sRomSpaceEnough || !sSandBoxOk) {
            KLog.error(TAG, "[onCreate] can't use!");
            KW.leaveApp();
            return;
        }

        // Non-main processes get only the logging and Tinker actions. The main process runs the
        // mandatory actions first and then lets LaunchInterceptor choose.
        if (!isMainProcess()) {
            LaunchWrapper launchWrapper = LaunchWrapper.instance();
            launchWrapper.doAction(new KLogAction());
            launchWrapper.doAction(new TinkerInitAction(sInstance));
        } else {
            initMustNeedAction();
            // A DLNA launch calls initAction with initDlnaWhenBg true. An intercepted launch runs
            // nothing more and leaves mHasInit false, so a later initAction call can still run the
            // full chain.
            if (LaunchInterceptor.INSTANCE.launchByDLNA()) {
                //由DLNA拉起，立即初始化DLNA
                KLog.error(TAG, "LaunchInterceptor, launchByDLNA");
                initAction(true, true);
            } else if (LaunchInterceptor.INSTANCE.initIntercept()) {
                //不初始化相关依赖
                KLog.error(TAG, "LaunchInterceptor, needIntercept");
            } else {
                initAction(true, false);
            }
        }
    }

    /**
     * 这两个 Action 是必要的逻辑
     */
    private void initMustNeedAction() {
        // These run in the main process on every path, including an intercepted launch.
        // ArkUtils.register is what lets onBackGround receive events.
        LaunchWrapper launchWrapper = LaunchWrapper.instance();
        launchWrapper.doAction(new ServiceCenterAction());
        launchWrapper.doAction(new DynamicLocalAction());

        ArkUtils.register(this);

        ModuleCallUiCenter.getInstance().init();
    }

    /**
     * Actions are queued on LaunchWrapper in a fixed order, starting with crash reporting and
     * logging. initDlnaContainer goes to UIAction and initDlnaWhenBg to DlnaAction.
     */
    public void initAction(boolean initDlnaContainer, boolean initDlnaWhenBg) {
        KLog.info(TAG, "initAction:mHasInit=%s, fromLaunch=%s, initDLNAImmediately=%s", mHasInit,
                initDlnaContainer, initDlnaWhenBg);
        if (mHasInit) {
            return;
        }
        mHasInit = true;
        LaunchWrapper wrapper = LaunchWrapper.instance();
        wrapper.doAction(new CrashReportAction());
        wrapper.doAction(new KLogAction());
        wrapper.doAction(new TinkerInitAction(sInstance));
        wrapper.doAction(new CacheFileAction());
        wrapper.doAction(new DeviceInfoAction());
        wrapper.doAction(new NetworkAction());
        wrapper.doAction(new LoginModuleInitAction());
        wrapper.doAction(new DynamicConfigAction());
        wrapper.doAction(new StatisticsAction());
        wrapper.doAction(new AdAction());
        wrapper.doAction(new TvBaseAction());
        wrapper.doAction(new UEHAction());
        wrapper.doAction(new UIAction(sInstance.getApplication(), initDlnaContainer));
        wrapper.doAction(new KELogAction());
        wrapper.doAction(new DlnaAction(sInstance.getApplication(), initDlnaWhenBg));
    }

    private static boolean isMainProcess() {
        return Constant.curIsMainProcess();
    }

    /**
     * Does a substring match of Build.MODEL against the two listed model names; a null MODEL is
     * allowed.
     */
    private boolean prohibitUse() {

        if (Build.MODEL != null && (Build.MODEL.contains("华硕 NEXUS 11") || Build.MODEL.contains("HUAWEI EC6108V9"))) {
            return true;
        }
        return false;
    }

    private boolean checkRomSpace() {
        long spaceSize = getRomSpace();
        KLog.info(TAG, "[checkRomSpace] rom space: " + spaceSize);
        return (spaceSize > ROM_LOW_THRESHOLD);
    }

    /**
     * Writes the current time to a file named sandboxcheck under the files directory, overwriting
     * it on each start. Any exception while opening or writing leaves the result false. Since
     * result is set before close, a failure in close is only printed and still returns true.
     */
    private boolean checkSandBoxPermission() {
        boolean result = false;
        BufferedWriter bufferedWriter = null;
        try {

            String dir = sInstance.getApplication().getFilesDir() + File.separator + "sandboxcheck";
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dir)));
            String currentTime = System.currentTimeMillis() + "";
            bufferedWriter.write(currentTime);

            result = true;
        } catch (Exception e){
            e.printStackTrace();
        }finally {
            if(bufferedWriter !=null){
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Both sizes are computed as blocks × block size, with each factor cast to long first. For
     * example, 3,000,000 blocks × 4096 bytes = 12,288,000,000, which exceeds the int range. If
     * StatFs throws, totalSize stays 0 and the method returns -1.
     */
    private static long getRomSpace() {
        long totalSize = 0;
        long availableSize = 0;

        try {
            File pathFile = Environment.getDataDirectory();
            StatFs statfs = new StatFs(pathFile.getPath());
            availableSize = (long) statfs.getAvailableBlocks() * (long) statfs.getBlockSize();
            totalSize = (long) statfs.getBlockCount() * (long) statfs.getBlockSize();
        } catch (Exception e) {
            // 取不到时按总空间为0处理
        }

        if (totalSize == 0) {
            return -1;
        } else {
            return availableSize;
        }
    }
}
