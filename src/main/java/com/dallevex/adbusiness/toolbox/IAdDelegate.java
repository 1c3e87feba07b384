/*
 * Lists the device, network, environment and threading facts that the ad SDK reads.
 * HyAdManagerInner keeps an AdDelegate implementing it, and getAdQueryJsonObject copies many of
 * its values straight into the query JSON.
 */
package com.dallevex.adbusiness.toolbox;

import com.dallevex.adbusiness.HyAdLocationGpsInfo;

import java.util.Map;
import java.util.concurrent.ThreadFactory;

public interface IAdDelegate {

    Map<String, String> getEnv();

    String getExternalIP();

    int getOsApi();

    String getAppVersion();

    String getWebviewUA();

    String getDisplayDensity();

    String getSimOp();

    String getManufacturer();

    int getNetWorkType();

    String getDeviceModel();

    /**
     * 获取设备IMEI
     */
    String getDeviceImei();

    /**
     * 获取设备id
     */
    String getAndroidId();

    /**
     * 获取oaid
     */
    String getOaid();

    String getOsversion();

    String getDeviceManufaturer();

    String getDeviceLanguage();

    int getScreenWidth();

    int getScreenHeight();

    String getDeviceImsi();

    /**
     * Returns an int, and that int is written unchanged as device.root.
     */
    int isRoot();

    /**
     * 获取设备SN号（Build.Serial）
     */
    String getBuildSerial();

    /**
     * 获取设备Rom版本号
     */
    String getRom();

    /**
     * 获取abi架构
     */
    String getCpuAbi();

    /**
     * 获取MAC地址
     */
    String getMacAddress();

    /**
     * A null result makes the query JSON omit its geo block.
     */
    HyAdLocationGpsInfo getLocalGpsInfo();

    ThreadFactory getAdThreadFactory();

    String getDeviceBrand();

}
