/*
 * String keys for teenager-mode settings: mode state, password, total limit, allowed start and end
 * time, the stored left-time date and value, dialog config, and the description page URL, plus the
 * event names used when reporting the teenager-mode popup.
 */
package com.dallevex.nftv.teenager.impl;

public interface ITeenagerConstant {
    String TEENAGER_MODE_STATE = "key_teenager_mode_state";
    String TEENAGER_MODE_PASSWORD = "key_teenager_password";
    String TEENAGER_MODE_USER_LIMIT_TOTAL_TIME = "key_teenager_mode_user_limit_total_time";
    String TEENAGER_MODE_USER_LIMIT_START_TIME = "key_teenager_mode_user_limit_start_time";
    String TEENAGER_MODE_USER_LIMIT_END_TIME = "key_teenager_mode_user_limit_end_time";
    //保护模式当前日期
    String TEENAGER_MODE_LEFT_TIME_DATE = "key_teenager_mode_left_time_date";
    //保护模式剩余时间
    String TEENAGER_MODE_LEFT_TIME_VALUE = "key_teenager_mode_left_time_value";

    //青少年模式弹框配置
    String TEENAGER_MODE_DIALOG = "key_teenager_mode_dialog";
    String TEENAGER_MODE_DIALOG_SHOW_MODE = "key_teenager_mode_dialog_show_mode";

    /**
     * Read through IDynamicConfigModule by TeenagerDescriptionFragment, with null as the default
     * when the key is missing.
     */
    String TEENAGER_MODE_DESCRIPTION_URL = "key_teenager_mode_description_url";

    /**
     * Event names passed to Report.event; the click name is sent from the description fragment
     * with a "position" parameter.
     */
    interface ReportConstant {
        String PAGE_SHOW_TEENAGER_MODE_POP = "pageshow/teenmode-pop";
        String CLICK_TEENAGER_MODE_POP = "click/teenmode-pop";
    }
}
