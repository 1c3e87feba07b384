/*
 * Downloads files, typically app packages, inside an Android service, and can optionally show a
 * progress notification and start installation when done. Static helpers run on the caller's side.
 * They first check whether the file is already complete. If it is not, they store the caller's
 * listener in a static map keyed by URL and start this service with an action string plus the
 * download info as a serializable extra. onStartCommand dispatches on that action to the shared
 * DownloadManager instance, registering each download under its URL with a DownloadCallBack. The
 * callback updates the info object's status and progress, sends a local broadcast, draws the
 * notification, installs if asked, and forwards every event to the stored listener. The service
 * promotes itself to the foreground on each command and drops it once no task reports downloading;
 * two receivers remove listeners on completion and pause all tasks on some Wi-Fi states.
 */
package com.dallevex.nftv.util.downloadservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.aspsine.multithreaddownload.speedlimit.SpeedLimitManager;
import com.duowan.ark.ArkUtils;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.NetworkUtils;
import com.dallevex.nftv.util.NetworkUtil;
import com.dallevex.nftv.util.R;
import com.dallevex.nftv.util.downloadservice.entity.AppDownloadInfo;
import com.dallevex.nftv.util.downloadservice.notification.NotificationID;
import com.dallevex.nftv.util.downloadservice.util.DownloadErrorHelper;
import com.dallevex.nftv.util.downloadservice.util.DownloadUtils;

import java.io.File;
import java.util.HashMap;

public class DownloadService extends Service {
    /**
     * Each action string selects one branch of onStartCommand; the four download actions encode
     * the two choices, notification or not and install or not, that DownloadCallBack later reads
     * as flags.
     */
    public static final String ACTION_DOWNLOAD_NOTIFICATION_INSTALL = "com.aspsine.multithreaddownload:action_download_notification_install";
    public static final String ACTION_DOWNLOAD_NOTIFICATION_NO_INSTALL = "com.aspsine.multithreaddownload:action_download_notification_no_install";
    public static final String ACTION_DOWNLOAD_NO_NOTIFICATION_INSTALL = "com.aspsine.multithreaddownload:action_download_no_notification_install";
    public static final String ACTION_DOWNLOAD_NO_NOTIFICATION_NO_INSTALL = "com.aspsine.multithreaddownload:action_download_no_notification_no_install";
    public static final String ACTION_INSTALL_APP = "com.aspsine.multithreaddownload:action_install_app";
    public static final String ACTION_PAUSE = "com.aspsine.multithreaddownload:action_pause";
    public static final String ACTION_PAUSE_ALL = "com.aspsine.multithreaddownload:action_pause_all";
    public static final String ACTION_CANCEL = "com.aspsine.multithreaddownload:action_cancel";
    public static final String ACTION_CANCEL_ALL = "com.aspsine.multithreaddownload:action_cancel_all";
    public static final String ACTION_SET_GLOBAL_SPEED_LIMIT = "com.aspsine.multithreaddownload:action_set_global_speed_limit";
    public static final String ACTION_STOP_GLOBAL_SPEED_LIMIT = "com.aspsine.multithreaddownload:action_stop_global_speed_limit";
    public static final String ACTION_SET_TASK_SPEED_LIMIT = "com.aspsine.multithreaddownload:action_set_task_speed_limit";
    public static final String ACTION_STOP_TASK_SPEED_LIMIT = "com.aspsine.multithreaddownload:action_stop_task_speed_limit";
    private static final String TAG = "DownloadService";
    /**
     * EXTRA_APP_INFO carries the AppDownloadInfo as a Serializable, and EXTRA_TAG carries the task
     * tag, which in every shown sender is the download URL used to register the task with
     * DownloadManager.
     */
    public static final String EXTRA_APP_INFO = "extra_app_info";
    public static final String EXTRA_TAG = "extra_tag";
    public static final String EXTRA_SPEED_LIMIT = "extra_speed_limit";
    /**
     * Sent through LocalBroadcastManager by DownloadCallBack.sendBroadCast, so only receivers
     * registered in this process see it; DownloadInfoReceiver is one of them.
     */
    public static final String ACTION_DOWNLOAD_BROAD_CAST = "com.aspsine.multithreaddownload.demo:action_download_broad_cast";

    /**
     * The two flags cover all four combinations, so exactly one branch runs. For example,
     * isNotification=true and isInstall=false leads to intentDownloadApkNotificationNoInstall.
     * That method either reports completion at once or starts the service with
     * ACTION_DOWNLOAD_NOTIFICATION_NO_INSTALL. The listener must be non-null, because the
     * already-finished path calls onCompleted on it directly.
     */
    public static void intentDownloadApk(Context context, AppDownloadInfo appDownloadInfo,boolean isNotification,boolean isInstall, DownloadServiceListener listener) {
        if (isNotification && isInstall) {
            intentDownloadApkNotificationInstall(context,appDownloadInfo,listener);
            return;
        }
        if (isNotification && !isInstall) {
            intentDownloadApkNotificationNoInstall(context,appDownloadInfo,listener);
            return;
        }
        if(!isNotification && isInstall) {
            intentDownloadApkNoNotificationInstall(context,appDownloadInfo,listener);
            return;
        }
        if(!isNotification && !isInstall) {
            intentDownloadApkNoNotificationNoInstall(context,appDownloadInfo,listener);
            return;
        }
    }

    private static void intentDownloadApkNotificationInstall(Context context, AppDownloadInfo appDownloadInfo, DownloadServiceListener listener) {
        // If the file is already complete the service is not started; installation is started and
        // the listener is told it is done.
        boolean isFinishedApk = isFinishedDownloadApkFile(context, appDownloadInfo);
        if (isFinishedApk) {
            installApp(context,appDownloadInfo);
            listener.onCompleted();
        } else {
            realDownloadNotificationInstall(context,appDownloadInfo,listener);
        }
    }

    /**
     * Same check as the install variant, but a file that is already complete is only reported to
     * the listener: nothing is installed and the service is not started.
     */
    private static void intentDownloadApkNotificationNoInstall(Context context, AppDownloadInfo appDownloadInfo, DownloadServiceListener listener) {
        boolean isFinishedApk = isFinishedDownloadApkFile(context, appDownloadInfo);
        if (isFinishedApk) {
            listener.onCompleted();
        } else {
            realDownloadNotificationNoInstall(context,appDownloadInfo,listener);
        }
    }
    /**
     * No notification is shown on this path. If the file already exists complete, it is installed
     * immediately on the caller's side, and the listener is told before any service work happens.
     */
    private static void intentDownloadApkNoNotificationInstall(Context context, AppDownloadInfo appDownloadInfo, DownloadServiceListener listener) {
        boolean isFinishedApk = isFinishedDownloadApkFile(context, appDownloadInfo);
        if (isFinishedApk) {
            installApp(context,appDownloadInfo);
            listener.onCompleted();
        } else {
            realDownloadNoNotificationInstall(context,appDownloadInfo,listener);
        }
    }

