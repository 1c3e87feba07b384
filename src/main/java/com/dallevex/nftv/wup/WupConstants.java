/*
 * Names used to address WUP calls: default request and response keys, two config keys, and one
 * nested interface per servant that pairs a servant name with a FuncName list of the functions it
 * serves. Each servant interface extends WupConstants, so the top-level keys are also reachable
 * through it. Most servants name their servant constant SERVANT_NAME. MobileUi, HuyaUserUI and
 * GameLive use their own field names instead.
 */
package com.dallevex.nftv.wup;

/**
 * Interface fields are implicitly public static final. These String constants are compile-time
 * constants inlined at each use site, so changing a value means recompiling the code that uses it.
 */
public interface WupConstants {

    String KEY_CODE = "";
    String DEFAULT_REQ_KEY = "tReq";
    String DEFAULT_RSP_KEY = "tRsp";

    /**
     * 测试环境开关
     */
    String KEY_TEST_ENABLED = "key_test_enabled";
    /**
     * gzip请求
     */
    String KEY_ENABLE_GZIP = "enable_gzip";

    /**
     * Nested interfaces are implicitly static. A call is addressed by pairing a servant constant
     * with one of its FuncName entries, for example Launch.SERVANT_NAME with
     * Launch.FuncName.LAUNCH_REQUEST.
     */
    interface Launch extends WupConstants {
        String SERVANT_NAME = "launch";

        interface FuncName {
            String LAUNCH_REQUEST = "doLaunch";
        }
    }

    /**
     * The servant constant here is MOBILE_MOBILE_UI_SERVANT_NAME, not SERVANT_NAME.
     */
    interface MobileUi extends WupConstants {
        String MOBILE_MOBILE_UI_SERVANT_NAME = "mobileui";

        interface FuncName {
            String GET_MOBILE_UPDATE_INFO = "getMobileUpdateInfo";
            String GET_CONFIG = "getConfig";
            String GET_REC_LIST_BY_GAME = "getRecListByGame";
            String REPORT_MOBILE_UPDATE_RESULT = "reportMobileUpdateResult";
        }
    }


    /**
     * Both this servant and NFTVUi use names built around the moment term, but each is its own
     * servant string.
     */
    interface MomentUI extends WupConstants {
        String SERVANT_NAME = "moment";

        interface FuncName {
            String GET_MOMENT_LIST_BY_UID = "getMomentListByUid";
            String GET_MOMENT_CONTENT = "getMomentContent";
        }
    }


    interface VideoUI extends WupConstants {
        String SERVANT_NAME = "videoui";

        interface FuncName {
            String USER_VIEW_VIDEO = "userViewVideo";
            String USER_VIEW_VIDEO_HEART_BEAT = "userViewVideoHeartBeat";
            String USER_VIEW_VIDEO_END = "userViewVideoEnd";
            String USER_CLICK_VIDEO = "userClickVideo";
            String USER_REAL_PLAY_VIDEO = "userRealPlayVideo";

        }
    }

    /**
     * PresenterUi and WupUI each expose a single function.
     */
    interface PresenterUi extends WupConstants {
        String SERVANT_NAME = "presenterui";

        interface FuncName {
            String GET_PRESENTER_LIVE_SCHEDULE_INFO = "getPresenterLiveScheduleInfo";
        }
    }

    interface WupUI extends WupConstants {
        String SERVANT_NAME = "wupui";

        interface FuncName {
            String GET_EMOTICON = "getExpressionEmoticonPackage";
        }
    }

    /**
     * The servant constant is USER_UI_SERVER_NAME. Its GET_NFTV_PRESENTER_ACTIVITY holds the same
     * string as NFTVUi's constant of that name, so the target servant depends only on which
     * servant constant is paired with it.
     */
    interface HuyaUserUI extends WupConstants {
        String USER_UI_SERVER_NAME = "huyauserui";

        interface FuncName {
            String ADD_SUBSCRIBE = "addSubscribe";
            String DEL_SUBSCRIBE = "delSubscribe";
            String GET_USER_SUBSCRIBE_LIVE_LIST = "getUserSubscribeLiveList";
            String GET_NFTV_PRESENTER_ACTIVITY = "getPresenterActivity";
        }
    }

    /**
     * The servant constant is GAME_LIVE_SERVER_NAME.
     */
    interface GameLive extends WupConstants {
        String GAME_LIVE_SERVER_NAME = "liveui";

        interface FuncName {
            String GET_CDN_TOKEN_INFO_EX = "getCdnTokenInfoEx";//获取视频流地址
            String GET_SUBSCRIBE_STATUS = "getSubscribeStatus";
            String GET_MEDIA_AUTH_INFO = "getMediaAuthInfo";
            String GET_VIDEO_MESSAGE = "getVideoMessage";
        }
    }

    /**
     * Constant names do not always mirror their strings. For example, GET_NFTV_USER_PROFILE maps
     * to getUserProfile and GET_YOUTH_REC_LIST_BY_GAME has no NFTV part.
     */
    interface NFTVUi extends WupConstants {
        String SERVANT_NAME = "nftvui";

