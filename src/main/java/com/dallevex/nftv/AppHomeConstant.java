/*
 * Holds integer view type ids for home, search and subscription list items, ad and card type
 * codes, a few extra keys, and the privacy documents as a JSON list. The first two privacy links
 * are also repeated as single constants. No two VIEW_TYPE values here are equal, and a new id that
 * reused one could not be told apart from it.
 */
package com.dallevex.nftv;

public interface AppHomeConstant {

    /**
     * 1000 ms times 60 times 20 gives 1,200,000 ms, which is 20 minutes.
     */
    long AUTO_REFRESH_TIME = 1000 * 60 * 20;

    /**
     * The ids are grouped by screen, not by number. For example, 112 and 113 sit under search
     * while 110 is the blank view, so scan the whole list before picking a new value.
     */
    int VIEW_TYPE_LOAD_STATE = 100;
    int VIEW_TYPE_BLANK_VIEW = 110;

    int VIEW_TYPE_SUBSCRIBE = 103;

    int VIEW_TYPE_TITLE = 104;
    int VIEW_TYPE_SUBSCRIBE_GUESS = 106;

    int VIEW_TYPE_COMMON_LINE = 107;

    int VIEW_TYPE_NFTV_COMMON_LINE = 161;
    int VIEW_TYPE_NFTV_TEXT_ITEM = 162;
    int VIEW_TYPE_NFTV_VIDEO_4_ITEM_ROW = 170;


    //暂无直播
    int VIEW_TYPE_NOT_LIVING_NO_VIDEO = 500;

    //search
    int VIEW_TYPE_SEARCH_HISTORY = 121;
    int VIEW_TYPE_SEARCH_HISTORY_TITLE = 113;
    int VIEW_TYPE_SEARCH_RESULT_TITLE = 112;

    int VIEW_TYPE_NEW_SEARCH_GAME = 117;
    int VIEW_TYPE_NEW_SEARCH_ANTHOR = 118;
    int VIEW_TYPE_NEW_SEARCH_LIVING = 119;
    int VIEW_TYPE_NEW_SEARCH_VIDEO = 120;

    int VIEW_TYPE_NEW_SEARCH_GAME_CHILD = 122;
    int VIEW_TYPE_NEW_SEARCH_ANTHOR_CHILD = 123;
    int VIEW_TYPE_NEW_SEARCH_LIVING_CHILD = 124;
    int VIEW_TYPE_NEW_SEARCH_VIDEO_CHILD = 125;
    int VIEW_TYPE_TITLE_SEARCH = 126;

    int VIEW_TYPE_LIVING_INFO = 140;
    int VIEW_TYPE_ROW_HINT = 142;

    int VIEW_TYPE_SUBSCRIBE_TITLE = 132;
    int VIEW_TYPE_USER_SUBSCRIBE_TITLE = 133;

    int VIEW_TYPE_SUBSCRIBE_DEEP_NIGHT = 300;

    int VIEW_TYPE_SEARCH_HOT_MATCH = 1000;
    int VIEW_TYPE_SEARCH_HOT_GAME = 116;
    int VIEW_TYPE_SEARCH_HOT_ARCHOR = 115;

    int VIEW_TYPE_NEW_SEARCH_BIG_ANTHOR = 130;
    int VIEW_TYPE_NEW_SEARCH_MATCH = 131;

    String KEY_CATEGORY_ID = "categoryId";
    String KEY_PRESENTER_ID = "presenter_id";
    String KEY_VIDEO_ID = "video_id";

    /**
     * A JSON array of three entries, each with name, url, qrcode and showHint; only the first
     * entry sets showHint to true. The first two entries' url and qrcode equal the PRIVACY_YSZC
     * and PRIVACY_YHFWXY constants below, so a change to one should be made in both places.
     */
    String PRIVACY_JSON = "[{\"name\":\"隐私政策\",\"url\":\"https://assets.example/privacy/cj_yszc.html\","
            + "\"qrcode\":\"https://assets.example/privacy/cj_yszc.png\",\"showHint\":true},"
            + "{\"name\":\"用户服务协议\",\"url\":\"https://assets.example/privacy/cj-yhfwxy.html\","
            + "\"qrcode\":\"https://assets.example/privacy/cj-yhfwxy.png\",\"showHint\":false},"
            + "{\"name\":\"个人信息收集清单\",\"url\":\"https://assets.example/privacy/cj_xxsj.html\","
            + "\"qrcode\":\"https://assets.example/privacy/cj_xxsj.png\",\"showHint\":false}]";

    String PRIVACY_YSZC_URL = "https://assets.example/privacy/cj_yszc.html";
    String PRIVACY_YSZC_QRCODE = "https://assets.example/privacy/cj_yszc.png";

    String PRIVACY_YHFWXY_URL = "https://assets.example/privacy/cj-yhfwxy.html";
    String PRIVACY_YHFWXY_QRCODE = "https://assets.example/privacy/cj-yhfwxy.png";

    /**
     * These ad item codes (11, 41, 42, 43) sit in their own nested scope, separate from the
     * VIEW_TYPE values above.
     */
    interface AdItemType {
        /**
         * 单个长条状 不带语聊 带小横条
         */
        int SINGLE_LINE =  11;

        /**
        * 41: 推荐位, 数据格式同游戏专辑, 以小卡片形式展示
        * 图片比例建议: 224*126或更大
        */
        int RECOMMEND_SMALL = 41;

        /**
         * 42: 推荐位, 数据格式同游戏专辑, 以大卡片形式展示
         * 获焦为图片, 失焦为主播头像和信息
         * 图片比例建议: 472*266像素或更大
         */
        int RECOMMEND_LARGE_IMAGE = 42;

        /**
         * 43: 推荐位, 数据格式同游戏专辑, 以大卡片形式展示
         * 获焦为视频, 失焦为主播头像和信息
         * 图片比例建议: 472*266像素或更大
         */
        int RECOMMEND_LARGE_VIDEO = 43;
    }

    /**
     * LIVING and VIDEO use 1 and 2, the same numbers as the first two entries of
     * NFTV_VIEW_ITEM_TYPE. A value only has meaning together with the interface it came from.
     */
    interface NFTV_TYPE {
        int LIVING = 1;
        int VIDEO = 2;
    }

    interface NFTV_VIEW_ITEM_TYPE {
        int LIVE_CARD = 1;
        int TEXT_BUTTOM = 2;
        int LIVE_CARD_MORE = 3;
        int FULL_SCREEN_HINT = 4;
    }

}
