package com.dallevex.adbusiness.toolbox.download;

import com.dallevex.adbusiness.toolbox.AdConfig;
import com.dallevex.adbusiness.toolbox.AdConstant;
import com.dallevex.adbusiness.toolbox.IAdDelegate;

import java.util.Map;

/**
 * The app and device parameters that the reports of an ad network carry with each event.
 */
public class DownloadHttpManager {

    public static void addGlobalParams(Map<String, String> params, IAdDelegate delegate, AdConfig config) {
        if (params == null || delegate == null) {
            return;
        }
        params.put(AdConstant.appversion, String.valueOf(delegate.getAppVersion()));
        params.put(AdConstant.osversion, String.valueOf(delegate.getOsversion()));
        params.put(AdConstant.os_api, String.valueOf(delegate.getOsApi()));
        params.put(AdConstant.device_model, String.valueOf(delegate.getDeviceModel()));
        params.put(AdConstant.manufacturer, String.valueOf(delegate.getManufacturer()));
        params.put(AdConstant.rom, String.valueOf(delegate.getRom()));
        params.put(AdConstant.cpu_abi, String.valueOf(delegate.getCpuAbi()));
        params.put(AdConstant.root, String.valueOf(delegate.isRoot()));
        params.put(AdConstant.mac, String.valueOf(delegate.getMacAddress()));
        params.put(AdConstant.imei, String.valueOf(delegate.getDeviceImei()));
        params.put(AdConstant.openudid, String.valueOf(delegate.getAndroidId()));
        params.put(AdConstant.build_serial, String.valueOf(delegate.getBuildSerial()));
        params.put(AdConstant.width, String.valueOf(delegate.getScreenWidth()));
        params.put(AdConstant.height, String.valueOf(delegate.getScreenHeight()));
        params.put(AdConstant.display_density, String.valueOf(delegate.getDisplayDensity()));
        params.put(AdConstant.nt, String.valueOf(delegate.getNetWorkType()));
        params.put(AdConstant.sim_op, String.valueOf(delegate.getSimOp()));
        params.put(AdConstant.language, String.valueOf(delegate.getDeviceLanguage()));
        if (config != null && config.getExt() != null) {
            params.put(AdConstant.extra, config.getExt());
        }
    }
}
