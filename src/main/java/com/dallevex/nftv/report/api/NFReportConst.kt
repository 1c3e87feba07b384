/*
 * Declares the string keys used for reporting events as compile-time constants. Each value is a
 * slash-separated path whose first segment marks the kind of event: usr/click, sys/pageshow,
 * sys/status, pageview, or the shorter click and status forms. General keys sit in the outer
 * companion object. Video-room and live-room keys are grouped in the nested Video and Live
 * classes. Cref holds path-like Chinese labels instead of event keys. There is no logic or state,
 * and because every value is a const val, callers get the string copied in at compile time.
 */
package com.dallevex.nftv.report.api

/**
 * The outer class has no fields or methods of its own and serves only as a namespace, as do the
 * nested classes.
 */
class NFReportConst {
    /**
     * From Kotlin these are read as NFReportConst.NAME; from Java a const val in a companion
     * object becomes a static field on NFReportConst.
     */
    companion object {
        /**
         * Some keys here have no usr/ or sys/ prefix, so both naming styles are live, and a new
         * key must match whichever form the receiving side expects.
         */
        const val STATUS_LOGIN = "status/login"
        const val CLICK_LOGIN = "click/signin"
        const val CLICK_SEARCH = "click/search"
        const val CLICK_TOPBAR_SET = "click/topbar/set"
        const val CLICK_VERSION_UPDATE = "click/version/update"
        //搜索页-清除所有历史
        const val CLICK_SEARCH_CLEAN_ALL = "usr/click/empty"
        //搜索页-退格键
        const val CLICK_SEARCH_BACKSPACE = "usr/click/backspace"

        //隐私弹窗点击展示
        const val USR_CLICK_PRIVACY = "click/tinf-pop"
        //隐私弹窗展示
        const val USR_PAGE_SHOW_PRIVACY = "pageshow/heguihua"

        /**
         * This key and the next form a pair for the same dialog's choices, differing only in the
         * last segment.
         */
        const val USR_CLICK_PRIVACY_NO = "usr/click/hgh/no"
        const val USR_CLICK_PRIVACY_YES = "usr/click/hgh/yes"

        //点击首页的分类
        const val SHOW_HOME_TAB_LIST = "click/tab"
        /**
         * The pageview/ keys follow a separate scheme from the sys/pageshow/ keys further down;
         * neither form replaces the other.
         */
        const val PAGEVIEW_ALL_VIDEO = "pageview/allvideo"
        const val PAGEVIEW_VIDEOROOM = "pageview/videoroom"
        const val USR_CLICK_SIGNOUT = "usr/click/signout"
        const val PAGEVIEW_VERSION = "pageview/version"
        const val PAGEVIEW_FEEDBACK = "pageview/feedback"
        const val CLICK_NOTLIVE_SUBSCRIPTION = "click/notLive/subscription"
        const val SYS_PAGE_SHOW_APP = "sys/pageshow/app"//首页
        const val SYS_PAGE_SHOW_CLOSE_AD = "sys/pageshow/close-ads"//关闭启动页面广告
        const val SYS_PAGE_SHOW_TOP_AD = "sys/pageshow/top-ads"//首页轮播广告
        const val SYS_PAGE_SHOW_OPEN_SCREEN = "sys/pageshow/open-screen"//归属弹窗
        /**
         * The card key below is this path with /card added, so the two can be told apart or
         * grouped by prefix.
         */
        const val SYS_PAGE_SHOW_C_LIVE_LIST = "sys/pageshow/c-livelist"//二级页
        const val SYS_PAGE_SHOW_C_LIVE_LIST_CARD = "sys/pageshow/c-livelist/card"//二级页卡片
        const val SYS_PAGE_SHOW_STANDBY_AD = "sys/pageshow/standby-ads"//待机页面广告
        const val SYS_PAGE_SHOW_HOME_L_AD = "sys/pageshow/home-l-ads"//横向广告图
        const val SYS_PAGE_SHOW_HOME_S_AD = "sys/pageshow/home-s-ads"//竖向广告图
        const val SYS_PAGE_SHOW_HOME_COLUMN_AD = "sys/pageshow/column-ads"//广告栏目横图
        const val SYS_PAGE_SHOW_LOGIN = "sys/pageshow/signin"//登录二维码
        const val USR_CLICK_SEARCH = "usr/click/search"//搜索组件
        const val SYS_PAGE_SHOW_NAV = "sys/pageshow/nav" //导航总入口
        const val SYS_PAGE_SHOW_NAV_CONTENT = "sys/pageshow/nav-content" //详情页面
        const val SYS_PAGE_SHOW_SINGLE_TOPIC = "sys/pageshow/single-topic" //主题馆列表
        const val SYS_PAGE_SHOW_SINGLE_TOPIC_CONTENT = "sys/pageshow/single-topic-content" //主题馆详情
        const val USR_CLICK_NAV_CONTENT = "usr/click/nav-content" //导航详情页面
        const val USR_CLICK_SINGLE_TOPIC_CONTENT = "usr/click/single-topic-content" //主题馆详情
        /**
         * The constant name spells POSTION while its value says nav-topic-position; use the name
         * as it stands.
         */
        const val SYS_PAGE_SHOW_POSTION = "sys/pageshow/nav-topic-position"
        const val USR_CLICK_MY_SUBSCRIPTION = "usr/click/mysubscription"//我的->我的关注
        const val SYS_PAGE_SHOW_SEARCH = "sys/pageshow/search"//搜索页面
        /**
         * This key and the next share the search_results suffix, so a click and a page show on the
         * same screen differ only by their usr/click or sys/pageshow prefix.
         */
        const val USR_CLICK_SEARCH_RESULT = "usr/click/search_results"//搜索结果
        const val SYS_PAGE_SHOW_SEARCH_RESULT = "sys/pageshow/search_results"//搜索结果
        const val SYS_PAGE_SHOW_ASSOCIATE = "sys/pageshow/associate"//搜索联想词
        const val SYS_PAGE_SHOW_TV_STATION_CARD = "sys/pageshow/tvstation/card"//tv播出记录
        const val SYS_PAGE_SHOW_TV_STATION_PLAYLIST = "sys/pageshow/tvstation/playlist"//tv直播中播出列表
        const val USR_CLICK_TV_STATION_SUBSCRIPTION = "usr/click/tvstation/subscription"//tv直播订阅
        const val USR_CLICK_TV_STATION_FULLSCREEN = "usr/click/tvstation/fullscreen"//tv直播的播放窗口点击
        const val USR_CLICK_TV_STATION_NAV = "usr/click/tvstation/l-nav"//tv直播来源入口
        const val USR_CLICK_TV_STATION_PLAYLIST = "usr/click/tvstation/playlist"//tv直播中播出列表
        /**
         * This key and the next mark the start and end of one preview, with startup and endup as
         * the last segment.
         */
        const val USR_PREVIEW_TV_STATION_STARTUP = "usr/preview/tvstation/startup"//tv直播中启动预览
        const val USR_PREVIEW_TV_STATION_END_UP = "usr/preview/tvstation/endup"//tv直播中结束预览
        const val SYS_PAGE_SHOW_DLNA_PLAY = "sys/pageshow/dlnaplay"//被投屏播放调用
        const val SYS_PAGE_SHOW_DLNA_VIDEO_PLAY = "sys/pageshow/dlnavideoplay"



    }


