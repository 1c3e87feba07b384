/*
 * Runs a device server in a background service and relays each remote action to a client service
 * as a message, keyed by a fresh request id. Actions that need a response block the receiving
 * thread for up to 3 seconds on a latch kept in mWaitingActionMap. The latch is released when a
 * METHOD_ACTION_RESPONSE with the same id arrives through the Messenger on the shared worker
 * looper. Client messages also carry transport-state changes, device actions and offline requests.
 * Going offline (by broadcast, client message or onDestroy) stops the server at most once, and
 * from Android 8.0 the service runs in the foreground while holding a partial wake lock.
 */
package com.dallevex.cast.device;

import static com.dallevex.cast.device.IDeviceConstant.ARG_ACTION_KEYS;
import static com.dallevex.cast.device.IDeviceConstant.ARG_ACTION_NAME;
import static com.dallevex.cast.device.IDeviceConstant.ARG_ACTION_VALUES;
import static com.dallevex.cast.device.IDeviceConstant.ARG_DEVICE_ACTION_DATA;
import static com.dallevex.cast.device.IDeviceConstant.ARG_DEVICE_ACTION_TYPE;
import static com.dallevex.cast.device.IDeviceConstant.ARG_SERVICE_TYPE;
import static com.dallevex.cast.device.IDeviceConstant.ARG_TRANSPORT_STATE;
import static com.dallevex.cast.device.IDeviceConstant.METHOD_ACTION_DEVICE;
import static com.dallevex.cast.device.IDeviceConstant.METHOD_ACTION_OFFLINE;
import static com.dallevex.cast.device.IDeviceConstant.METHOD_ACTION_REQUEST;
import static com.dallevex.cast.device.IDeviceConstant.METHOD_ACTION_RESPONSE;
import static com.dallevex.cast.device.IDeviceConstant.METHOD_TRANSPORT_STATE_CHANGE;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.util.Pair;

