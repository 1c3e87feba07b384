package com.dallevex.nftv.ad.api;

/**
 * Keys for the ad module's dynamic configuration values, such as the global ad switch.
 */
public interface IAdDynamicConfig {

    /**
     * 是否开启adx广告总开关
     */
    String AD_ENABLE = "nftv_ad_enable";

    String AD_MAX_RESPONSE_CONTENT_LENGTH = "ad_max_response_content_length";
}
