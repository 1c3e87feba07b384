package com.dallevex.cast.device;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.duowan.ark.util.KLog;
import com.dallevex.cast.OnTransportStateChangeListener;
import com.dallevex.cast.TransportState;
import com.dallevex.cast.action.Action;

/**
 * The main process's side of the cast device. getInstance with a DeviceConfig keeps the config for
 * the device's process and starts the device (DeviceServerService) and its relay
 * (DeviceClientService); the relay hands the received actions to the ActionReceiveListener and
 * sends the state changes and device actions back.
 */
public class DeviceClient {
    private static final String TAG = "DeviceClient";
    private static volatile DeviceClient sInstance;

    private final Application mApplication;
    private volatile ActionReceiveListener mActionReceiveListener;
    private volatile OnTransportStateChangeListener mTransportStateChangeListener;
    private volatile IDeviceActionListener mDeviceActionListener;

    private DeviceClient(Application application) {
        mApplication = application;
    }

    public static DeviceClient getInstance(Application application) {
        if (sInstance == null) {
            synchronized (DeviceClient.class) {
                if (sInstance == null) {
                    sInstance = new DeviceClient(application);
                }
            }
        }
        return sInstance;
    }

    public static DeviceClient getInstance(Application application, DeviceConfig config) {
        DeviceClient client = getInstance(application);
        PreferenceUtil.saveDeviceConfig(application, config);
        client.startServices();
        return client;
    }

    private void startServices() {
        try {
            KLog.info(TAG, "start cast device");
            mApplication.startService(new Intent(mApplication, DeviceClientService.class));
            mApplication.startService(new Intent(mApplication, DeviceServerService.class));
        } catch (Exception e) {
            KLog.error(TAG, "start cast device failed", e);
        }
    }

    /**
     * The time of the last cast that arrived while this process was gone, or 0.
     */
    public static long getPlayActionTimeMillis(Context context) {
        return PreferenceUtil.getPlayActionTimeMillis(context);
    }

    /**
     * The brand name saved by an earlier start, or null.
     */
    public static String getDeviceBandName(Context context) {
        return PreferenceUtil.getBrandName(context);
    }

    public void setActionReceiveListener(ActionReceiveListener listener) {
        mActionReceiveListener = listener;
    }

    void setTransportStateChangeListener(OnTransportStateChangeListener listener) {
        mTransportStateChangeListener = listener;
    }

    void setDeviceActionListener(IDeviceActionListener listener) {
        mDeviceActionListener = listener;
    }

    void callbackActionReceive(Action action) {
        ActionReceiveListener listener = mActionReceiveListener;
        if (listener != null) {
            listener.onActionReceive(action);
        }
    }

    public void notifyTransportStateChange(TransportState state) {
        OnTransportStateChangeListener listener = mTransportStateChangeListener;
        if (listener != null) {
            listener.onTransportStateChange(state);
        }
    }

    /**
     * Tells the senders of a change on this side (1: barrage state, 2: bitrate).
     */
    public void deviceAction(int actionType, String data) {
        IDeviceActionListener listener = mDeviceActionListener;
        if (listener != null) {
            listener.deviceAction(actionType, data);
        }
    }

    /**
     * Takes the device off the network and stops its services.
     */
    public void offline(Context context) {
        IDeviceActionListener listener = mDeviceActionListener;
        if (listener != null) {
            listener.offline();
        } else {
            DeviceServerService.offline((Application) context.getApplicationContext());
        }
    }
}
