/*
 * Sets up process-wide services when the app process starts. Preferences and the statistics SDK
 * are configured in every process. The process name is then read from /proc to tell the main
 * process apart; the crash reporter starts everywhere but uploads only from the main one. Only the
 * main process initializes the common library, feedback, logging, an OkHttp-backed HTTP bridge for
 * the FLV library, the media player and the history and prop services. Last, it registers on
 * EventBus so login and logout events keep the statistics user ID current.
 */
package com.dallevex.android.pad;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.dallevex.mtp.utils.Config;
import com.duowan.ark.util.KLog;
import com.elvishew.xlog.XLog;
import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.CommonLib;
import com.dallevex.android.common.filesystem.FileUtils;
import com.dallevex.android.common.user.LoginService;
import com.dallevex.android.pad.personal.PropDataService;
import com.dallevex.android.pad.personal.WatchHistoryService;
import com.dallevex.media.FlvSdk;
import com.dallevex.media.misc.FlvHttp;
import com.dallevex.media.misc.FlvLog;
import com.dallevex.media.misc.FlvValue;
import com.dallevex.media.player.HyMediaPlayer;
import com.dallevex.statistics.LiveStaticsicsSdk;
import com.dallevex.statistics.core.StatisticsOption;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HuyaApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        // Each namespace asked for by Config is opened as a private SharedPreferences file of the
        // given context.
        final Config.IConfig iconfig = new Config.IConfig() {
            @Override
            public SharedPreferences getSpImpl(Context context, String namespace){
                return context.getSharedPreferences(namespace, MODE_PRIVATE);
            }
        };
        Config.init(this, iconfig);
        String umengAppKey = "huya_pad";
        StatisticsOption option = new StatisticsOption(umengAppKey, CommonLib.getInstance().getAppMetaValue("UMENG_CHANNEL"), CommonLib.getInstance().getVersionName(), "live", "pad/android");
        // The version code is handed over as the fixed string "238".
        option.setViersionCode(String.valueOf(238));
        LiveStaticsicsSdk.init(this, option);
        LiveStaticsicsSdk.registerActivityLifecycleMonitor();

        Context ctx = getApplicationContext();

        // Only the main process initializes the libraries below.
        String packageName = ctx.getPackageName();
        String processName = getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(ctx);
        // A null name, meaning the /proc read failed, counts as the main process, so full
        // initialization still happens when the name cannot be read.
        boolean inMainProcess = processName == null || processName.equals(packageName);
        strategy.setUploadProcess(inMainProcess);
        // The crash reporter is started in every process, with the strategy above.
        CrashReport.initCrashReport(ctx, strategy);
        // An empty process name is not null and differs from the package name, so it is treated as
        // a secondary process and skips everything below.
        if (inMainProcess) {
            CommonLib.getInstance().init(this);

            FeedbackAPI.init(HuyaApplication.this, "YOUR_FEEDBACK_APP_KEY");

            FlvValue.setDebuggable(false);
            // initLog registers the FLV logger before the HTTP bridge and the media player below
            // are set up.
            initLog();

            // Each GET from the FLV library runs through the shared OkHttp client. It is enqueued
            // asynchronously, and its outcome is reported back through the library's handler on an
            // OkHttp callback thread.
            FlvHttp.setImp(new FlvHttp.Http() {
                @Override
                public void get(String url, final FlvHttp.Handler handler) {
                    Request request = new Request.Builder()
                            .url(url)
                            .build();

                    Call call = CommonLib.okHttp().newCall(request);
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // Any network failure, whatever its cause, is reported as status 408
                            // (HTTP_CLIENT_TIMEOUT) with no headers or body.
                            handler.onFailure(HttpURLConnection.HTTP_CLIENT_TIMEOUT, null, null, e);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            try{
                                final int statusCode = response.code();
                                // The whole body is read into memory before the status is checked.
                                // A code outside 200-299 goes to onFailure with its real status
                                // and no data.
                                byte[] data = response.body().bytes();
                                if(response.isSuccessful()) {
                                    handler.onSuccess(statusCode, null, data);
                                }else{
                                    handler.onFailure(statusCode,null,null,null);
                                }
                            }catch (IOException e){
                                // An IOException while draining the body is also mapped to 408.
                                handler.onFailure(HttpURLConnection.HTTP_CLIENT_TIMEOUT, null, null, e);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                    });

                }
            });

            HyMediaPlayer.init(this, FileUtils.getDataDir(ctx, "log"));

            WatchHistoryService.getInstance().init(ctx);

            PropDataService.getInstance().init();

            // Registration happens only in the main process, so onLoginSuccess and onLogout fire
            // only there.
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Points KLog at the app data directory and forwards every FLV SDK log call to the KLog method
     * of the same level. An empty directory leaves both unconfigured. Any exception is printed and
     * sent to XLog rather than thrown out of onCreate.
     */
    private void initLog() {
        try {
            String logDir = FileUtils.getDataDir(getApplicationContext(), null);
            if(!TextUtils.isEmpty(logDir)) {
                //KLog
                KLog.resetLogPath(logDir);
                KLog.setPauseDelay(1500L);

                // FLV SDK log, forwarded to KLog
                FlvSdk.setLogLevel(4);
                // The mapping is one to one, including the error overload that carries a
                // Throwable.
                FlvLog.registerLogger(new FlvLog.ILog() {
                    @Override
                    public void verbose(String tag, String msg) {
                        KLog.verbose(tag, msg);
                    }

                    @Override
                    public void debug(String tag, String msg) {
                        KLog.debug(tag, msg);
                    }

                    @Override
                    public void info(String tag, String msg) {
                        KLog.info(tag, msg);
                    }

                    @Override
                    public void warn(String tag, String msg) {
                        KLog.warn(tag, msg);
                    }

                    @Override
                    public void error(String tag, String msg) {
                        KLog.error(tag, msg);
                    }

                    @Override
                    public void error(String tag, String msg, Throwable throwable) {
                        KLog.error(tag, msg, throwable);
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            XLog.e(e);
        }
    }

    /**
     * 获取进程号对应的进程名
     *
     * @param pid 进程号
     *
     * @return 进程名
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // /proc/<pid>/cmdline holds the process command line with NUL-separated arguments.
            // readLine returns all of it up to the first newline or the end.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // trim removes every leading and trailing char up to U+0020, which includes the
                // trailing NUL bytes that cmdline ends with.
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Reached only after an exception, such as a missing /proc entry; onCreate treats the null
        // as the main process.
        return null;
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onLoginSuccess(BusEvent.LoginSuccess event) {
        // POSTING delivers on the thread that posted the login event, so the statistics user ID is
        // updated before that post returns.
        LiveStaticsicsSdk.setUid(LoginService.getInstance().getUId());
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onLogout(BusEvent.Logout event) {
        // Resets the statistics user ID to 0 once the user logs out.
        LiveStaticsicsSdk.setUid(0L);
    }
}
