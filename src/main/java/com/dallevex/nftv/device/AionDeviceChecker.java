/*
 * Reads a vehicle type number from Android system settings and turns it into a label such as
 * "aion_5". init must run after DeviceUtil.setNotVehicle, because it checks that flag at the
 * moment it is called.
 */
package com.dallevex.nftv.device;

import android.content.Context;
import android.provider.Settings;

import com.duowan.ark.util.KLog;

/**
 * 埃安车机检查
 */
class AionDeviceChecker {
    private static volatile int sDeviceType;
    private static final String PLATFORM_UTIL_VEHICLE_TYPE = "com.ts.platformutil.vehicle_type";

    public static void init(Context context) {
        // 这里需要检查是否为车机环境
        if (!DeviceUtil.isNotVehicle()) {
            try {
                sDeviceType = Settings.System.getInt(context.getContentResolver(), PLATFORM_UTIL_VEHICLE_TYPE, 0);
                KLog.info(DeviceUtil.TAG, "AionDeviceChecker init deviceType=%s", sDeviceType);
            } catch (Throwable e) {
                KLog.error(DeviceUtil.TAG, "AionDeviceChecker init error", e);
            }
        }
    }

    public static String getDeviceType() {
        // Zero means init was skipped, failed or found no setting, so no label is reported.
        if (sDeviceType == 0) {
            return "";
        }
        return "aion_" + sDeviceType;
    }
}
