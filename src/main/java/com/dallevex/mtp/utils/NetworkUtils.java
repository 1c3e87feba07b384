package com.dallevex.mtp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.dallevex.mtp.api.MTPApi;

/** The device's network state, read through the app's context. */
public final class NetworkUtils {

    private static volatile int sMobileLevel = -1;
    private static PhoneStateListener sSignalListener;
    /** Platform subtype for LTE carrier aggregation, not exposed in the public SDK. */
    private static final int NETWORK_TYPE_LTE_CA = 19;

    private NetworkUtils() {
    }

    private static NetworkInfo activeNetwork() {
        if (MTPApi.CONTEXT == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) MTPApi.CONTEXT.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifiActive() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean is2GOr3GActive() {
        String type = getNetWorkType();
        return "2g".equals(type) || "3g".equals(type);
    }

    /** "none", "wifi", "ethernet", "2g", "3g", "4g" or "unknown". */
    public static String getNetWorkType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            case ConnectivityManager.TYPE_MOBILE:
                return mobileGeneration(info.getSubtype());
            default:
                return "unknown";
        }
    }

    private static String mobileGeneration(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case NETWORK_TYPE_LTE_CA:
            case TelephonyManager.NETWORK_TYPE_NR:
                return "4g";
            default:
                return "3g";
        }
    }

    /** Starts following the mobile signal strength, for {@link #getLevel}. */
    public static synchronized void InitNetworkSignal(Context context) {
        if (sSignalListener != null) {
            return;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return;
        }
        sSignalListener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                sMobileLevel = signalStrength.getLevel();
            }
        };
        try {
            tm.listen(sSignalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        } catch (Exception e) {
            sSignalListener = null;
        }
    }

    /** Signal level 0..4 of the active network (Wi-Fi or mobile), "-1" when not known. */
    public static String getLevel(Context context) {
        if (isWifiActive()) {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            if (info != null) {
                return String.valueOf(WifiManager.calculateSignalLevel(info.getRssi(), 5));
            }
        }
        return String.valueOf(sMobileLevel);
    }
}
