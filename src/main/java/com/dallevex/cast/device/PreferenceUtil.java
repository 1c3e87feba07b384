package com.dallevex.cast.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The cast device's settings, shared by the main process (DeviceClient) and the device server's
 * process.
 */
class PreferenceUtil {
    private static final String NAME = "cast_device";
    private static final String KEY_PLAY_ACTION_TIME = "play_action_time";
    private static final String KEY_VERSION_CODE = "version_code";
    private static final String KEY_BRAND_NAME = "brand_name";
    private static final String KEY_DEVICE_LEVEL_INFO = "device_level_info";
    private static final String KEY_UUID = "uuid";

    @SuppressWarnings("deprecation")
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_MULTI_PROCESS);
    }

    /**
     * Saved when a cast arrives while the main process is not there to take it.
     */
    static void setPlayActionTimeMillis(Context context) {
        prefs(context).edit().putLong(KEY_PLAY_ACTION_TIME, System.currentTimeMillis()).commit();
    }

    static long getPlayActionTimeMillis(Context context) {
        return prefs(context).getLong(KEY_PLAY_ACTION_TIME, 0);
    }

    static void saveDeviceConfig(Context context, DeviceConfig config) {
        SharedPreferences.Editor editor = prefs(context).edit()
                .putInt(KEY_VERSION_CODE, config.versionCode)
                .putString(KEY_DEVICE_LEVEL_INFO, config.deviceLevelInfo == null ? "" : config.deviceLevelInfo);
        if (!TextUtils.isEmpty(config.brandName)) {
            editor.putString(KEY_BRAND_NAME, config.brandName);
        }
        editor.commit();
    }

    static DeviceConfig getDeviceConfig(Context context) {
        SharedPreferences prefs = prefs(context);
        DeviceConfig config = new DeviceConfig();
        config.versionCode = prefs.getInt(KEY_VERSION_CODE, 0);
        config.brandName = prefs.getString(KEY_BRAND_NAME, null);
        config.deviceLevelInfo = prefs.getString(KEY_DEVICE_LEVEL_INFO, "");
        return config;
    }

    static String getBrandName(Context context) {
        return prefs(context).getString(KEY_BRAND_NAME, null);
    }

    /**
     * The device's UDN, made once and kept, so that senders know the TV again.
     */
    static String getDeviceUUID(Context context) {
        SharedPreferences prefs = prefs(context);
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = "uuid:" + UUID.randomUUID();
            prefs.edit().putString(KEY_UUID, uuid).commit();
        }
        return uuid;
    }
}