        interface FuncName {

            String GET_NFTV_LIVING_STATUS = "getNFTVLivingStatus";//获取直播状态
            String GET_NFTV_LIVING_INFO = "getNFTVLivingInfo";//获取直播信息
            String GET_NFTV_USER_PROFILE = "getUserProfile";//获取直播间用户信息
            String GET_NFTV_USER_PROFILE_BATCH = "getUserProfileBatch";//获取直播间用户信息(批量)
            String GET_NFTV_LIVING_INFO_FROM_APP = "getNFTVLivingInfoFromApp";//获取直播信息（APP）
            String GET_NFTV_MAIN_TAB_ITEM = "getNFTVMainTabItem";//获取主tab元素列表
            String GET_NFTV_LIVE_LIST = "getNFTVLiveList";//获取直播流列表
            String GET_NFTV_CATEGORY_LIST = "getNFTVCategoryList";//获取分类列表
            String GET_NFTV_SEARCH_LIVE_LIST_BY_GAMEID = "getNFTVSearchLiveListByGameId"; //运动搜索直播流列表
            String GET_NFTV_VIDEO_TAB_ITEM = "getNFTVVideoTabItem"; //获取视频tab元素列表
            /**
             * GET_NFTV_RECOMMENDED_VIDEO_LIST and GET_NFTV_RECOMMEND_VIDEO_LIST hold different
             * strings, so they address two distinct functions.
             */
            String GET_NFTV_RECOMMENDED_VIDEO_LIST = "getNFTVRecommendedVideoList";//获取用户视频推荐列表
            String GET_NFTV_LIVE_INFO_LISTS_BY_UIDS = "getNFTVLiveInfoListsByUids"; //关注详情
            String GET_NFTV_SUBSCRIBE_OFFLINE_LIST = "getNFTVSubscribeOfflineList";//用户订阅的离线列表
            String GET_NFTV_SUBSCRIBE_USER_LIST = "getNFTVSubscribeUserList";//关注列表
            String GET_NFTV_VIDEO_AUDIT = "getNFTVVideoAudit"; //点播准出
            String GET_NFTV_TV_PROGRAM_LIST = "getNFTVProgramList"; //视频回看列表
            String GET_NFTV_TV_STATION_LIST = "getNFTVTVStationList"; //视频回看台标列表
            String GET_NFTV_MAIN_TAB_THEME = "getNFTVMainTabTheme";  //获取Tab主题
            String GET_NFTV_CONF_MATCH_TAB_THEME = "getNFTVConfMatchTabTheme";  //Tab主题配置－运动
            String GET_NFTV_CONF_MATCH_MORE = "getNFTVConfMatchMore";  //获取Tab主题配置－运动
            String GET_NFTV_RECOMMEND_VIDEO_LIST = "getNFTVRecommendVideoList";//获取推荐视频列表
            String GET_NFTV_VIDEO_TAB_THEME = "getNFTVVideoTabTheme"; //获取视频tab主题
            String GET_NFTV_RECOMMEND_LIVE_LIST = "getNFTVRecommendLiveList";//直播间推荐
            /**
             * The string ends in New, which the constant name does not show.
             */
            String GET_NFTV_HOT_SEARCH = "getNFTVHotSearchNew";//获取热搜列表
            String GET_NFTV_SEARCH_MOMENT_BY_KEYWORD = "getNFTVSearchMomentByKeyword";//根据关键词获取视频搜索结果
            String GET_NFTV_SEARCH_PAGEINFO = "getNFTVSearchPageInfo"; //获取关键词信息
            String GET_NFTV_SEARCH_RESULT_BY_KEYWORD = "getNFTVSearchResultByKeyword"; //搜索接口（直播、视频）
            String GET_NFTV_GUESS_SEARCH_BY_KEYWORD = "getNFTVGuessSearchByKeyword"; //根据关键词获取智能提示
            String GET_NFTV_PRESENTER_ACTIVITY = "getPresenterActivity"; //主播热点信息
            String GET_NFTV_USER_HD_AVATAR = "getUserHDAvatar"; //查询用户高清头像地址
            String GET_NFTV_LIVE_WATERMARK = "getNFTVLiveWatermark";//查询活动水印配置
            String GET_NFTV_VIDEO_WATERMARK = "getNFTVVideoWatermark";//获取点播水印
            String GET_NFTV_SUBSCRIBE_GUESS_ULIKE = "getNFTVSubscribeGuessULike"; //猜你喜欢
            String GET_YOUTH_REC_LIST_BY_GAME = "getYouthRecListByGame";//青少年模式推荐
        }
    }

    /**
     * The servant string here is mixed case, videoInfo, unlike the all-lowercase names of the
     * other servants.
     */
    interface VideoInfoUI extends WupConstants {
        String SERVANT_NAME = "videoInfo";

        interface FuncName {
            String GET_VIDEO_WEB_DOMAIN_NAMES = "getVideoWebDomainNames";
        }
    }
}
