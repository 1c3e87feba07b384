/*
 * Integer source codes for third-party reporting, with 0 used for the default ad.
 */
package com.dallevex.adbusiness.constant;

public interface IAnchorAdThirdReportConstants {
    /** 缺省广告 */
    int SOURCE_DEFAULT = 0;
    /** AdMaster */
    int SOURCE_AD_MASTER = 1;
    /** 秒针科技 */
    int SOURCE_MIAOZHEN = 2;
    /** 腾讯 */
    int SOURCE_TENCENT = 3;
}
