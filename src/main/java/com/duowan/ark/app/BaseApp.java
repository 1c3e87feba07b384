/*
 * Application delegate that, on construction, publishes the Application in gContext and registers
 * it as the MTPApi context provider. In process type 1 it also starts a startup thread and, from
 * onCreate, queues module startup followed by an AppLaunched event. Only the main process
 * registers the connectivity receiver and the activity lifecycle callbacks. Those callbacks keep
 * gStack in step with created, paused and destroyed activities, and they count started activities
 * so an AppForeGround event fires when the count moves between 0 and 1. Static helpers post work
 * to the main looper.
 */
package com.duowan.ark.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.ArkValue;
import com.duowan.ark.def.ArkEvent;
import com.duowan.ark.httpd.HTTPDModule;
import com.duowan.ark.httpd.IHTTPDModule;
import com.duowan.ark.launch.LaunchProxy;
import com.duowan.ark.launch.LaunchProxyFactory;
import com.duowan.ark.launch.LaunchType;
import com.duowan.ark.module.NetworkModule;
import com.duowan.ark.module.NetworkReceiver;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.api.ContextApi;
import com.dallevex.mtp.api.DebugApi;
import com.dallevex.mtp.api.LogApi;
import com.dallevex.mtp.api.MTPApi;
import com.dallevex.mtp.utils.ResolutionCompatUtils;
import com.dallevex.mtp.utils.Utils;
import com.dallevex.mtp.utils.VersionUtil;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.tencent.tinker.entry.DefaultApplicationLike;

import java.util.concurrent.atomic.AtomicBoolean;

