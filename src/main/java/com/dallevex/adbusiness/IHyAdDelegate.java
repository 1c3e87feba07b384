package com.dallevex.adbusiness;

import java.util.Map;
import java.util.concurrent.ThreadFactory;

/**
 * Supplies device and app details to the ad module. getDeviceImei() is also mixed into DF
 * destination URLs when a click is handled.
 */
public interface IHyAdDelegate {
    /**
     * oaid
     * @return
     */
    String getOaid();

    /**
     * 广告线程工厂
     * @return
     */
    ThreadFactory getAdThreadFactory();

    /**
     * android id
     * @return
     */
    String getAndroidId();

    /**
     * 设备 imei
     * @return
     */
    String getDeviceImei();

    /**
     * 设备imsi
     * @return
     */
    String getDeviceImsi();

    /**
     * app版本号
     * @return
     */
    String getAppVersion();

    /**
     * 广告需要的env参数
     * @return
     */
    Map<String, String> getEnv();


    HyAdLocationGpsInfo getLocalGpsInfo();

    /**
     * 获取外部ip信息
     * @return
     */
    String getExternalIP();

    /**
     * 获取webview ua信息
     * @return
     */
    String getWebviewUA();

    /**
     * 初始化HySignal
     */
    void initHySignal();
}