    /**
     * Keys for the video room: most put videoroom as the second-to-last segment, parallel to the
     * live keys in Live.
     */
    class Video {
        companion object {
            const val PAGESHOW_VIDEO_FUNCTION = "sys/pageshow/videoroom/function"
            const val CLICK_VIDEO_ANCHOR_VIDEO = "usr/click/videoroom/anchor_video"
            const val CLICK_VIDEO_LIVE_LIST = "usr/click/videoroom/livelist"
            const val CLICK_VIDEO_RECOMMEND_VIDEO = "usr/click/videoroom/recommend_video"
            const val CLICK_VIDEO_WATCH_LIVE = "usr/click/videoroom/watch_live"
            const val CLICK_VIDEO_SUBSCRIPTION = "usr/click/videoroom/subscription"
            const val CLICK_VIDEO_UNSUBSCRIPTION = "usr/click/videoroom/unsubscription"
            const val CLICK_VIDEO_CLARITY = "usr/click/videoroom/clarity"
            /**
             * Status keys use sys/status/ rather than a click prefix.
             */
            const val STATUS_VIDEO_CLARITY = "sys/status/videoroom/definition"
            /**
             * This path uses video rather than videoroom as its middle segment, so a prefix match
             * on videoroom will not catch it.
             */
            const val CLICK_VIDEO_DECODE = "usr/click/video/decode"
        }
    }

    /**
     * Live keys line up one-for-one with Video for function, anchor_video, livelist,
     * recommend_video, subscription, unsubscription and clarity, with live in place of videoroom.
     */
    class Live {
        companion object {
            const val PAGEVIEW_LIVE = "pageview/live"
            const val PAGEVIEW_LIVE_HOME = "pageview/live/home"
            const val PAGESHOW_LIVE_FUNCTION = "sys/pageshow/live/function"
            const val CLICK_LIVE_ANCHOR_VIDEO = "usr/click/live/anchor_video"
            const val CLICK_LIVE_LIVE_LIST = "usr/click/live/livelist"
            const val CLICK_LIVE_RECOMMEND_VIDEO = "usr/click/live/recommend_video"
            /**
             * This key, like the two pageview keys above, has no usr/ prefix.
             */
            const val CLICK_LIVE_HOME = "click/live/home"
            const val CLICK_LIVE_SUBSCRIPTION = "usr/click/live/subscription"
            const val CLICK_LIVE_UNSUBSCRIPTION = "usr/click/live/unsubscription"
            const val CLICK_LIVE_CLARITY = "usr/click/live/clarity"
            const val STATUS_LIVE_DEFINITION = "sys/status/live/definition"
            const val CLICK_LIVE_DECODE = "usr/click/live/decode"
            const val STATUS_LIVE_DECODE = "sys/status/live/decode"
        }
    }

    /**
     * Cref values are Chinese label paths separated by /, not event keys.
     */
    class Cref {
        companion object {
            const val USER_HISTORY_RECOMMEND: String = "我看过的/推荐"
            const val USER_HISTORY_RECORD: String = "我看过的/历史记录"
            const val USER_SUBSCRIBE_LIVE: String = "我订阅的/正在直播"
            const val USER_SUBSCRIBE_LIVE_GUESS: String = "我订阅的/猜你喜欢"
            /**
             * The %s slot has to be filled, for example with String.format, before the path is
             * complete; the other Cref values are used as is.
             */
            const val USER_SUBSCRIBE_OFFLINE_VIDEO: String = "我订阅的/未开播/主播/%s/视频"
            const val USER_SUBSCRIBE_OFFLINE_PRESENTER: String = "我订阅的/未开播/主播"
            const val USER_SUBSCRIBE_RECOMMEND: String = "我订阅的/无订阅/推荐"
        }
    }

}