    /**
     * The file path is the download folder plus name plus suffix. For example, folder "/d", name
     * "game" and suffix ".apk" give "/d/game.apk". install(), DownloadCallBack.installApp and the
     * md5 cleanup in downloadFailed all build the same path.
     */
    public static void installApp(Context context,AppDownloadInfo appInfo) {
        File file = new File(appInfo.getDownloadFolderDir(), appInfo.getName() + appInfo.getFileSuffix());
        DownloadUtils.installApp(context,file);
    }

    private static void intentDownloadApkNoNotificationNoInstall(Context context, AppDownloadInfo appDownloadInfo, DownloadServiceListener listener) {
        boolean isFinishedApk = isFinishedDownloadApkFile(context, appDownloadInfo);
        if (isFinishedApk) {
            listener.onCompleted();
        } else {
            realDownloadNoNotificationNoInstall(context,appDownloadInfo,listener);
        }
    }

    /**
     * The tag must equal the tag the task was registered under, which for downloads started here
     * is the URL. onStartCommand reads the limit back with a default of 0. Any exception while
     * building or starting the intent is logged and dropped, so the caller is not told of the
     * failure.
     */
    public static void setTaskSpeedLimit(Context context,String tag,long speedLimit) {
        try {
            Intent intent = new Intent(context, DownloadService.class);
            intent.setAction(ACTION_SET_TASK_SPEED_LIMIT);
            intent.putExtra(EXTRA_SPEED_LIMIT, speedLimit);
            intent.putExtra(EXTRA_TAG, tag);
            realStartService(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
            KLog.error(TAG,"setTaskSpeedLimit excpetion");
        }
    }
    /**
     * Sends only the tag; the service side passes it straight to
     * DownloadManager.stopTaskSpeedLimit.
     */
    public static void stopTaskSpeedLimit(Context context,String tag) {
        realStartService(context,ACTION_STOP_TASK_SPEED_LIMIT,tag);
    }


    /**
     * The listener is stored before the service starts, because the service's download method
     * looks it up by URL when it builds the callback. A second request for the same URL replaces
     * the earlier listener in the map.
     */
    private static void realDownloadNotificationInstall(Context context, AppDownloadInfo appDownloadInfo,DownloadServiceListener listener) {
        try {
            mListeners.put(appDownloadInfo.getUrl(),listener);
            Intent intent = getServiceIntent(context, DownloadService.ACTION_DOWNLOAD_NOTIFICATION_INSTALL);
            intent.putExtra(DownloadService.EXTRA_APP_INFO, appDownloadInfo);
            realStartService(context,intent);
        } catch (Exception e) {
            e.printStackTrace();
            KLog.error(TAG,"realDownloadNotificationInstall excpetion");
        }
    }

    /**
     * Same steps as the other three starters: register the listener under the URL, then start the
     * service with this method's action.
     */
    private static void realDownloadNoNotificationInstall(Context context, AppDownloadInfo appDownloadInfo,DownloadServiceListener listener) {
        try {
            mListeners.put(appDownloadInfo.getUrl(),listener);
            Intent intent = getServiceIntent(context, DownloadService.ACTION_DOWNLOAD_NO_NOTIFICATION_INSTALL);
            intent.putExtra(DownloadService.EXTRA_APP_INFO, appDownloadInfo);
            realStartService(context,intent);
        } catch (Exception e) {
            e.printStackTrace();
            KLog.error(TAG,"realDownloadNoNotificationInstall excpetion");
        }
    }
    /**
     * Differs from realDownloadNotificationInstall only in the action string put on the intent.
     */
    private static void realDownloadNotificationNoInstall(Context context, AppDownloadInfo appDownloadInfo, DownloadServiceListener listener) {
        try {
            mListeners.put(appDownloadInfo.getUrl(),listener);
            Intent intent = getServiceIntent(context, DownloadService.ACTION_DOWNLOAD_NOTIFICATION_NO_INSTALL);
            intent.putExtra(DownloadService.EXTRA_APP_INFO, appDownloadInfo);
            realStartService(context,intent);
        } catch (Exception e) {
            e.printStackTrace();
            KLog.error(TAG,"realDownloadNotificationNoInstall excpetion");
        }
    }
    /**
     * Differs from the other starters only in the action, which turns off both the notification
     * and the install step.
     */
    private static void realDownloadNoNotificationNoInstall(Context context, AppDownloadInfo appDownloadInfo,DownloadServiceListener listener) {
        try {
            mListeners.put(appDownloadInfo.getUrl(),listener);
            Intent intent = getServiceIntent(context, DownloadService.ACTION_DOWNLOAD_NO_NOTIFICATION_NO_INSTALL);
            intent.putExtra(DownloadService.EXTRA_APP_INFO, appDownloadInfo);
            realStartService(context,intent);
        } catch (Exception e) {
            e.printStackTrace();
            KLog.error(TAG,"realDownloadNoNotificationNoInstall excpetion");
        }
    }
    /**
     * Helper for commands that need only an action and a tag, such as pause, cancel and stop task
     * limit. Exceptions are logged with the action name and go no further.
     */
    private static void realStartService(Context context,String action,String tag) {
        try {
            Intent intent = getServiceIntent(context, action);
            intent.putExtra(EXTRA_TAG, tag);
            realStartService(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
            KLog.error(TAG,"action:%s excpetion",action);

        }
    }

    /**
     * From Android 8.0 on, startForegroundService obliges the started service to call
     * startForeground soon after. For that reason onCreate and onStartCommand both call
     * startForegroundWithNotification. Older versions use plain startService.
     */
    private static void realStartService(Context context,Intent intent) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            KLog.info(TAG,"realStartService startForegroundService");
            context.startForegroundService(intent);
        } else {
            KLog.info(TAG,"realStartService startService");
            context.startService(intent);
        }
    }