public class BaseApp extends DefaultApplicationLike implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "BaseApp";

    public static Application gContext;
    public static Handler gStartupHandler;
    public static HandlerThread gStartupThread;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread posts it.
     */
    public static final Handler gMainHandler = new Handler(Looper.getMainLooper());
    public static ActivityStack gStack = new ActivityStack();
    /**
     * 已启动的activity计数, 大于0表示在前台
     */
    private static int sAppResumeStatus = 0;
    public static final LogApi LOG_API = new ArkLogImpl();
    public static final DebugApi DEBUG_API = new ArkDebugImpl();

    static {
        // Runs at class load, so the logger and debugger are set before any constructor or
        // instance method can use MTPApi.
        MTPApi.setLogger(LOG_API);
        MTPApi.setDebugger(DEBUG_API);
    }

    /**
     * getAndSet lets only the first caller register, so repeated calls never add duplicate
     * lifecycle callbacks.
     */
    private AtomicBoolean mHasRegisterCallback = new AtomicBoolean(false);

    public BaseApp(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                   long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime,
                tinkerResultIntent);
        // Called from the constructor, so gContext and the startup handler exist before onCreate
        // runs.
        init();
    }

    private void init() {
        gContext = getApplication();
        Constant.init(gContext);

        if (Constant.curIsMainProcess()) {
            Log.i(TAG, "appInit, mainProcessStart! proc: " + Constant.getProcessName());
        } else {
            Log.i(TAG, "appInit, subProcessStart! proc: " + Constant.getProcessName());
        }
        MTPApi.setContextApi(new ContextApi() {
            @Override
            public Application getApplication() {
                return BaseApp.this.getApplication();
            }

            @Override
            public Context getApplicationContext() {
                return gContext;
            }
        });

        // gStartupThread and gStartupHandler are created only in process type 1; elsewhere they
        // stay null.
        if (Constant.getProcessType() == 1) {
            gStartupThread = new HandlerThread("GlobalStartupThread");
            gStartupThread.start();
            gStartupHandler = new Handler(gStartupThread.getLooper());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化屏幕适配模式
        ResolutionCompatUtils.initCompatDensity(getApplication());
        // The runnable is handed to the launch proxy, so startModules and the AppLaunched event
        // run when the proxy schedules them, not inline here.
        if (Constant.getProcessType() == 1) {
            LaunchProxy launchProxy = LaunchProxyFactory.create();
            launchProxy.init();
            launchProxy.postRunnable(new Runnable() {
                @Override
                public void run() {
                    startModules();
                    final ArkEvent.AppLaunched appLaunched = new ArkEvent.AppLaunched();
                    ArkUtils.send(appLaunched);
                }
            }, LaunchType.Normal);
        }

        // Non-main processes stop here and never register the receiver or the lifecycle callbacks,
        // so their gStack stays empty and isForeGround stays false.
        if (!Constant.curIsMainProcess()) {
            KLog.info(TAG, "service init, v%s", VersionUtil.getLocalName(getApplication()));
            return;
        }

        gContext.registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        KLog.info(TAG, "app init, v%s-%d-%d", VersionUtil.getLocalName(getApplication()), ArkValue.versionCode(), ArkValue.hotfixVersion());
        Utils.dwAssert(Constant.getProcessType() != 0);
        registerActivityLifecycleCallback();
    }

    //为了界面检测， 最好用通知， 而不是使用这个变量
    public static boolean isForeGround() {
        return sAppResumeStatus > 0;
    }

    public void registerActivityLifecycleCallback() {
        if (!mHasRegisterCallback.getAndSet(true)) {
            getApplication().registerActivityLifecycleCallbacks(this);
        }

    }

    /**
     * Moves in step with sAppResumeStatus and decides when foreground events fire. Example: A
     * starts (0→1, sends true), B starts (2), A stops (1), B stops (0, sends false).
     */
    private int count = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        gStack.add(activity);
        KLog.info(TAG, "created: %s", activity.getLocalClassName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        KLog.info(TAG, "started: %s", activity.getLocalClassName());
        sAppResumeStatus++;
        if (count == 0) {
            KLog.info(TAG, ">>>>>>>>>>>>>>>>>>>切到前台  lifecycle in front");
            ArkUtils.send(new AppForeGround(true));
        }
        count++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        KLog.info(TAG, "resumed: %s", activity.getLocalClassName());
        NetworkModule.checkAndSetNetworkState();// make sure network state is OK
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // A finishing activity leaves the stack at pause rather than waiting for destroy, so
        // getTopActivity stops returning it sooner.
        if (activity.isFinishing()) {
            gStack.remove(activity);
        }
        KLog.info(TAG, "paused: %s", activity.getLocalClassName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        KLog.info(TAG, "stopped: %s", activity.getLocalClassName());
        count--;
        if (count == 0) {
            KLog.info(TAG, ">>>>>>>>>>>>>>>>>>>切到后台  lifecycle end");
            ArkUtils.send(new AppForeGround(false));
        }
        sAppResumeStatus--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        KLog.info(TAG, "saved state: %s", activity.getLocalClassName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // remove also prunes collected entries, and it simply finds nothing if the activity
        // already left at pause.
        gStack.remove(activity);
        KLog.info(TAG, "destroyed: %s", activity.getLocalClassName());
    }

    @Override
    public void onTerminate() {
        KLog.warn(TAG, "onTerminate");
        final ArkEvent.AppTerminate appTerminate = new ArkEvent.AppTerminate();
        // The terminate event is sent before the superclass handles termination.
        ArkUtils.send(appTerminate);
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (Constant.curIsMainProcess()) {
            // Levels up to TRIM_MEMORY_BACKGROUND are logged as warnings and higher levels as
            // info; only the main process logs at all.
            if (level <= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND)
                KLog.warn(TAG, "onTrimMemory [%d]", level);
            else
                KLog.info(TAG, "onTrimMemory [%d]", level);
        }
    }

    @Override
    public void onLowMemory() {
        KLog.warn(TAG, "onLowMemory!");
        final ArkEvent.AppLowMemory appLowMemory = new ArkEvent.AppLowMemory();
        // Listeners get the low-memory event before the superclass handles it.
        ArkUtils.send(appLowMemory);
        super.onLowMemory();
    }

    /////////////////////////////////////////////////////////////////////////////////
    // main thread methods

    public static void runOnMainThread(Runnable runnable) {
        // Always queued, even when called on the main thread, so the runnable runs after the
        // current message finishes.
        gMainHandler.post(runnable);
    }

    public static void runOnMainThreadDelayed(Runnable runnable, long delayMilliseconds) {
        gMainHandler.postDelayed(runnable, delayMilliseconds);
    }

    public static void removeRunOnMainThread(Runnable runnable) {
        // Cancels only pending posts of this same Runnable instance, so callers must keep the
        // object they posted.
        gMainHandler.removeCallbacks(runnable);
    }

    /////////////////////////////////////////////////////////////////////////////////
    // Explicit Initializations

    protected void startModules() {
        // The network module is set up first, and the HTTPD service is started only when
        // HTTPDModule.isNeedStart() agrees.
        NetworkModule.init();

        if (HTTPDModule.isNeedStart()) {
            ServiceCenter.startService(IHTTPDModule.class);
        }
    }

    /**
     * Event sent through ArkUtils.send; true when the first activity starts and false when the
     * last one stops.
     */
    public static class AppForeGround {
        public boolean mIsForeGround;

        public AppForeGround(boolean isForeGround) {
            mIsForeGround = isForeGround;
        }
    }
}
