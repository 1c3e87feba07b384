/*
 * Reports the device's brand, model and device-level scoring results as a monitor metric, and can
 * append a compact device-level summary to another metric's dimensions. Reporting is on by default
 * and onConfig can switch it off; addDeviceLevelInfo is static and does not check that flag.
 */
package com.dallevex.nftv.report.impl.monitor.collector;

import android.os.Build;

import com.duowan.ark.util.KLog;
import com.duowan.monitor.MonitorSDK;
import com.duowan.monitor.core.OnStatusChangeListener;
import com.duowan.monitor.jce.Dimension;
import com.duowan.monitor.jce.MetricDetail;
import com.dallevex.nftv.device.DeviceLevelEntity;
import com.dallevex.nftv.device.DeviceUtil;
import com.hyex.collections.ListEx;

import java.util.ArrayList;

import org.json.JSONObject;

public class DeviceLevelCollector implements OnStatusChangeListener {

    /**
     * Starts true so that reportDeviceInfo works before any config arrives.
     */
    private boolean mEnabled = true;

    @Override
    public void onStart() {
        // nothing
    }

    @Override
    public void onConfig(JSONObject config) {
        // A null config, or a config without the enabled key, keeps reporting on.
        mEnabled = config != null ? config.optBoolean("enabled", true) : true;
    }

    @Override
    public void onStop() {
        // nothing
    }

    /**
     * 上报智能档位信息
     */
    public void reportDeviceInfo() {
        // When disabled, the call is logged as an error and no metric is built.
        if (!mEnabled) {
            KLog.error("DeviceLevelCollector", "reportDeviceInfo, disable report!");
            return;
        }

        MetricDetail detail = MonitorSDK.createMetricDetail("huya", "device_level_info");
        ArrayList<Dimension> list = new ArrayList<>();
        ListEx.add(list, new Dimension("android_brand", Build.BRAND));
        ListEx.add(list, new Dimension("android_model", Build.MODEL));
        ListEx.add(list, new Dimension("use_feature", DeviceUtil.useDeviceLevelFeature() ? "1" : "0"));
        ListEx.add(list, new Dimension("item_values", DeviceUtil.getItemValuesText()));
        ListEx.add(list, new Dimension("item_weights", DeviceUtil.getItemWeightsText()));

        // The six level dimensions are added only when an entity is returned; otherwise the metric
        // still goes out with the five brand, model, feature and item dimensions.
        DeviceLevelEntity deviceLevelEntity = DeviceUtil.getDeviceLevelIgnoreFeatureEnable();
        if(deviceLevelEntity != null) {
            ListEx.add(list, new Dimension("api", deviceLevelEntity.api + ""));
            ListEx.add(list, new Dimension("config_version", deviceLevelEntity.version + ""));
            ListEx.add(list, new Dimension("score", deviceLevelEntity.score+""));
            ListEx.add(list, new Dimension("level", deviceLevelEntity.level+""));
            ListEx.add(list, new Dimension("live_bitrate", deviceLevelEntity.maxLiveBitrate+""));
            ListEx.add(list, new Dimension("video_bitrate", deviceLevelEntity.maxVideoBitrate+""));
        }

        detail.vDimension = list;
        MonitorSDK.request(detail);

        KLog.debug("DeviceLevelCollector", "reportDeviceInfo" + detail);
    }

    /**
     * Appends to the caller's list, and adds nothing when no level entity is available. The info
     * value joins score, level, live bitrate and video bitrate with pipes, so score 80, level 3
     * and bitrates 2000 and 4000 give 80|3|2000|4000.
     */
    public static void addDeviceLevelInfo(ArrayList<Dimension> dimensions){
        DeviceLevelEntity deviceLevelEntity = DeviceUtil.getDeviceLevelDirectly();
        if(deviceLevelEntity != null){
            ListEx.add(dimensions, new Dimension("device_level_item_values", DeviceUtil.getItemValuesText()));
            ListEx.add(dimensions, new Dimension("device_level_info", deviceLevelEntity.score+"|"+deviceLevelEntity.level+"|"+deviceLevelEntity.maxLiveBitrate+"|" + deviceLevelEntity.maxVideoBitrate));

        }
    }

}