    /**
     * 判断是否已经下载了完整apk文件
     */
    public static boolean isFinishedDownloadApkFile(Context context, AppDownloadInfo appDownloadInfo) {
        // Completion is judged by DownloadUtils from the folder and the bare name; the file suffix
        // is not passed here. The result decides whether a download command is sent at all.
        return DownloadUtils.isFinishedDownloadFile(context, appDownloadInfo.getDownloadFolderDir(), appDownloadInfo.getName());
    }

    /**
     * The url must be the tag the task was registered under. A null or empty url is ignored on the
     * service side by pause().
     */
    public static void intentPause(Context context, String url) {
        realStartService(context,DownloadService.ACTION_PAUSE,url);
    }

    public static void intentCancel(Context context, String url) {
        realStartService(context,DownloadService.ACTION_CANCEL,url);
    }

    /**
     * Builds an explicit intent to this service; the action alone decides which onStartCommand
     * branch runs.
     */
    private static Intent getServiceIntent(Context context,String action) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(action);
        return intent;
    }

    /**
     * Also written by DownloadCallBack.stopForegroundIfNeed through its service reference, so
     * callbacks and service lifecycle share this one flag.
     */
    private boolean mHasStart = false;
    private void startForegroundWithNotification() {
        KLog.info(TAG,"startForegroundWithNotification%s",mHasStart);
        // mHasStart makes repeated start commands skip startForeground. It is set only after
        // startForeground succeeds and is cleared in onDestroy and when foreground is dropped, so
        // a failed attempt or a later start is retried on the next command.
        if (mHasStart) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// Android8.0
                KLog.info(TAG,"startForegroundWithNotification, has new version");
                // Android 8.0 and later require a channel for the foreground notification.
                // Creating a channel whose id already exists does not add a second channel, so
                // repeating this call on every promotion is harmless. The foreground notification
                // uses id 111, separate from the per-download ids that come from URL hashes.
                NotificationManager notificationManager = (NotificationManager) BaseApp.gContext.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel notificationChannel = new NotificationChannel("nftvDownloadChannel", "download", NotificationManager.IMPORTANCE_HIGH);

                notificationManager.createNotificationChannel(notificationChannel);
                startForeground(111, new Notification.Builder(getApplicationContext(), "nftvDownloadChannel").build());
            } else {
                // Before Android 8.0, a bare notification built with the old constructor is enough
                // for startForeground; FLAG_NO_CLEAR keeps it from being swiped away.
                Notification notification = new Notification(0, null, System.currentTimeMillis());
                notification.flags |= Notification.FLAG_NO_CLEAR;
                startForeground(111, notification);
            }
            mHasStart = true;
        } catch (Throwable ex) {
            KLog.error(TAG, "startForeground error");
        }

    }

    @Override
    public void onCreate() {
        // Foreground promotion is tried first, before receiver registration and download config
        // setup in init().
        startForegroundWithNotification();
        super.onCreate();
        KLog.info(TAG, "==onCreate()==");
        init();
    }


    private DownloadManager mDownloadManager;
    private DownloadInfoReceiver mDownloadInfoReceiver;
    private WifiChangeReceiver mWifiChangeReceiver;

    /**
     * DownloadManager.getInstance returns the same manager that every DownloadCallBack fetches, so
     * pause, cancel and task counts refer to one shared set of tasks. Both receivers are
     * unregistered in onDestroy, on the same contexts they were registered on here.
     */
    private void init() {
        mDownloadManager = DownloadManager.getInstance();
        mWifiChangeReceiver = new WifiChangeReceiver();
        mDownloadInfoReceiver = new DownloadInfoReceiver();
        registeWifiChangeReceiver(mWifiChangeReceiver);
        registeDownloadInfoReceiver(mDownloadInfoReceiver);
        DownloadUtils.initDownloadConfig(BaseApp.gContext);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        KLog.info(TAG, "==onBind==");
        // The binder exposes this service instance to in-process clients through
        // ServiceBinder.getService.
        return mIBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        KLog.info(TAG, "==onStartCommand==");
        // Runs on every command, because stopForegroundIfNeed may have dropped the foreground
        // state after the last task stopped, and a startForegroundService call needs it back.
        startForegroundWithNotification();
        if (intent != null) {
            AppDownloadInfo appDownloadInfo = null;
            String action = intent.getAction();
            try {
                // Pause, cancel and speed-limit intents carry no info extra, so appInfo is null
                // for them; their branches never read it. If reading the extra throws,
                // crashIfDebug is called and the command is dropped.
                appDownloadInfo = (AppDownloadInfo) intent.getSerializableExtra(EXTRA_APP_INFO);
            } catch (Exception e) {
                ArkUtils.crashIfDebug("get AppDownloadInfo error:%s",e.getMessage());
                return Service.START_NOT_STICKY;
            }
            String url = intent.getStringExtra(EXTRA_TAG);
            // Every intent reaching this service must carry an action, since switching on a null
            // String throws NullPointerException.
            switch (action) {
                case DownloadService.ACTION_PAUSE:
                    Log.i(TAG, "action pause");
                    pause(url);
                    break;
                case DownloadService.ACTION_PAUSE_ALL:
                    Log.i(TAG, "action pauseAll");
                    pauseAll();
                    break;
                case DownloadService.ACTION_CANCEL:
                    Log.i(TAG, "action cancel");
                    cancel(url);
                    break;
                case DownloadService.ACTION_CANCEL_ALL:
                    Log.i(TAG, "action cancelAll");
                    cancelAll();
                    break;
                case DownloadService.ACTION_INSTALL_APP:
                    Log.i(TAG, "action INSTALL_APP");
                    install(appDownloadInfo);
                    break;
                case DownloadService.ACTION_DOWNLOAD_NOTIFICATION_INSTALL:
                    KLog.info(TAG, "action download notification intall");
                    downloadNotificationInstall(appDownloadInfo, action);
                    break;
                case DownloadService.ACTION_DOWNLOAD_NOTIFICATION_NO_INSTALL:
                    KLog.info(TAG, "action download notification no install");
                    downloadNotificationNoInstall(appDownloadInfo, action);
                    break;
                case DownloadService.ACTION_DOWNLOAD_NO_NOTIFICATION_INSTALL:
                    KLog.info(TAG, "action download no notification install");
                    downloadNoNotificationInstall(appDownloadInfo, action);
                    break;
                case DownloadService.ACTION_DOWNLOAD_NO_NOTIFICATION_NO_INSTALL:
                    KLog.info(TAG, "action download no notification no install");
                    downloadNoNotificationNoInstall(appDownloadInfo, action);
                    break;
                case DownloadService.ACTION_SET_GLOBAL_SPEED_LIMIT:
                    // A missing extra reads as 0, and setGlobalDownloadSpeedLimit ignores values
                    // of 0 or less, so such a command leaves the current limit unchanged.
                    long globalSpeed = intent.getLongExtra(DownloadService.EXTRA_SPEED_LIMIT, 0);
                    setGlobalDownloadSpeedLimit(globalSpeed);
                    break;
                case DownloadService.ACTION_STOP_GLOBAL_SPEED_LIMIT:
                    stopGlobalDownloadSpeedLimit();
                    break;
                case DownloadService.ACTION_SET_TASK_SPEED_LIMIT:
                    // Unlike the global limit, the task limit is passed on unfiltered, so a
                    // missing extra sends 0 to the manager.
                    long taskSpeed = intent.getLongExtra(DownloadService.EXTRA_SPEED_LIMIT, 0);
                    String tag = intent.getStringExtra(DownloadService.EXTRA_TAG);
                    setTaskDownloadSpeedLimit(tag, taskSpeed);
                    break;
                case DownloadService.ACTION_STOP_TASK_SPEED_LIMIT:
                    String tag1 = intent.getStringExtra(DownloadService.EXTRA_TAG);
                    stopTaskDownloadSpeedLimit(tag1);
                    break;
                default:
                    break;
            }
        }
        // START_NOT_STICKY means the system does not recreate the service with a null intent after
        // killing the process; downloads resume only when a new command arrives.
        return Service.START_NOT_STICKY;

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Removing the app's task takes the service out of the foreground and removes its
        // notification; tasks in DownloadManager are not paused here.
        super.onTaskRemoved(rootIntent);
        KLog.info(TAG, "==onTaskRemoved==");
        stopForeground(true);
    }

    @Override
    public void onDestroy() {
        // Teardown resets the flag, unregisters both receivers, pauses every task in the shared
        // manager and removes the foreground notification. The static listener map is left as it
        // is.
        super.onDestroy();
        KLog.info(TAG, "==onDestroy==");
        mHasStart = false;
        unregisteWifiChangeReceiver(mWifiChangeReceiver);
        unregisteDownloadInfoReceiver(mDownloadInfoReceiver);
        mDownloadManager.pauseAll();
        stopForeground(true);
    }

    /**
     * Lets a bound client in the same process call the service directly instead of sending
     * intents.
     */
    public class ServiceBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    private final IBinder mIBinder = new ServiceBinder();

    private void setGlobalDownloadSpeedLimit(long globalSpeed) {
        // Only positive limits are applied; lifting a limit goes through
        // ACTION_STOP_GLOBAL_SPEED_LIMIT instead of a value of 0.
        if (globalSpeed > 0) {
            mDownloadManager.setGlobalSpeedLimit(globalSpeed);
        }
    }

    private void stopGlobalDownloadSpeedLimit() {
        mDownloadManager.stopGlobalSpeedLimit();
    }

    private void setTaskDownloadSpeedLimit(String tag, long taskSpeed) {
        // The tag is the task's URL; the speed value is passed through with no range check.
        mDownloadManager.setTaskSpeedLimit(tag, taskSpeed);
    }

    private void stopTaskDownloadSpeedLimit(String tag) {
        mDownloadManager.stopTaskSpeedLimit(tag);
    }

    /**
     * A null appInfo, as from an install intent without the extra, is ignored. Otherwise the path
     * is built the same way as in the static installApp.
     */
    private void install(AppDownloadInfo appInfo) {
        if (appInfo != null) {
            File file = new File(appInfo.getDownloadFolderDir(), appInfo.getName() + appInfo.getFileSuffix());
            DownloadUtils.installApp(BaseApp.gContext,file);
        }
    }

    /**
     * Builds the request with the file name (name plus suffix) as title, the folder and an md5 for
     * the library to verify. The task is registered under its URL, so pause, cancel and speed
     * commands must use that URL as tag. The listener may be null, for example when a
     * notification's resume button restarts a task whose listener was already removed. The
     * callback keeps the action so that resume and retry intents resend the same command.
     */
    private void downloadNotificationInstall(AppDownloadInfo appInfo, String action) {
        if (appInfo != null && !TextUtils.isEmpty(action)) {
            DownloadRequest request = new DownloadRequest.Builder()
                    .setTitle(appInfo.getName() + appInfo.getFileSuffix())
                    .setUri(appInfo.getUrl())
                    .setFileMd5(appInfo.getFileMd5())
                    .setFolder(new File(appInfo.getDownloadFolderDir())).build();
            DownloadCallBack downloadCallBack = new DownloadCallBack.Builder()
                    .setAction(action)
                    .setContext(BaseApp.gContext)
                    .setAppInfo(appInfo)
                    .setAction(action)
                    .setNotification(true)
                    .setInstall(true)
                    .setListener(mListeners.get(appInfo.getUrl()))
                    .setDownloadService(DownloadService.this)
                    .build();
            mDownloadManager.download(request, appInfo.getUrl(), downloadCallBack);
        }
    }

    /**
     * Same request and callback as downloadNotificationInstall, with the install flag off.
     */
    private void downloadNotificationNoInstall(AppDownloadInfo appInfo, String action) {
        if (appInfo != null && !TextUtils.isEmpty(action)) {
            DownloadRequest request = new DownloadRequest.Builder()
                    .setTitle(appInfo.getName() + appInfo.getFileSuffix())
                    .setUri(appInfo.getUrl())
                    .setFileMd5(appInfo.getFileMd5())
                    .setFolder(new File(appInfo.getDownloadFolderDir())).build();
            DownloadCallBack downloadCallBack = new DownloadCallBack.Builder()
                    .setAction(action)
                    .setContext(BaseApp.gContext)
                    .setAppInfo(appInfo)
                    .setAction(action)
                    .setNotification(true)
                    .setInstall(false)
                    .setListener(mListeners.get(appInfo.getUrl()))
                    .setDownloadService(DownloadService.this)
                    .build();
            mDownloadManager.download(request, appInfo.getUrl(), downloadCallBack);
        }
    }
    /**
     * Same as downloadNotificationInstall but with the notification off, so the callback never
     * creates a notification manager or builder.
     */
    private void downloadNoNotificationInstall(AppDownloadInfo appInfo, String action) {
        if (appInfo != null && !TextUtils.isEmpty(action)) {
            DownloadRequest request = new DownloadRequest.Builder()
                    .setTitle(appInfo.getName() + appInfo.getFileSuffix())
                    .setUri(appInfo.getUrl())
                    .setFileMd5(appInfo.getFileMd5())
                    .setFolder(new File(appInfo.getDownloadFolderDir())).build();
            DownloadCallBack downloadCallBack = new DownloadCallBack.Builder()
                    .setAction(action)
                    .setContext(BaseApp.gContext)
                    .setAppInfo(appInfo)
                    .setAction(action)
                    .setNotification(false)
                    .setInstall(true)
                    .setListener(mListeners.get(appInfo.getUrl()))
                    .setDownloadService(DownloadService.this)
                    .build();
            mDownloadManager.download(request, appInfo.getUrl(), downloadCallBack);
        }
    }

    /**
     * Same as the other three download methods, with both flags off: only broadcasts, status
     * updates and listener calls remain.
     */
    private void downloadNoNotificationNoInstall(AppDownloadInfo appInfo, String action) {
        if (appInfo != null && !TextUtils.isEmpty(action)) {
            DownloadRequest request = new DownloadRequest.Builder()
                    .setTitle(appInfo.getName() + appInfo.getFileSuffix())
                    .setUri(appInfo.getUrl())
                    .setFileMd5(appInfo.getFileMd5())
                    .setFolder(new File(appInfo.getDownloadFolderDir())).build();
            DownloadCallBack downloadCallBack = new DownloadCallBack.Builder()
                    .setAction(action)
                    .setContext(BaseApp.gContext)
                    .setAppInfo(appInfo)
                    .setAction(action)
                    .setNotification(false)
                    .setInstall(false)
                    .setListener(mListeners.get(appInfo.getUrl()))
                    .setDownloadService(DownloadService.this)
                    .build();
            mDownloadManager.download(request, appInfo.getUrl(), downloadCallBack);
        }
    }

    /**
     * A null or empty tag is ignored, so a pause intent built without EXTRA_TAG does nothing.
     */
    private void pause(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            mDownloadManager.pause(tag);
        }
    }

    /**
     * Cancel follows the same rule as pause: the tag must be the registered URL, and empty tags
     * are skipped.
     */
    private void cancel(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            mDownloadManager.cancel(tag);
        }
    }

    /**
     * Acts on every task of the shared manager; the Wi-Fi receiver and onDestroy use the same
     * effect.
     */
    private void pauseAll() {
        mDownloadManager.pauseAll();
    }

    private void cancelAll() {
        mDownloadManager.cancelAll();
    }

    /**
     * One instance per download command. It mutates the appInfo object it holds and sends that
     * object in broadcasts and in resume and install intents, so these always carry the latest
     * status and progress. lastTime and lastFinished hold the previous progress sample for
     * computing speed.
     */
    private static class DownloadCallBack implements CallBack {
        private AppDownloadInfo appInfo;
        private int notifiId;
        private Context context;
        private CallBack listener;
        private NotificationManager notificationManager;
        private Notification.Builder builder;
        private String action;
        private LocalBroadcastManager localBroadcastManager;
        private DownloadManager downloadManager;
        private DownloadService downloadService;
        private boolean isNotification;
        private boolean isInstall;
        private long lastTime;
        private long lastFinished;

        /**
         * When isNotification is true, appInfo must be non-null, because its URL is read here to
         * derive the notification id.
         */
        public DownloadCallBack(Context context, AppDownloadInfo appInfo, String action, CallBack listener, boolean isNotification, boolean isInstall, DownloadService downloadService) {
            this.context = context;
            this.appInfo = appInfo;
            localBroadcastManager = LocalBroadcastManager.getInstance(context);
            downloadManager = DownloadManager.getInstance();
            this.downloadService = downloadService;
            this.listener = listener;
            this.action = action;
            this.isNotification = isNotification;
            this.isInstall = isInstall;
            if (isNotification) {
                // The id comes from the URL, so every callback for the same URL updates one
                // notification. The id also serves as the request code for its PendingIntents.
                notifiId = NotificationID.getHashId(appInfo.getUrl());
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // One builder serves all updates of this callback, so settings such as the content
                // intent set on completion stay on later notifications.
                builder = new Notification.Builder(context);
                builder.setTicker(this.appInfo.getName());
            }
        }

        @Override
        public void onStarted() {
            KLog.info(TAG, "==onStart==");
            // The per-size text is cleared so the notification and broadcasts show no stale byte
            // counts from a previous run. The pause button sends ACTION_PAUSE with this URL.
            appInfo.setDownloadPerSize("");
            if (isNotification) {
                RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.remoteviews_download_notification);
                contentView.setTextViewText(R.id.tv_name, appInfo.getName());
                contentView.setTextViewText(R.id.tv_detail, context.getString(R.string.download_waiting));
                contentView.setImageViewResource(R.id.ibtn_download, R.drawable.selector_download_notification_pause_btn);
                contentView.setProgressBar(R.id.download_progressbar, 100, appInfo.getIntProgress(), false);
                contentView.setOnClickPendingIntent(R.id.ibtn_download, getPausePendingIntent());
                contentView.setViewVisibility(R.id.ibtn_download, View.VISIBLE);
                builder.setOngoing(true);
                sendNotification(contentView);
            }

            if (listener != null) {
                listener.onStarted();
            }
        }

        @Override
        public void onConnecting() {
            KLog.info(TAG, "==onConnecting==");
            appInfo.setDownloadPerSize("");
            // Status numbers set by this callback: 1 connecting, 2 downloading, 3 paused, 4 failed
            // (notification only), 5 completed and 0 canceled.
            appInfo.setStatus(1);
            sendBroadCast(appInfo);
            if (isNotification) {
                RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.remoteviews_download_notification);
                contentView.setTextViewText(R.id.tv_name, appInfo.getName());
                contentView.setTextViewText(R.id.tv_detail, context.getString(R.string.download_waiting));
                contentView.setProgressBar(R.id.download_progressbar, 100, appInfo.getIntProgress(), false);
                contentView.setImageViewResource(R.id.ibtn_download, R.drawable.selector_download_notification_pause_btn);
                contentView.setOnClickPendingIntent(R.id.ibtn_download, getPausePendingIntent());
                contentView.setViewVisibility(R.id.ibtn_download, View.VISIBLE);
                builder.setOngoing(true);
                sendNotification(contentView);
            }
            if (listener != null) {
                listener.onConnecting();
            }
        }

        @Override
        public void onConnected(long total, boolean isRangeSupport) {
            KLog.info(TAG, "==onConnected==");
            // Resetting lastTime to 0 makes the next onProgress call pass the one-second check at
            // once and start a new speed sample.
            lastTime = 0;
            appInfo.setDownloadPerSize("");
            if (isNotification) {
                RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.remoteviews_download_notification);
                contentView.setTextViewText(R.id.tv_name, appInfo.getName());
                contentView.setTextViewText(R.id.tv_detail, context.getString(R.string.download_waiting));
                contentView.setProgressBar(R.id.download_progressbar, 100, appInfo.getIntProgress(), false);
                contentView.setImageViewResource(R.id.ibtn_download, R.drawable.selector_download_notification_pause_btn);
                contentView.setViewVisibility(R.id.ibtn_download, View.VISIBLE);
                contentView.setOnClickPendingIntent(R.id.ibtn_download, getPausePendingIntent());
                builder.setOngoing(true);
                sendNotification(contentView);
            }

            if (listener != null) {
                listener.onConnected(total, isRangeSupport);
            }
        }

        @Override
        public void onProgress(long finished, long total, float progress) {
            // Progress work is throttled to at most one run per second, while the listener call at
            // the end still gets every progress event. On the first run lastTime is 0, so the
            // check passes and the sample is seeded with the current time and byte count, giving
            // zero elapsed time for that first speed. Example: calls at 0 ms (seeds), 400 ms
            // (skipped) and 1100 ms (runs, measuring the bytes received over 1100 ms).
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastTime > 1000) {
                if (lastTime == 0) {
                    lastTime = currentTime;
                }
                if (lastFinished == 0) {
                    lastFinished = finished;
                }
                float lastProgress = appInfo.getProgress();
                String speed;
                // While a per-task limit is active, the shown speed is the configured limit
                // converted by DownloadUtils, not the measured rate.
                boolean isTaskSpeedLimit = SpeedLimitManager.getInstance().isTaskSpeedLimit(appInfo.getUrl());
                if(isTaskSpeedLimit) {
                    long taskSpeed = SpeedLimitManager.getInstance().getTaskSpeed(appInfo.getUrl());
                    speed = DownloadUtils.tranformDownloadSpeedUnit(taskSpeed);
                } else {
                    speed = DownloadUtils.getDownloadSpeed(lastFinished, finished, lastTime, currentTime);
                }
                appInfo.setStatus(2);
                appInfo.setProgress(progress);
                appInfo.setDownloadSpeed(speed);
                appInfo.setDownloadPerSize(DownloadUtils.getDownloadPerSize(finished, total));
                appInfo.setTotal(total);
                // lastProgress was read before setProgress, so a broadcast goes out only when the
                // progress value changed since the last sample. The notification is redrawn on
                // every sample anyway.
                if (lastProgress != progress) {
                    sendBroadCast(appInfo);
                }
                if (isNotification) {
                    RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.remoteviews_download_notification);
                    contentView.setTextViewText(R.id.tv_name, appInfo.getName());
                    contentView.setTextViewText(R.id.tv_detail, appInfo.getDownloadPerSize() + "  " + appInfo.getDownloadSpeed());
                    // Progress is rounded for a bar whose maximum is 100; onCompleted sets the
                    // same scale by writing 100.
                    contentView.setProgressBar(R.id.download_progressbar, 100, Math.round(progress), false);
                    contentView.setImageViewResource(R.id.ibtn_download, R.drawable.selector_download_notification_pause_btn);
                    contentView.setViewVisibility(R.id.ibtn_download, View.VISIBLE);
                    contentView.setOnClickPendingIntent(R.id.ibtn_download, getPausePendingIntent());
                    builder.setOngoing(true);
                    sendNotification(contentView);
                }
                // Stores this sample as the baseline for the next speed computation.
                lastTime = currentTime;
                lastFinished = finished;
            }
            if (listener != null) {
                listener.onProgress(finished, total, progress);
            }
        }

        @Override
        public void onDownloadPaused() {
            KLog.info(TAG, "==onDownloadPaused==");
            // Clears the per-URL record kept by DownloadErrorHelper, which onFailed later checks
            // through isRetry; pause, completion and cancel all clear it.
            DownloadErrorHelper.removeRecord(appInfo.getUrl());
            appInfo.setStatus(3);
            sendBroadCast(appInfo);
            if (isNotification) {
                RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.remoteviews_download_notification);
                contentView.setTextViewText(R.id.tv_name, appInfo.getName());
                contentView.setTextViewText(R.id.tv_detail, appInfo.getDownloadPerSize() + "  " + context.getString(R.string.download_pause));
                contentView.setProgressBar(R.id.download_progressbar, 100, appInfo.getIntProgress(), false);
                // The resume button resends the original download action with the current appInfo.
                // Resuming therefore passes through onStartCommand again and builds a new
                // callback. Ongoing is off so the user can dismiss the paused notification.
                contentView.setImageViewResource(R.id.ibtn_download, R.drawable.selector_download_notification_resume_btn);
                contentView.setOnClickPendingIntent(R.id.ibtn_download, getResumePendingIntent());
                contentView.setViewVisibility(R.id.ibtn_download, View.VISIBLE);
                builder.setOngoing(false);
                sendNotification(contentView);
            }

            if (listener != null) {
                listener.onDownloadPaused();
            }
            // Runs after the listener call. If the manager now reports no downloading task, the
            // service leaves the foreground.
            stopForegroundIfNeed();

        }

        @Override
        public void onCompleted() {
            KLog.info(TAG, "==onCompleted==");
            DownloadErrorHelper.removeRecord(appInfo.getUrl());
            // Passing total for both arguments makes the size text read as fully done, for example
            // total of total.
            appInfo.setDownloadPerSize(DownloadUtils.getDownloadPerSize(appInfo.getTotal(), appInfo.getTotal()));
            appInfo.setStatus(5);
            appInfo.setProgress(100);
            sendBroadCast(appInfo);
            if (isNotification) {
                RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.remoteviews_download_notification);
                contentView.setTextViewText(R.id.tv_name, appInfo.getName());
                contentView.setTextViewText(R.id.tv_detail, appInfo.getDownloadPerSize() + "  " + context.getString(R.string.download_compeleted));
                contentView.setProgressBar(R.id.download_progressbar, 100, 100, false);
                contentView.setViewVisibility(R.id.ibtn_download, View.GONE);
                // Tapping the finished notification sends ACTION_INSTALL_APP with appInfo. Of the
                // two setOngoing calls the last one wins, so the notification ends up ongoing with
                // auto-cancel on.
                builder.setContentIntent(getInstallPendingIntent());
                builder.setOngoing(false);
                builder.setOngoing(true).setAutoCancel(true);
                sendNotification(contentView);
            }
            // Installation starts before the listener hears of completion, and only when the
            // install flag was chosen.
            if (isInstall) {
                installApp();
            }

            if (listener != null) {
                listener.onCompleted();
            }

            stopForegroundIfNeed();

        }


        @Override
        public void onDownloadCanceled() {
            KLog.info(TAG, "==onDownloadCanceled==");
            DownloadErrorHelper.removeRecord(appInfo.getUrl());
            appInfo.setStatus(0);
            appInfo.setProgress(0);
            appInfo.setDownloadPerSize("");
            sendBroadCast(appInfo);
            if(isNotification) {
                RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.remoteviews_download_notification);
                contentView.setTextViewText(R.id.tv_name, appInfo.getName());
                contentView.setTextViewText(R.id.tv_detail, context.getString(R.string.download_cancel));
                contentView.setViewVisibility(R.id.ibtn_download, View.GONE);
                // The cancel text is posted and then the notification with this id is removed at
                // once, so a canceled download leaves no notification behind.
                sendNotification(contentView);
                notificationManager.cancel(notifiId);
            }

            if (listener != null) {
                listener.onDownloadCanceled();
            }
            stopForegroundIfNeed();
        }

        @Override
        public void onFailed(DownloadException e) {
            KLog.info(TAG, "onFailed():" + e.getErrorMessage());
            e.printStackTrace();
            // A retry happens only when the network is available, Wi-Fi is active and
            // DownloadErrorHelper allows another attempt for this URL. It restarts the service
            // with the same action and appInfo, and the listener is not told of the failure.
            // Example: on mobile data only, the failure goes straight to downloadFailed.
            if (NetworkUtil.isNetworkAvailable()) {
                if (NetworkUtils.isWifiActive() && DownloadErrorHelper.isRetry(appInfo.getUrl())) {
                    download();
                } else {
                    downloadFailed(e);
                }
            } else {
                downloadFailed(e);
            }
        }

        /**
         * Status 4 and its broadcast are produced only when notifications are on; without them,
         * only the md5 cleanup and the listener call happen.
         */
        private void downloadFailed(DownloadException e) {
            if (isNotification) {
                appInfo.setStatus(4);
                sendBroadCast(appInfo);
                String error;
                // The error text is chosen by comparing the exception message with the exact md5
                // failure string. A lost network shows the paused text instead of a failure.
                if (e.getErrorMessage().equals("file md5 failed")) {
                    error = context.getString(R.string.download_md5_failed);
                } else if (!NetworkUtils.isNetworkAvailable()) {
                    error = context.getString(R.string.download_pause);
                } else {
                    error = context.getString(R.string.download_fail);
                }
                RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.remoteviews_download_notification);
                contentView.setTextViewText(R.id.tv_name, appInfo.getName());
                contentView.setTextViewText(R.id.tv_detail, appInfo.getDownloadPerSize() + "  " + error);
                contentView.setProgressBar(R.id.download_progressbar, 100, appInfo.getIntProgress(), false);
                contentView.setImageViewResource(R.id.ibtn_download, R.drawable.selector_download_notification_resume_btn);
                contentView.setOnClickPendingIntent(R.id.ibtn_download, getResumePendingIntent());
                contentView.setViewVisibility(R.id.ibtn_download, View.VISIBLE);
                builder.setOngoing(false);
                builder.setOngoing(true).setAutoCancel(true);
                sendNotification(contentView);
            }

            // After an md5 mismatch the downloaded file is deleted, so no bad file stays at the
            // path used for installation.
            if (e.getErrorMessage().equals("file md5 failed")) {
                File file = new File(appInfo.getDownloadFolderDir(), appInfo.getName() + appInfo.getFileSuffix());
                if (file.exists()) {
                    file.delete();
                }
            }
            if (listener != null) {
                listener.onFailed(e);
            }
        }

        /**
         * Each update takes the shared builder's current settings, adds the icon and swaps in the
         * new custom view. Notifying with the same id replaces the previous notification.
         */
        private void sendNotification(RemoteViews contentView) {
            Notification notification = builder
                    .setSmallIcon(R.drawable.notification_icon)
                    .getNotification();
            notification.contentView = contentView;
            notificationManager.notify(notifiId, notification);
        }

        protected void installApp() {
            File file = new File(appInfo.getDownloadFolderDir(), appInfo.getName() + appInfo.getFileSuffix());
            DownloadUtils.installApp(context, file);
        }

        /**
         * All three PendingIntents share the request code notifiId but carry different actions, so
         * Android treats them as distinct. FLAG_UPDATE_CURRENT refreshes their extras, such as the
         * appInfo snapshot, on each call.
         */
        private PendingIntent getPausePendingIntent() {
            Intent intent = new Intent(context, DownloadService.class);
            intent.setAction(DownloadService.ACTION_PAUSE);
            intent.putExtra(DownloadService.EXTRA_TAG, appInfo.getUrl());
            return PendingIntent.getService(context, notifiId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        /**
         * Resuming reuses the original download action, so notification and install choices stay
         * the same as in the first request.
         */
        private PendingIntent getResumePendingIntent() {
            Intent intent = new Intent(context, DownloadService.class);
            intent.setAction(action);
            intent.putExtra(DownloadService.EXTRA_APP_INFO, appInfo);
            return PendingIntent.getService(context, notifiId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        /**
         * Install intent: the service rebuilds the file path from the appInfo extra and calls
         * DownloadUtils.installApp.
         */
        private PendingIntent getInstallPendingIntent() {
            Intent intent = new Intent(context, DownloadService.class);
            intent.setAction(DownloadService.ACTION_INSTALL_APP);
            intent.putExtra(DownloadService.EXTRA_APP_INFO, appInfo);
            return PendingIntent.getService(context, notifiId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        /**
         * Retry path for onFailed: the same command is sent again, which creates a new callback
         * and calls DownloadManager.download with the same URL tag.
         */
        private void download() {
            try {
                Intent intent = new Intent(context, DownloadService.class);
                intent.setAction(action);
                intent.putExtra(DownloadService.EXTRA_APP_INFO, appInfo);
                DownloadService.realStartService(context,intent);
            } catch (Exception e) {
                e.printStackTrace();
                KLog.error(TAG, "download start service error");
            }
        }

        /**
         * If the shared manager reports zero downloading tasks, the foreground notification is
         * removed and mHasStart is cleared, so the next command promotes the service again. While
         * another task is still running, nothing changes.
         */
        private void stopForegroundIfNeed() {
            KLog.info(TAG, "stopForegroundIfNeed getDownloadingTaskNumber:" + downloadManager.getDownloadingTaskNumber());
            if(downloadManager.getDownloadingTaskNumber()==0) {
                downloadService.stopForeground(true);
                downloadService.mHasStart = false;
            }
        }

        /**
         * The broadcast carries the mutable appInfo object; DownloadInfoReceiver reads its status
         * to decide whether to drop the listener for the URL.
         */
        private void sendBroadCast(AppDownloadInfo appInfo) {
            Intent intent = new Intent();
            intent.setAction(DownloadService.ACTION_DOWNLOAD_BROAD_CAST);
            intent.putExtra(DownloadService.EXTRA_APP_INFO, appInfo);
            localBroadcastManager.sendBroadcast(intent);
        }

        /**
         * Fields left unset default to null or false and go straight to the constructor; appInfo
         * must be set whenever notification is true.
         */
        public static class Builder {
            private Context context;
            private AppDownloadInfo appInfo;
            private String action;
            private CallBack listener;
            private boolean notification;
            private boolean install;
            private DownloadService downloadService;

            public Builder setContext(Context context) {
                this.context = context;
                return this;
            }

            public Builder setAppInfo(AppDownloadInfo appInfo) {
                this.appInfo = appInfo;
                return this;
            }

            public Builder setAction(String action) {
                this.action = action;
                return this;
            }

            public Builder setNotification(boolean notification) {
                this.notification = notification;
                return this;
            }

            public Builder setInstall(boolean install) {
                this.install = install;
                return this;
            }

            public Builder setDownloadService(DownloadService downloadService) {
                this.downloadService = downloadService;
                return this;
            }

            public Builder setListener(CallBack listener) {
                this.listener = listener;
                return this;
            }

            public DownloadCallBack build() {
                return new DownloadCallBack(context,appInfo,action,listener,notification,install,downloadService);
            }
        }

    }

    /**
     * Every method is an empty default, so callers override only the events they need. Instances
     * are what intentDownloadApk stores in the listener map, and each callback forwards its events
     * to them.
     */
    public static abstract class DownloadServiceListener implements CallBack {

        @Override
        public void onStarted() {
        }

        @Override
        public void onConnecting() {
        }

        @Override
        public void onConnected(long total, boolean isRangeSupport) {

        }

        @Override
        public void onProgress(long finished, long total, float progress) {
        }

        @Override
        public void onDownloadPaused() {
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onDownloadCanceled() {
        }

        @Override
        public void onFailed(DownloadException e) {
        }

    }

    /**
     * Static, so entries survive service destruction within the process. Entries are keyed by URL,
     * written by the static starters, and read when the service builds a callback. Only the
     * completion broadcast removes an entry.
     */
    private static HashMap<String,CallBack> mListeners = new HashMap<>();

    /**
     * Cleans up the listener map; it is registered only for the local download broadcast.
     */
    private class DownloadInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppDownloadInfo appInfo = (AppDownloadInfo) intent.getSerializableExtra(DownloadService.EXTRA_APP_INFO);
            if (appInfo != null) {
                // STATUS_COMPLETE is the status onCompleted broadcasts; paused, failed and canceled
                // statuses leave the listener in place.
                if (appInfo.getStatus() == AppDownloadInfo.STATUS_COMPLETE) {
                    // If the URL has no entry, as when a resumed task had no listener stored,
                    // nothing is removed.
                    if(mListeners.containsKey(appInfo.getUrl())) {
                        mListeners.remove(appInfo.getUrl());
                    }
                }
            }
        }
    }

    /**
     * Acts only on NETWORK_STATE_CHANGED_ACTION, whose value is the registered
     * "android.net.wifi.STATE_CHANGE" string; the other registered Wi-Fi action falls through the
     * check. CONNECTING, UNKNOWN, DISCONNECTING and SUSPENDED pause every task. CONNECTED and
     * DISCONNECTED do nothing, and no task is resumed here.
     */
    private class WifiChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            KLog.info(TAG, "==DownloadService wifi change onReceive==");
            String action = intent.getAction();
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (parcelableExtra instanceof NetworkInfo) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    switch (state) {
                        case CONNECTING:
                        case UNKNOWN:
                        case DISCONNECTING:
                        case SUSPENDED:
                            KLog.info(TAG, "==wifi change onReceive pause all==");
                            DownloadService.this.pauseAll();
                            break;
                        case CONNECTED:
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Registered with LocalBroadcastManager, so it hears only broadcasts sent in this process,
     * such as those from DownloadCallBack.
     */
    protected void registeDownloadInfoReceiver(BroadcastReceiver downloadInfoReceiver) {
        IntentFilter timeWay = new IntentFilter();
        timeWay.addAction(DownloadService.ACTION_DOWNLOAD_BROAD_CAST);
        LocalBroadcastManager.getInstance(BaseApp.gContext).registerReceiver(downloadInfoReceiver,timeWay);
    }

    protected void unregisteDownloadInfoReceiver(BroadcastReceiver downloadInfoReceiver) {
        LocalBroadcastManager.getInstance(BaseApp.gContext).unregisterReceiver(downloadInfoReceiver);
    }

    /**
     * Registered on the context in BaseApp.gContext; unregistering in onDestroy must use that same
     * context, which the paired method does.
     */
    protected void registeWifiChangeReceiver(BroadcastReceiver wifiChangeReceiver) {
        IntentFilter timeWay = new IntentFilter();
        timeWay.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        timeWay.addAction("android.net.wifi.STATE_CHANGE");
        BaseApp.gContext.registerReceiver(wifiChangeReceiver,timeWay);
    }

    protected void unregisteWifiChangeReceiver(BroadcastReceiver wifiChangeReceiver) {
        BaseApp.gContext.unregisterReceiver(wifiChangeReceiver);
    }

}
