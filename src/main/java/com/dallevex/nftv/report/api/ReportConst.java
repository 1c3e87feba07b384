/*
 * Central set of string constants used as report event ids and as label values, mostly
 * slash-separated paths grouped by screen or feature.
 */
package com.dallevex.nftv.report.api;

public interface ReportConst {

    String TV_30_OUT_OF_MEMORY = "tv30/outOfMemory";

    String LENGTH_LIVE = "Length/Live";// 观看直播时长

    String CLICK_VIDEOROOM_PLAY = "Click/VideoRoom/Play";
    String CLICK_VIDEOROOM_STOP = "Click/VideoRoom/Stop";

    String STATE_LIVE_LINE = "State/Live/Line";


    /********************************************** 我的 **********************************************/
    String PAGEVIEW_MY_SUBSCRIPTION = "PageView/My/Subscription";
    /**
     * The constant name ends in MANAGER but the value ends in SubscriptionManage; use the value as
     * it stands.
     */
    String PAGEVIEW_MY_SUBSCRIPTIONMANAGER = "PageView/My/SubscriptionManage";
    String CLICK_MY_SUBSCRIPTION_MANAGEMENT = "Click/My/Subscription/Management";
    String CLICK_MY_SUBSCRIPTION_SUBSCRIBE = "Click/My/Subscription/Subscribe";
    String CLICK_MY_SUBSCRIPTION_UNSUBSCRIBE = "Click/My/Subscription/Unsubscribe";
    /**
     * These two, like LABEL_HISTORY and LABEL_NO_HISTORY below, are Chinese label texts telling
     * whether the user has subscription records, not event ids.
     */
    String VALUE_HAVE_NO_SUB_RECORD = "无订阅记录";
    String VALUE_HAVE_SUB_RECORD = "有订阅记录";

    String PAGEVIEW_MY_HISTORYMANAGER = "PageView/My/HistoryManage";
    String CLICK_MY_HISTORY_MANAGEMENT = "Click/My/History/Management";
    String CLICK_MY_HISTORY_DELETE = "Click/My/History/Delete";
    /**
     * Written in lower case with underscores, unlike the neighbouring History ids; the exact text
     * is the id, so match it as it stands.
     */
    String CLICK_MY_HISTORY_NO_RECORD = "click/my/history/no_record";
    String LABEL_HISTORY = "有观看记录";
    String LABEL_NO_HISTORY = "无观看记录";

    /********************************************* 升级相关 *********************************************/
    String PAGEVIEW_UPGRADEBOX = "PageView/UpgradeBox";
    String CLICK_UPDATE_NOW = "Click/UpgradeBox/UpgradeNow";
    String CLICK_UPDATE_CLOSE = "Click/UpgradeBox/Close";
    String CLICK_UPDATE_INSTALLATION = "Click/UpgradeBox/Installation";

    /********************************************* 订阅 *********************************************/
    String TYPE_SUBSCRIBE_LOGIN = "已登录订阅";
    String RESULT_SUBSCRIBE_SUCCESS = "success/subscription";

    /**
     * The two getlivinginfo values differ only in their last segment, separating requests made
     * with and without a presenter uid.
     */
    String GETLIVINGINFO_WITHOUT_PRESENTERUID = "getlivinginfo/withoutuid";
    String GETLIVINGINFO_WITH_PRESENTERUID = "getlivinginfo/withuid";

    /********************************************* 播放器解码 *********************************************/
    String EVENT_LIVE_PLAYER_SWITCH_DECODE = "event/live_player/switch_decode";
    String EVENT_LIVE_PLAYER_DETERMINE_DECODE = "event/live_player/determine_decode";

}
