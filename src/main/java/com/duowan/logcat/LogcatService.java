/*
 * Foreground service that hosts log capture. start() launches it in the way the running Android
 * version requires, each start command puts it in the foreground and calls LogcatMgr.getAllLog,
 * and stop() stops it. When the service is destroyed it kills its own process, which ends the
 * capture thread with it.
 */
package com.duowan.logcat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.duowan.ark.util.KLog;

public class LogcatService extends Service {

    static String TAG = "LogcatService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startForeground comes first because a service launched with startForegroundService must
        // enter the foreground shortly after it starts; any failure there is only logged.
        startForeground();
        // Capture starts only when an intent is delivered, and START_NOT_STICKY keeps the system
        // from recreating the service after its process is killed.
        if (intent != null) {
            LogcatMgr.getAllLog();
            KLog.debug(TAG, "intent=" + intent);
        }
        return Service.START_NOT_STICKY;
    }

    private void startForeground() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Before Android O no channel is needed; both branches use the same notification
                // id, 66.
                Notification notification = new Notification(0, null, System.currentTimeMillis());
                notification.flags |= Notification.FLAG_NO_CLEAR;
                startForeground(66, notification);
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String CHANNEL_ONE_ID = "logcatChannel";
                String CHANNEL_ONE_NAME = "logcat";
                NotificationChannel notificationChannel = null;
                // From Android O on, a foreground notification must belong to a channel, so the
                // channel is created before the notification is built.
                notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
                NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(notificationChannel);
                Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ONE_ID)
                        .build();
                startForeground(66, notification);
            }
        } catch (Throwable e) {
            KLog.error(TAG, "startForeground error");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            final int currentPID = android.os.Process.myPid();
            KLog.info(TAG, "this current pid->" + currentPID);
            // Killing its own process ends every thread in it, including the capture thread, so
            // nothing keeps running after the service stops.
            android.os.Process.killProcess(currentPID);
        }catch (Throwable ignored){}
    }

    public static void start(Context context) {
        try {
            // The flag is set to true before the start request and reset to false if starting
            // throws.
            LogcatMgr.setLogcatEnable(true);
            Intent serviceIntent = new Intent(context, LogcatService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                KLog.info(TAG, "realStartService startForegroundService");
                context.startForegroundService(serviceIntent);
            } else {
                KLog.info(TAG, "realStartService startService");
                context.startService(serviceIntent);
            }
        } catch (Throwable t) {
            LogcatMgr.setLogcatEnable(false);
            KLog.error(TAG, "=====LogcatService start error======");
        }
    }

    public static void stop(Context context) {
        try {
            KLog.debug(TAG, "stop LogcatService");
            context.stopService(new Intent(context, LogcatService.class));
        } catch (Throwable e) {
            KLog.error(TAG, "stopLogcatService exception:", e);
        }
    }
}
