/*
 * Groups configuration key strings. Config holds the stored privacy authorization key. Dynamic
 * holds the dynamic config keys for feature switches, search result tab switches, and the privacy
 * dialog's content and links.
 */
package com.dallevex.nftv;

public interface IConfigConstant {

    interface Config {
        String KEY_PRIVACY_AUTHORITY = "key_privacy_authority_home_new";
    }

    /**
     * Changing any of these strings means values saved or delivered under the old string are no
     * longer found. For the JSON-valued keys, callers expect the shapes given in the comments
     * below.
     */
    interface Dynamic {
        String SHOW_APP_INFO = "key_show_app_info";
        String HOME_SEARCH_BUTTON_SHOW = "key_home_search_button_show";
        String SHOW_UPGRADE_FEATURE = "key_show_upgrade_feature";
        String SHOW_LIVE_ROOM_SUBSCRIBE_BTN = "key_show_live_room_subscribe_btn";
        String SHOW_VIDEO_ROOM_SUBSCRIBE_BTN = "key_show_video_room_subscribe_btn";
        String SHOW_LIVE_ROOM_PRESENTER_INFO = "key_show_live_room_presenter_info";
        String KEY_HIDE_CATEGORY_LIST_TITLE = "key_hide_category_list_title";

        String SEARCH_RESULT_TAB_PRESENTER = "key_search_result_tab_presenter";
        String SEARCH_RESULT_TAB_VIDEO = "key_search_result_tab_video";

        /**
         * 隐私弹窗的内容：{"title":"xxx","content":"xxx"}
         */
        String KEY_PRIVATE_DIALOG_CONTENT = "key_private_dialog_content";
        /**
         * 软件-用户协议网址
         */
        String KEY_SOFTWARE_PROTOCOL_URL = "key_software_protocol_url";
        /**
         * 软件-隐私保护政策网址
         */
        String KEY_PRIVATE_PROTOCOL_URL = "key_private_protocol_url";
        /**
         * 是否显示隐私弹窗
         */
        String KEY_SHOW_PRIVACY_DIALOG = "key_show_privacy_dialog_new";

        /**
         * link : xxxx,qrCodeUrl : xxx
         */
        String KEY_PRIVATE_JSON_CONFIG = "key_private_json_config";
    }
}
