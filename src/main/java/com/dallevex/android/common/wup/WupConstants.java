/*
 * Holds the settings shared by the request code: two base server addresses, the function names and
 * servant names that WupService passes to WupHelper.send with each request, and result counts for
 * search.
 */
package com.dallevex.android.common.wup;

public interface WupConstants {

    /**
     * 测试环境
     */
    String DEFAULT_URL_DEBUG = "http://203.0.113.10:8084";
    /**
     * 正式环境
     */
    String DEFAULT_URL_RELEASE = "http://wup.example";

    /**
     * Each name selects the remote function a request calls and goes in as the second argument of
     * WupHelper.send, so a typo here only shows up as a failed call at run time.
     */
    interface FuncName {
        String DO_LAUNCH = "doLaunch";
        String GET_MOBILE_UPDATE_INFO = "getMobileUpdateInfo";
        String REPORT_MOBILE_UPDATE_RESULT = "reportMobileUpdateResult";
        String GET_MOBILE_HOME_PAGE_DATA = "getMobileHomePageData";
        String GET_ALL_CATEGORY_GAME = "getMyAllCategoryGame";
        String GET_LIVE_LIST = "getMLiveList";
        String GET_SUBSRIBE_LIST = "getSubscribeToPresenterList";
        String SUBSCRIBE = "subscribe";
        String GET_SUBSCRIBE_STATUS = "getSubscribeStatus";
        String GET_LIVE_INFO_BY_UIDS = "getLiveInfoListsByUids";
        String GET_FINAL_HOT_KEYWORDS = "getFinalHotKeywords";
        String GET_ASSOCIATE_KEYWORD = "getAssociateKeyWord";
        String GET_RESULT_BY_KEYWORD = "getResultByKeyWord";
        String GET_PRESENTER_PAGE_INFO = "getPresenterPageInfo";
        String GET_LIVE_PAGE_INFO = "getLivePageInfo";
        String GET_USER_CARD_PACKAGE = "getUserCardPackage";
        String GET_WEB_DB_USER_INFO = "getWebdbUserInfo";
        String GET_LIVING_INFO = "getLivingInfo";
        String GET_CDN_TOKEN_INFO = "getCdnTokenInfo";
        String SEND_MESSAGE = "sendMessage";
    }

    /**
     * Each servant names the service that handles a function; WupService sends the update and
     * game-category calls to MOBILE_UI and the rest to LIVE_UI.
     */
    interface Servant {
        String LIVE_UI = "liveui";
        String MOBILE_UI = "mobileui";
        String PROPS_UI_SERVER = "PropsUIServer";
    }

    // 搜索主播相关数据
    int SEARCH_PRESENTER_COUNT = 8;

    // 搜索直播相关数据
    int SEARCH_LIVES_COUNT = 12;

    /**
     * getSearchResult uses the presenter count (8) and the live count (12) as its first-page
     * sizes.
     */
    int SEARCH_GAMES_COUNT = 6;
}