import com.duowan.ark.util.KLog;
import com.dallevex.cast.TransportState;
import com.dallevex.cast.action.Action;
import com.dallevex.cast.action.SetAVTransportURIAction;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DeviceServerService extends Service {
    private static final String TAG = "DeviceServerService";

    private DeviceServer mDeviceServer;
    private MessageSender mMessageSender;

    /**
     * Static counter shared by every instance; incrementAndGet gives 1 first, so ids stay positive
     * and pass the requestId < 0 filter in mWorkHandler.
     */
    private static AtomicInteger mRequestIdBuilder = new AtomicInteger(0);
    private static Looper sWorkLooper;
    /**
     * Synchronized because the listener's thread puts and removes entries while the worker looper
     * removes them on a response.
     */
    private Map<Integer, ActionHolder> mWaitingActionMap = Collections.synchronizedMap(new HashMap<>());
    private Messenger mMessenger;
    private long onCreateTime = 0;
    private boolean mHasStart = false;

    static {
        // Started once when the class loads, so all instances share one worker thread and looper.
        HandlerThread thread = new HandlerThread("DeviceServerServiceWorker");
        thread.start();
        sWorkLooper = thread.getLooper();
    }

    private PowerManager.WakeLock mWakeLock;

    /**
     * Wrapped by mMessenger, so client messages land here; a negative what or arg1 is dropped, and
     * exceptions are caught so one bad message cannot end the shared worker thread.
     */
    private Handler mWorkHandler = new Handler(sWorkLooper) {
        public void handleMessage(Message msg) {
            int what = msg.what;
            int requestId = msg.arg1;
            if (what < 0 || requestId < 0) {
                return;
            }
            try {
                receiveMessage(requestId, what, msg.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private static final String OFFLINE_ACTION = "dlna_offline_action";

    private static final int NOTIFICATION_ID = 17;

    private void acquireWakeLock() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Acquired without a timeout; it is held until releaseWakeLock runs in onDestroy.
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DeviceServerService");
        mWakeLock.acquire();
    }

    private void releaseWakeLock() {
        try {
            printLog("===releaseWakeLock==");
            // The field is nulled after release, so a second call does nothing; any error from
            // release is only logged.
            if (mWakeLock != null) {
                mWakeLock.release();
                mWakeLock = null;
            }
        } catch (Throwable e) {
            printLog("===releaseWakeLock error==");
        }
    }

    /**
     * 消息接收者
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the offline action is handled; passing true also stops the client service and
            // this one.
            if (OFFLINE_ACTION.equals(intent.getAction())) {
                KLog.info(TAG, "Receive offline");
                offlineAction(true);
            }
        }
    };

    /**
     * 远程指令监听
     */
    private ActionReceiveListener mReceiveListener = new ActionReceiveListener() {
        @Override
        public void onActionReceive(Action action) {
            MessageSender msgSender = mMessageSender;
            // When the client service is reported dead, only SetAVTransportURIAction goes on
            // (after its time is saved); every other action is dropped without a response.
            if (msgSender != null && mMessageSender.serviceDied()) {
                if (action instanceof SetAVTransportURIAction) {
                    PreferenceUtil.setPlayActionTimeMillis(getApplication());
                } else {
                    KLog.error(TAG, "DeviceClientService is Died, ignore this action:%s", action.getActionName());
                    return;
                }
                KLog.error(TAG, "DeviceClientService is Died, save the timeMillis");
            }
            List<Pair<String, String>> argArray = action.getInArguments();
            Bundle bundle = new Bundle();
            bundle.putString(ARG_ACTION_NAME, action.getActionName());
            bundle.putString(ARG_SERVICE_TYPE, action.getServiceType());

            // Keys and values are parallel by index, e.g. pairs (A,1),(B,2) give keys [A,B] and
            // values [1,2]; both arrays are left out when there are no in-arguments.
            if (argArray != null && argArray.size() > 0) {
                int i = 0;
                String[] keys = new String[argArray.size()];
                String[] values = new String[argArray.size()];
                for (Pair<String, String> pair : argArray) {
                    keys[i] = pair.first;
                    values[i] = pair.second;
                    i++;
                }
                bundle.putStringArray(ARG_ACTION_KEYS, keys);
                bundle.putStringArray(ARG_ACTION_VALUES, values);
            }
            // The holder is stored before sendMessage, so a fast response cannot arrive before its
            // entry exists and be ignored.
            int requestId = mRequestIdBuilder.incrementAndGet();
            CountDownLatch finishSignal = null;
            if (action.isNeedResponse()) {
                finishSignal = new CountDownLatch(1);
                ActionHolder actionHolder = new ActionHolder();
                actionHolder.action = action;
                actionHolder.latch = finishSignal;
                mWaitingActionMap.put(requestId, actionHolder);
            }

            sendMessage(requestId, METHOD_ACTION_REQUEST, bundle);

            // Blocks the caller for at most 3 seconds; on timeout the out-arguments stay unfilled,
            // and removing the entry makes a late response find nothing.
            if (finishSignal != null) {
                try {
                    finishSignal.await(3, TimeUnit.SECONDS);
                } catch (Exception e) {
                    e.printStackTrace();
                    KLog.error(TAG, "await error, ", e);
                }
                mWaitingActionMap.remove(requestId);
            }
        }
    };


    public DeviceServerService() {
    }

    @Override
    public void onCreate() {
        printLog("===onCreate==");
        // Called before super.onCreate so foreground start happens as early as possible;
        // onStartCommand repeats it, and mHasStart limits it to one success.
        checkSdkVersion();
        onCreateTime = System.currentTimeMillis();
        super.onCreate();
        if (mMessenger == null) {
            mMessenger = new Messenger(mWorkHandler);
        }
        if (mMessageSender == null) {
            mMessageSender = new MessageSender(getApplication(), DeviceClientService.class);
        }
        if (mDeviceServer == null) {
            // getInstance returns a shared server, which is started and then given the listener
            // that forwards its actions.
            DeviceServer deviceServer = DeviceServer.getInstance(getApplication());
            deviceServer.start();
            deviceServer.setActionReceiveListener(mReceiveListener);
            mDeviceServer = deviceServer;
        }
        acquireWakeLock();
        registerBroadcast();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Logs milliseconds elapsed since onCreate.
        printLog("===onStartCommand:" + (System.currentTimeMillis() - onCreateTime));
        checkSdkVersion();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 小于8.0的手机就没必要做这个检测了.
     */
    private void checkSdkVersion() {
        printLog("checkSdkVersion:" + mHasStart);
        // Below Android 8.0, or after a caught exception, mHasStart stays false, so each later
        // call checks again.
        if (mHasStart) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //8.0以上才加这么个Notification
                printLog("===checkSdkVersion, new version===");
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                String channelId = "nftvDlnaChannel";
                String channelName = "dlna";
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                manager.createNotificationChannel(channel);
                // 在创建的NotificationChannel上发送通知
                Notification notification = new Notification.Builder(getApplicationContext(), channelId)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .build();
                // The notification only sets a small icon, on a high-importance channel that is
                // created on every attempt.
                startForeground(NOTIFICATION_ID, notification);
                mHasStart = true;
            }
        } catch (Exception e) {
            printLog("===DeviceServerService startForeground error===");
        }
    }

    /**
     * 接收到客户端消息
     */
    private void receiveMessage(int requestId, int what, Bundle bundle) {
        if (bundle == null) {
            return;
        }

        switch (what) {
            // Forwarded only if the bundle holds a TransportState and the server has not gone
            // offline.
            case METHOD_TRANSPORT_STATE_CHANGE: {
                // 传输状态变更通知
                Serializable value = bundle.getSerializable(ARG_TRANSPORT_STATE);
                if (value instanceof TransportState) {
                    DeviceServer deviceServer = mDeviceServer;
                    if (deviceServer != null) {
                        deviceServer.notifyTransportStateChange((TransportState) value);
                    }
                }
            }
            break;
            case METHOD_ACTION_RESPONSE: {
                // Action回包
                ActionHolder actionHolder = mWaitingActionMap.remove(requestId);
                if (actionHolder != null) {
                    // 装载回参
                    String[] keys = bundle.getStringArray(ARG_ACTION_KEYS);
                    String[] values = bundle.getStringArray(ARG_ACTION_VALUES);
                    // Out-arguments are added only when both arrays exist with equal length, but
                    // the latch below is released either way, so the waiting thread always
                    // resumes.
                    if (keys != null && values != null && keys.length == values.length) {
                        for (int i = 0; i < keys.length; i++) {
                            actionHolder.action.addOutArgument(keys[i], values[i]);
                        }
                    }
                    actionHolder.latch.countDown();
                }
            }
            break;
            case METHOD_ACTION_OFFLINE: {
                KLog.info(TAG, "receiveMessage offlineAction");
                offlineAction(true);
            }
            break;
            case METHOD_ACTION_DEVICE : {
                // A missing type reads as 0 and missing data as null.
                int actionType = bundle.getInt(ARG_DEVICE_ACTION_TYPE);
                String actionData = bundle.getString(ARG_DEVICE_ACTION_DATA);
                DeviceServer deviceServer = mDeviceServer;
                if (deviceServer != null) {
                    deviceServer.notifyDeviceAction(actionType, actionData);
                }
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        // Passes false because the service is already being destroyed; the client service is not
        // stopped from here.
        offlineAction(false);
        releaseWakeLock();
        mHasStart = false;
        super.onDestroy();
    }

    private void registerBroadcast() {
        try {
            KLog.info(TAG, "registerBroadcast");
            IntentFilter intentFilter = new IntentFilter(OFFLINE_ACTION);
            // From Android 13 the receiver is registered as not exported, so only broadcasts from
            // this app reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getApplicationContext().registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getApplicationContext().registerReceiver(mReceiver, intentFilter);
            }
        } catch (Throwable e) {
            KLog.error(TAG, "registerBroadcast", e);
        }
    }

    private void unRegisterBroadcast() {
        try {
            KLog.info(TAG, "unRegisterBroadcast");
            getApplicationContext().unregisterReceiver(mReceiver);
        } catch (Throwable e) {
            KLog.error(TAG, "unRegisterBroadcast", e);
        }
    }

    private void offlineAction(boolean stopSelf) {
        try {
            KLog.info(TAG, "offlineAction:%s", stopSelf);
            DeviceServer deviceServer = mDeviceServer;
            if (deviceServer != null) {
                // Clearing the field first makes any later call a no-op, so stop and unregister
                // happen at most once; with no server, the receiver is left as it is.
                mDeviceServer = null;
                deviceServer.setActionReceiveListener(null);
                deviceServer.stop();
                unRegisterBroadcast();
                // stopSelf runs only when a MessageSender exists, right after that sender stops
                // the client service.
                if (stopSelf) {
                    MessageSender messageSender = mMessageSender;
                    if (messageSender != null) {
                        messageSender.stopService();
                        stopSelf();
                    }
                }
            }
        } catch (Throwable e) {
            KLog.error(TAG, "offlineAction", e);
        }
    }

    /**
     * Lets other code end the service without binding: the broadcast reaches mReceiver of a
     * running instance, which calls offlineAction(true).
     */
    public static void offline(Application application) {
        try {
            KLog.info(TAG, "offline, send LocalBroadcast");
            Intent intent = new Intent(OFFLINE_ACTION);
            application.getApplicationContext().sendBroadcast(intent);
        } catch (Throwable e) {
            KLog.error(TAG, "offline error", e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns the messenger made in onCreate, so clients' messages go to mWorkHandler.
        return mMessenger.getBinder();
    }

    /**
     * 发送消息
     */
    private void sendMessage(int requestId, int messageType, Bundle bundle) {
        // The message type goes in what and the request id in arg1, matching what mWorkHandler
        // reads on the other side; with no sender the message is dropped.
        Message msg = mWorkHandler.obtainMessage(messageType);
        msg.arg1 = requestId;
        if (bundle != null) {
            msg.setData(bundle);
        }
        MessageSender ms = mMessageSender;
        if (ms != null) {
            ms.send(msg);
        }
    }

    /**
     * Pairs an action awaiting out-arguments with the latch its caller waits on.
     */
    private static class ActionHolder {
        public Action action;
        public CountDownLatch latch;
    }

    private void printLog(String content) {
        KLog.info(TAG, content);
    }
}
