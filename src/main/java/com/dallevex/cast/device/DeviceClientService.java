/*
 * Runs a bound Android service that relays messages between a DeviceClient and
 * DeviceServerService. Incoming Messenger messages are handled on one shared background
 * HandlerThread. Type 2 rebuilds an Action from its bundle and hands it to DeviceClient; when the
 * action needs one, a type 3 reply goes back under the same request id. In the other direction,
 * DeviceClient's transport state changes (type 1), going offline (type 4) and device actions (type
 * 5) go out through MessageSender with fresh request ids. On Android O and later the service also
 * moves itself to the foreground with a notification.
 */
package com.dallevex.cast.device;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Pair;

import com.duowan.ark.util.KLog;
import com.dallevex.cast.OnTransportStateChangeListener;
import com.dallevex.cast.TransportState;
import com.dallevex.cast.action.Action;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DeviceClientService extends Service {

    private static final String TAG = "DeviceClientService";

    /**
     * Static, so ids keep increasing across service instances; incrementAndGet makes the first id
     * 1 and keeps ids unique across threads.
     */
    private static AtomicInteger mRequestIdBuilder = new AtomicInteger(0);

    /**
     * Set once startForeground succeeds, so the channel and notification are created only once per
     * instance; cleared in onDestroy.
     */
    private boolean mHasStart = false;

    private DeviceClient mDeviceClient;

    private MessageSender mMessageSender;
    private Messenger mMessenger;

    /**
     * Assigned in the static block, which runs at class initialisation before any instance field
     * initialiser below reads it.
     */
    private static Looper sWorkLooper;
    /**
     * Message what carries the message type and arg1 the request id; a negative value in either is
     * ignored. Exceptions from handling are printed rather than thrown out of handleMessage.
     */
    private Handler mWorkHandler = new Handler(sWorkLooper) {
        @Override
        public void handleMessage(Message msg) {
            int message = msg.what;
            int requestId = msg.arg1;

            if(message < 0 || requestId < 0) {
                return;
            }

            try {
                receiveMessage(requestId, message, msg.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    static {
        // One worker thread for the whole process, shared by every instance of this service and
        // never quit in this code.
        HandlerThread handlerThread = new HandlerThread("DeviceClientServiceWorker");
        handlerThread.start();
        sWorkLooper = handlerThread.getLooper();
    }

    @Override
    public void onCreate() {
        // Called here before super.onCreate and again in onStartCommand; once foreground is
        // reached, the mHasStart flag makes later calls return at once.
        checkSdkVersion();
        super.onCreate();

        if(mMessenger == null) {
            mMessenger = new Messenger(mWorkHandler);
        }

        if(mMessageSender == null) {
            mMessageSender = new MessageSender(getApplication(), DeviceServerService.class);
        }

        // DeviceClient is obtained through getInstance; registering both listeners here routes its
        // callbacks into this service's outgoing messages.
        if (mDeviceClient == null) {
            mDeviceClient = DeviceClient.getInstance(getApplication());
            mDeviceClient.setTransportStateChangeListener(mTransportStateChangeListener);
            mDeviceClient.setDeviceActionListener(mDeviceActionListener);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        checkSdkVersion();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are cleared so the shared DeviceClient stops calling into this destroyed
        // service, and mDeviceClient is nulled so receiveMessage skips the callback afterwards.
        mHasStart = false;
        if (mDeviceClient != null) {
            mDeviceClient.setTransportStateChangeListener(null);
            mDeviceClient.setDeviceActionListener(null);
            mDeviceClient = null;
        }
    }

    /**
     * Bound clients reach the service only through this Messenger, whose messages are handled by
     * mWorkHandler on the background thread.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Return the interface
        return mMessenger.getBinder();
    }

    /**
     * Below Android O nothing happens and mHasStart stays false, so each call only logs. A failure
     * while building the channel or notification is logged and leaves mHasStart false, so the next
     * call tries again.
     */
    private void checkSdkVersion() {
        KLog.info(TAG, "checkSdkVersion:" + mHasStart);
        if (mHasStart) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                KLog.info(TAG, "checkSdkVersion, new version");

                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                NotificationChannel channel = null;
                channel = new NotificationChannel("nftvDlnaClientChannel", "dlnaClient", NotificationManager.IMPORTANCE_HIGH);
                manager.createNotificationChannel(channel);

                Notification notification;
                notification = new Notification.Builder(getApplicationContext(), channel.getId())
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .build();
                startForeground(22, notification);
                mHasStart = true;
            }
        } catch (Exception e) {
            KLog.error(TAG, "checkSdkVersion error");
        }
    }

    private void receiveMessage(int requestId, int messageType, Bundle data) {
        if (data == null) {
            return;
        }

        // Only type 2 is acted on; a bundle with any other type is ignored.
        if (messageType == 2) {
            String serviceType = data.getString("argServiceType");
            String actionName = data.getString("argActionName");

            if (!TextUtils.isEmpty(serviceType) && !TextUtils.isEmpty(actionName)) {
                Action action = Action.createAction(serviceType, actionName);

                String[] argKeys = data.getStringArray("argActionKeys");
                String[] argValues = data.getStringArray("argActionValues");

                // Arguments are copied only when both arrays exist and have equal length, pairing
                // keys and values by index; otherwise the action is delivered with no
                // in-arguments.
                if (argKeys != null && argValues != null && argKeys.length == argValues.length) {
                    for (int i = 0; i < argKeys.length; i++) {
                        action.addInArgument(argKeys[i], argValues[i]);
                    }
                }

                if (mDeviceClient != null) {
                    // Delivered synchronously on the worker thread, so out-arguments added during
                    // this call are included in the response built below.
                    mDeviceClient.callbackActionReceive(action);
                }
                // send callback
                if (action.isNeedResponse()) {
                    // The response reuses the incoming requestId so the sender can match the reply
                    // to its request.
                    sendActionResponse(requestId, action);
                }
            }
        }
    }

    private OnTransportStateChangeListener mTransportStateChangeListener = new OnTransportStateChangeListener() {
        @Override
        public void onTransportStateChange(TransportState lastTransportState) {
            int requestId = mRequestIdBuilder.incrementAndGet();
            Bundle data = new Bundle();
            // The state travels as a Serializable extra in the bundle.
            data.putSerializable("argTransportState", lastTransportState);
            sendMessage(requestId, 1, data);
        }
    };

    private IDeviceActionListener mDeviceActionListener = new IDeviceActionListener() {
        @Override
        public void offline() {
            KLog.info(TAG, "offline");
            int requestId = mRequestIdBuilder.incrementAndGet();
            sendMessage(requestId, 4, new Bundle());
        }

        @Override
        public void deviceAction(int action, String arg) {
            KLog.info(TAG, "deviceAction:%s, %s", action, arg);
            int requestId = mRequestIdBuilder.incrementAndGet();
            Bundle data = new Bundle();
            data.putInt("argDeviceActionType", action);
            data.putString("argDeviceActionData", arg);

            sendMessage(requestId, 5, data);
        }
    };

    private void sendActionResponse(int requestId, Action action) {
        List<Pair<String, String>> outArgs = action.getOutArguments();
        Bundle data = new Bundle();
        // Out-arguments are flattened into two index-aligned arrays; for example [(A,1),(B,2)]
        // gives keys [A,B] and values [1,2]. With no out-arguments, an empty bundle is still sent
        // as type 3.
        if (outArgs != null && outArgs.size() > 0) {
            String[] outKeys = new String[outArgs.size()];
            String[] outValues = new String[outArgs.size()];

            int index = 0;
            for (Pair<String, String> arg : outArgs) {
                outKeys[index] = arg.first;
                outValues[index] = arg.second;

                index++;
            }

            data.putStringArray("argActionKeys", outKeys);
            data.putStringArray("argActionValues", outValues);
        }

        sendMessage(requestId, 3, data);
    }

    private void sendMessage(int requestId, int message, Bundle data) {
        // obtainMessage only sets what; arg1 then carries the request id, the same layout this
        // service's own handleMessage reads. If mMessageSender is null the message is dropped.
        Message msg = mWorkHandler.obtainMessage(message);
        msg.arg1 = requestId;
        if (data != null) {
            msg.setData(data);
        }
        if(mMessageSender != null) {
            mMessageSender.send(msg);
        }
    }
}
