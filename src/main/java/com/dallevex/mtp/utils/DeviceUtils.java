package com.dallevex.mtp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public final class DeviceUtils {

    private static final String KEY_DEVICE_ID = "mtp_device_id";

    private DeviceUtils() {
    }

    /** The phone's IMEI where the device has one and lets the app read it, else "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A stable id of this device: Android's ANDROID_ID, or, where there is none, a random id made
     * once and kept in the settings.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && id.length() > 0) {
            return id;
        }
        Config config = Config.getInstance(context);
        id = config.getString(KEY_DEVICE_ID, "");
        if (id.length() == 0) {
            id = UUID.randomUUID().toString().replace("-", "");
            config.setString(KEY_DEVICE_ID, id);
        }
        return id;
    }
}
