/*
 * String keys for video-player settings read from the dynamic config service. For example,
 * VodHttpDns reads HY_VOD_USE_HTTP_DNS with a default of true to decide whether to fetch
 * domain-to-IP maps.
 */
package com.dallevex.nftv.player.video.dynamic;

import com.duowan.ark.NoProguard;

public interface DynamicConfigInterface extends NoProguard {
    /**
     * The key's text differs from the constant name; callers look it up only through this
     * constant.
     */
    String HY_VOD_USE_HTTP_DNS = "hyadr_vod_use_httpdns";
    String KEY_VOD_CHACH_TIME_SETTING = "key_vod_cache_time_setting";
    String KEY_OPEN_HY_PLAYER_USER_TEXTUREVIEW = "vod_open_use_textureview";
    String KEY_VOD_CACHE_TIME = "vod_cache_time";
    String KEY_ENABLE_VIDEO_DENS = "enable_video_dns";
    String VOD_STREAM_RETRY_HTTPS = "vod_stream_retry_https";
    String KEY_MEDIA_CONFIG_IPV6 = "key_media_config_ipv6";
    String KEY_PLAYER_CONFIG = "vod_player_config";
    String VOD_STREAM_USE_HTTPS = "vod_stream_use_https";
    String KEY_HUYA_PRE_LOAD_VOD_INSTANCE = "hyadr_pre_load_vod_player_instaance";
}
