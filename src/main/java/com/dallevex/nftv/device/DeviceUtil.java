/*
 * Public entry point for device rating and device type. initDevice starts two background jobs. The
 * first runs DeviceLevelCalculator and, when the feature switch read at that moment is on, posts
 * the result (or null on failure) to the main thread, where dataCallback answers and clears the
 * callbacks queued by getDeviceLevel. The second runs the Aion and TCL type checks. setNotVehicle
 * should be called before initDevice, because the Aion check reads that flag.
 */
package com.dallevex.nftv.device;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.hyex.collections.ListEx;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类返回用户设备等级评分相关信息
 */
public class DeviceUtil {
    public static final String TAG = "DeviceUtil";

    public interface DeviceLevelCallback {
        void onResult(DeviceLevelEntity deviceLevel);
    }
    /**
     * In-memory copy of the persisted switch, refreshed only by initDevice;
     * useDeviceLevelFeature(boolean) changes the stored value, not this one.
     */
    private static boolean sUseDeviceLevelFeature = true;
    /**
     * Callbacks waiting for the first result, guarded by the class lock and emptied after each
     * dataCallback.
     */
    private static List<DeviceLevelCallback> sCallbackList = new ArrayList<>(2);

    /**
     * 初始化设备
     */
    public static void initDevice(final Application application) {
        // 初始化开关
        sUseDeviceLevelFeature = DeviceLevelCalculator.useDeviceLevelFeature();
        // 异步线程进行评分
        KHandlerThread.runAsync(() -> {
            try {
                DeviceLevelEntity deviceLevel = DeviceLevelCalculator.calculateDeviceLevel(application);
                KLog.info(TAG, "initDevice finish");

                if (sUseDeviceLevelFeature) {
                    KHandlerThread.runOnMainThread(() -> {
                        dataCallback(deviceLevel);
                    });
                }
            } catch (Throwable e) {
                KLog.error(TAG, "initDevice error:%s", e);
                if (sUseDeviceLevelFeature) {
                    KHandlerThread.runOnMainThread(() -> {
                        dataCallback(null);
                    });
                }
            }
        });

        KHandlerThread.runAsync(() -> {
            AionDeviceChecker.init(application.getApplicationContext());
            TCLDeviceChecker.queryDeviceType(false);
        });

        KLog.info(TAG, "initDevice:%s", sUseDeviceLevelFeature);
    }

    public static String getDeviceType() {
        StringBuilder sb = new StringBuilder();

        // Non-vehicle devices report the TCL type and vehicles the Aion type; the result is empty
        // while the chosen checker has none, for instance before its background check finishes.
        if (isNotVehicle()) {
            String type = TCLDeviceChecker.getDeviceType();
            if (!TextUtils.isEmpty(type)) {
                sb.append(type);
            }
        } else {
            String aionType = AionDeviceChecker.getDeviceType();
            if (!TextUtils.isEmpty(aionType)) {
                sb.append(aionType);
            }
        }

        return sb.toString();
    }

    public static void setDeviceConfig(String json) {
        DeviceLevelCalculator.setDeviceWeightConfig(json);
    }

    public static void useDeviceLevelFeature(boolean use) {
        DeviceLevelCalculator.useDeviceLevelFeature(use);
    }

    public static boolean useDeviceLevelFeature() {
        return sUseDeviceLevelFeature;
    }

    /**
     * Runs on the main thread; each queued callback is answered once and then removed.
     */
    private static synchronized void dataCallback(DeviceLevelEntity deviceLevel) {
        for (DeviceLevelCallback callback : sCallbackList) {
            callback.onResult(deviceLevel);
        }
        ListEx.clear(sCallbackList);
    }

    /**
     * Answers at once with null when the feature is off, or with the level if one exists;
     * otherwise the callback waits for dataCallback. A callback may therefore run synchronously on
     * the caller's thread or later on the main thread.
     */
    public static synchronized void getDeviceLevel(DeviceLevelCallback callback) {
        if (useDeviceLevelFeature()) {
            DeviceLevelEntity deviceLevel = DeviceLevelCalculator.getDeviceLevel();

            if (deviceLevel != null) {
                KLog.info(TAG, "getDeviceLevel, no need to wait");
                callback.onResult(deviceLevel);
            } else {
                KLog.info(TAG, "getDeviceLevel, wait for result:%s", sUseDeviceLevelFeature);

                if (sUseDeviceLevelFeature) {
                    ListEx.add(sCallbackList, callback);
                } else {
                    callback.onResult(null);
                }
            }
        } else {
            KLog.info(TAG, "getDeviceLevel, disable feature, callback null now");
            callback.onResult(null);
        }
    }

    /**
     * Does not wait, so it returns null before the background calculation has set the level.
     */
    public static synchronized DeviceLevelEntity getDeviceLevelDirectly() {
        if (useDeviceLevelFeature()) {
            return DeviceLevelCalculator.getDeviceLevel();
        }

        return null;
    }

    public static synchronized DeviceLevelEntity getDeviceLevelIgnoreFeatureEnable() {
        return DeviceLevelCalculator.getDeviceLevel();
    }

    public static String getItemValuesText() {
        return DeviceLevelCalculator.getItemValuesText();
    }

    public static String getItemWeightsText() {
        return DeviceLevelCalculator.getItemWeightsText();
    }

    /**
     * 是否是基于rtd299x平台的设备
     * @return  结果
     */
    public static boolean isRtd299xDevice() {
        // Build.MODEL is checked for null first because knownRtd299xDevice dereferences it.
        if(Build.MODEL != null && knownRtd299xDevice()) {
            return true;
        }
        return "rtd299x".equals(Build.BOARD);
    }

    private static boolean knownRtd299xDevice() {
        // Only the first model check ignores case; the other two must match case exactly.
        return Build.MODEL.toLowerCase().contains("rtd299x_tv030") || Build.MODEL.contains("rtd299x_tv013") || Build.MODEL.contains("Konka Android TV 2992");
    }

    /**
     * 是否应该杀进程
     * @return  结果
     */
    public static boolean shouldKillProcess() {
        // API level 20 or lower qualifies regardless of model.
        if(Build.VERSION.SDK_INT <= 20) {
            return true;
        }

        if(Build.MODEL != null) {
            String model = Build.MODEL.toLowerCase();
            return knownRtd299xDevice() || model.contains("bravia") || "ChangHong Android TV".equals(Build.MODEL);
        }

        return false;
    }

    /**
     * Defaults to false, so a device counts as a vehicle until setNotVehicle(true) is called.
     */
    private static boolean sNotVehicle;

    public static boolean isNotVehicle() {
        return sNotVehicle;
    }

    public static void setNotVehicle(boolean notVehicle) {
        sNotVehicle = notVehicle;
    }

    /**
     * Exposes the Config key so other code can write the weight config directly; the next method
     * does the same for the feature switch.
     */
    public static String getDeviceConfigKey() {
        return DeviceLevelCalculator.KEY_DEVICE_INFO_CONFIG;
    }

    public static String getDeviceDeviceLevelFeatureKey() {
        return DeviceLevelCalculator.KEY_USE_DEVICE_LEVEL_FEATURE;
    }
}
