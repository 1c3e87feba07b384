package com.duowan.ark.module;

import com.dallevex.mtp.utils.NetworkUtils;
import com.duowan.ark.ArkProperties;
import com.duowan.ark.def.Properties;
import com.duowan.ark.util.KLog;

/** Keeps {@link ArkProperties#networkAvailable} and {@link Properties#networkType} in step with the device. */
public final class NetworkModule {

    private static final String TAG = "NetworkModule";

    private NetworkModule() {
    }

    public static void init() {
        checkAndSetNetworkState();
    }

    public static void checkAndSetNetworkState() {
        boolean available = NetworkUtils.isNetworkAvailable();
        String type = NetworkUtils.getNetWorkType();
        if (available != Boolean.TRUE.equals(ArkProperties.networkAvailable.get())
                || !type.equals(Properties.networkType.get())) {
            KLog.info(TAG, "network available: %b, type: %s", available, type);
        }
        Properties.networkType.set(type);
        ArkProperties.networkAvailable.set(available);
    }
}
