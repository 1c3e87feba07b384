/*
 * Starts the events log at launch, records an app-start event, and tracks started activities to
 * know when the app is in the background. run initialises the log synchronously, then on a
 * background thread starts the logcat service if the local config enables it, or disables logcat
 * otherwise. checkLogcat re-applies the dynamic config later and can stop or start logcat. Both
 * async paths skip, and turn logcat off, while the app is backgrounded. The background flag is
 * static and volatile because lifecycle callbacks write it on the main thread while the async
 * tasks read it.
 */
package com.dallevex.nftv.launch.action;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.duowan.logcat.LogcatMgr;
import com.duowan.logcat.LogcatService;
import com.dallevex.mtp.utils.Config;
import com.dallevex.mtp.utils.VersionUtil;
import com.dallevex.nftv.crashreport.eventslog.KELog;
import com.dallevex.nftv.ops.api.DynamicConfigInterface;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.nftv.utils.ActivityLifecycleAdapter;
import com.dallevex.oak.componentkit.service.ServiceCenter;

public class KELogAction extends IAction {
    private static final String TAG ="KELogAction";

    /**
     * Becomes true when the count of started activities drops to zero and false again on the next
     * start; it begins false, so checks made before any activity stops treat the app as
     * foreground.
     */
    private static volatile boolean sAppBackground;

    @Override
    public void run() {
        initKELog();
        KHandlerThread.runAsync(() -> {
            // Returning here has already disabled logcat, through the side effect in
            // isAppBackground.
            if (isAppBackground()) return;
            if (isLogcatEnable()){
                LogcatService.start(BaseApp.gContext);
            }else{
                LogcatMgr.setLogcatEnable(false);
            }
        });
    }

    private boolean isLogcatEnable() {
        // Reads the local Config store with a default of false, unlike checkLogcat, which asks the
        // dynamic config service.
        boolean enableLogcat = Config.getInstance(BaseApp.gContext).getBoolean(DynamicConfigInterface.KEY_LOGCAT_ENABLE,false);
        KLog.info(TAG, "get config enableLogcat=%s", enableLogcat);
        return enableLogcat;
    }

    /**
     * 按动态配置开启或关闭logcat，后台时不开启
     */
    public static void checkLogcat() {
        KHandlerThread.runAsync(() -> {
            if (isAppBackground()) return;

            boolean enableLogcat = ServiceCenter.getService(IDynamicConfigModule.class).getBoolean(DynamicConfigInterface.KEY_LOGCAT_ENABLE,false);
            KLog.info(TAG, "checkLogcat=%s", enableLogcat);
            if (!enableLogcat){
                stopLogcat();
            } else if (!LogcatMgr.sEnableLogcat){
                LogcatService.start(BaseApp.gContext);
            }
        });
    }

    /**
     * Not a pure query: when backgrounded it also turns logcat off before returning true.
     */
    private static boolean isAppBackground() {
        if (sAppBackground) {
            KLog.info(TAG, "=====LogcatService AppBackground======");
            LogcatMgr.setLogcatEnable(false);
        }
        return sAppBackground;
    }

    public static void stopLogcat() {
        // Does nothing when logcat is already disabled, so it can be called repeatedly.
        if(LogcatMgr.sEnableLogcat){
            LogcatMgr.setLogcatEnable(false);
            LogcatService.stop(BaseApp.gContext);
        }
    }
    
    void initKELog() {
        KELog.init(BaseApp.gContext);

        // Without a context, the version lookup and callback registration below cannot run, so it
        // logs a warning and skips the start event and the lifecycle tracking.
        if (null == BaseApp.gContext) {
            Log.w(TAG, "initKELog Error: context is null!");
            return;
        }
        String version = VersionUtil.getLocalName(BaseApp.gContext);
        int versionCode = ArkValue.versionCode();
        int versionHotFixCode = ArkValue.hotfixVersion();

        KELog.event("AppStart",
                String.format("version:{vn:%s vc:%s hv:%s} | uid:%s, pid:%s | is64bit:%s",
                        version,
                        versionCode, versionHotFixCode,
                        android.os.Process.myUid(),
                        android.os.Process.myPid(),
                        KELog.currentIs64bitProcess(BaseApp.gContext)));

        BaseApp.gContext.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {

            // Number of activities currently started; a change from 0 to 1 marks foreground and a
            // change back to 0 marks background.
            private int count = 0;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                String name = activity.toString();
                // The third argument is false for the home page and the startup activity, which
                // are matched by the "Name@" prefix of the default Object.toString.
                KELog.event("ActCreated", name, !name.contains("HomePage@") && !name.contains("StartupActivity@"));
            }

            @Override
            public void onActivityStarted(Activity activity) {
                super.onActivityStarted(activity);
                // Logged only on the 0 to 1 change; when activity B starts before A stops, the
                // count goes 1, 2, 1 and never reaches 0.
                if (count == 0) KELog.event("onAppGround", "foreground = true");
                count += 1;
                sAppBackground = false;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                KLog.info(TAG,"stopped: %s", activity.getLocalClassName());
                // onActivityStopped does not call super, unlike the other three overrides.
                count -= 1;
                if (count == 0) {
                    sAppBackground = true;
                    KELog.event("onAppGround", "foreground = false");
                }

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                String name = activity.toString();
                KELog.event("ActDestroyed", name, !name.contains("HomePage@") && !name.contains("StartupActivity@"));
            }
        });
    }
}
