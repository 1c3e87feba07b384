package com.dallevex.adbusiness.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.dallevex.adbusiness.toolbox.AdConstant;
import com.dallevex.adbusiness.toolbox.HyAdManagerInner;
import com.dallevex.adbusiness.toolbox.IAdDelegate;

import java.io.File;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

/**
 * Device, screen and network facts that the ad requests and reports carry. Every lookup that
 * fails gives an empty value (0, "" or null) rather than an error.
 */
public class AdDeviceUtil {

    /** Network types: none, Wi-Fi, mobile, wired. */
    private static final int NET_NONE = 0;
    private static final int NET_WIFI = 1;
    private static final int NET_MOBILE = 4;
    private static final int NET_ETHERNET = 5;

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su"};

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork(HyAdManagerInner.getsApplication());
        return info != null && info.isConnected();
    }

    public static boolean isPortrait() {
        Application app = HyAdManagerInner.getsApplication();
        return app != null && app.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** The user agent of the host's web view, or the system's HTTP agent. */
    public static String getUA() {
        IAdDelegate delegate = HyAdManagerInner.getHyAdDelegate();
        String ua = delegate == null ? null : delegate.getWebviewUA();
        return ua == null || ua.isEmpty() ? System.getProperty("http.agent", "") : ua;
    }

    public static Map<String, String> getEnv() {
        IAdDelegate delegate = HyAdManagerInner.getHyAdDelegate();
        return delegate == null ? null : delegate.getEnv();
    }

    public static String getLocalIp() {
        return localAddress(false);
    }

    public static String getLocalIpV6() {
        return localAddress(true);
    }

    private static String localAddress(boolean v6) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address.isLoopbackAddress() || address.isLinkLocalAddress()) {
                        continue;
                    }
                    if (v6 ? address instanceof Inet6Address : address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NET_WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NET_ETHERNET;
            default:
                return NET_MOBILE;
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    /** The SIM operator code (MCC and MNC, e.g. "46000"). */
    public static String getSimOpStr(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm == null ? null : tm.getSimOperator();
            return op == null ? "" : op;
        } catch (Exception e) {
            return "";
        }
    }

    /** The operator as AdConstant.SIM_CDMA, SIM_GSM or SIM_UNICOM; 0 when unknown. */
    public static int getSimOpInt(Context context) {
        switch (getSimOpStr(context)) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
                return AdConstant.SIM_GSM;
            case "46001":
            case "46006":
            case "46009":
                return AdConstant.SIM_UNICOM;
            case "46003":
            case "46005":
            case "46011":
                return AdConstant.SIM_CDMA;
            default:
                return 0;
        }
    }

    @SuppressLint("WifiManagerLeak")
    public static String getSSID(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String ssid = info == null ? null : info.getSSID();
            return ssid == null ? "" : ssid.replace("\"", "");
        } catch (Exception e) {
            return "";
        }
    }

    /** The hardware address of the Wi-Fi or wired interface. */
    public static String getMacAddress(Context context) {
        try {
            for (String name : new String[]{"wlan0", "eth0"}) {
                NetworkInterface nif = NetworkInterface.getByName(name);
                byte[] mac = nif == null ? null : nif.getHardwareAddress();
                if (mac != null && mac.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b & 0xff));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = metrics(context);
        return dm == null ? 0 : dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = metrics(context);
        return dm == null ? 0 : dm.heightPixels;
    }

    public static int getDPI(Context context) {
        DisplayMetrics dm = metrics(context);
        return dm == null ? 0 : dm.densityDpi;
    }

    public static String getDisplayDensity(Context context) {
        DisplayMetrics dm = metrics(context);
        return dm == null ? "" : String.valueOf(dm.density);
    }

    private static DisplayMetrics metrics(Context context) {
        return context == null ? null : context.getResources().getDisplayMetrics();
    }

    public static String getDeviceLanguage(Context context) {
        Locale locale = context == null ? Locale.getDefault() : context.getResources().getConfiguration().locale;
        return locale == null ? "" : locale.getLanguage();
    }

    public static String getOsversion() {
        return Build.VERSION.RELEASE;
    }

    public static int getOsApi() {
        return Build.VERSION.SDK_INT;
    }

    /** 1 when an su binary is found, else 0. */
    public static int isRoot() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return 1;
            }
        }
        return 0;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceManufaturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    @SuppressWarnings("deprecation")
    public static String getBuildSerial() {
        return Build.SERIAL;
    }

    public static String getRom() {
        return Build.DISPLAY;
    }

    public static String getCpuAbi() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }
}
