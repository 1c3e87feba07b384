/*
 * Shared constants for the ad module: parameter names for device fields, tracking hosts with debug
 * variants, SIM operator codes, and the ad-origin tags that AdConfig's predicates compare against.
 */
package com.dallevex.adbusiness.toolbox;

public interface AdConstant {

    /**
     * This is not a compile-time constant. It is computed once from
     * HyAdManagerInner.isIsDeveloper() when this interface is initialized, so later changes to
     * that flag are not seen.
     */
    boolean LOGD_ENABLE = HyAdManagerInner.isIsDeveloper();

    int DEVICE_TYPE = 1;
    int DEVICE_OS = 2;

    String appversion = "app_version";
    String osversion = "os_version";
    String device_model = "device_model";
    String rom = "rom";
    String cpu_abi = "cpu_abi";
    String root = "root";
    String extra = "extra";
    String eventtype = "event_type";

    String mac = "mac";
    String os_api = "os_api";
    String imei = "imei";
    String openudid = "openudid";
    String build_serial = "build_serial";

    String width = "width";
    String height = "height";
    String nt = "nt";
    String sim_op = "sim_op";


    String display_density = "display_density";
    String manufacturer = "manufacturer";

    String REPORT_MM_URL = "https://adv-stat.example";

    String REPORT_MM_URL_DEBUG = "https://test.adv-stat.example";

    String REPORT_URL = "https://e-stat.example";

    String REPORT_URL_DEBUG = "http://test.e-stat.example";


    String language = "language";

    int SIM_CDMA = 1;
    int SIM_GSM = 2;
    int SIM_UNICOM = 3;

    /**
     * Matched exactly by AdConfig.isTTAd; isRTBType, isGDTAd, isDFAd, isInMobi and isPresenterAd
     * do the same for the tags below.
     */
    String ORIGIN_TOUTIAO = "tt";

    String ORIGIN_RTB = "rtb";

    String ORIGIN_GDT = "gdt";

    /**
     * 贴片广告身份(InMobi)
     */
    String ORIGIN_IMB = "imb";

    String ORIGIN_DF = "df";

    /**
     * 主持人广告身份
     */
    String ORIGIN_PAD = "presenterAd";
}
