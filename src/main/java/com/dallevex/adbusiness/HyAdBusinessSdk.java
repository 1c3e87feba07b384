package com.dallevex.adbusiness;

import android.app.Application;

import com.dallevex.adbusiness.toolbox.HyAdManagerInner;

/**
 * The ad SDK's entry for the host: set-up, the device query of ad requests, and the reports of
 * what happens to an ad (exposure, click, skip, video play), each given the ad's configuration
 * (its sdkConf JSON). The work is done by HyAdManagerInner.
 */
public class HyAdBusinessSdk {

    private static final String SDK_VERSION = "1.0.0";

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static void init(Application application, IHyAdDelegate delegate, String appName) {
        HyAdManagerInner.init(application, delegate, appName);
    }

    public static void setHyAdLogDelegate(IHyAdLogDelegate delegate) {
        HyAdManagerInner.setHyAdLogDelegate(delegate);
    }

    public static void setDeviceOS(int deviceOS) {
        HyAdManagerInner.setDeviceOS(deviceOS);
    }

    public static void setReportUrl(String reportUrl) {
        HyAdManagerInner.setReportUrl(reportUrl);
    }

    public static void setDeveloper(boolean developer) {
        HyAdManagerInner.setDeveloper(developer);
    }

    public static void setMaxResponseContentLength(int maxLengthInKB) {
        HyAdManagerInner.setMaxResponseContentLength(maxLengthInKB);
    }

    public static String getAdQueryParams(int orientation) {
        return HyAdManagerInner.getAdQueryParams(orientation);
    }

    public static void queryLandingUrl(String adConfig, IHyAdQueryLandingUrlCallback callback) {
        HyAdManagerInner.queryLandingUrl(adConfig, callback);
    }

    public static void exposureAd(String adConfig) {
        HyAdManagerInner.exposureAd(adConfig);
    }

    public static void clickAd(String adConfig, HyAdParams params, IHyAdCallBack callBack, Object tag) {
        HyAdManagerInner.clickAd(adConfig, params, callBack, tag);
    }

    public static void skipAd(String adConfig) {
        HyAdManagerInner.skipAd(adConfig);
    }

    public static void startPlayVideoAd(String adConfig) {
        HyAdManagerInner.startPlayVideoAd(adConfig);
    }

    public static void breakPlayVideoAd(String adConfig, HyAdVideoParam param) {
        HyAdManagerInner.breakPlayVideoAd(adConfig, param);
    }

    public static void finishPlayVideoAd(String adConfig, HyAdVideoParam param) {
        HyAdManagerInner.finishPlayVideoAd(adConfig, param);
    }

    public static void conversionVideoAd(String adConfig, HyAdVideoParam param) {
        HyAdManagerInner.conversionVideoAd(adConfig, param);
    }
}
