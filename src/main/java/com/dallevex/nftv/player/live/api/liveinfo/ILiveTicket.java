/*
 * Describes the room a user is in: channel and sub-channel ids, live id, presenter, room id, game,
 * title, source and screen type, video style, and password verification state. There are two
 * living flags. setBeginLiving feeds isBeginLiving, while isLiving is a separate second check with
 * no setter here. Views can bind to the verified, living and password values and unbind them,
 * keyed by the object passed.
 */
package com.dallevex.nftv.player.live.api.liveinfo;

import com.duowan.ark.bind.ViewBinder;

/**
 * 房间用户活动信息接口
 */

public interface ILiveTicket {

    //频道标识
    long getSid();

    /**
     * Sid, subSid and presenterUid are the same three ids that LiveChannelEvent.OnLeaveChannel
     * carries.
     */
    void setSid(long sid);

    //子频道标识
    long getSubSid();

    void setSubSid(long subSid);

    //直播ID 允许为空
    long getLiveId();

    void setLiveId(long liveId);

    //主播uid
    long getPresenterUid();

    void setPresenterUid(long presenterUid);

    //房间号
    int getRoomId();

    void setRoomId(int roomId);

    //是否正在开播
    void setBeginLiving(boolean isBeginLiving);

    //二次确认是否正在直播
    boolean isLiving();

    //主要活动组件确认是否正在直播
    boolean isBeginLiving();

    //游戏id
    int getGameId();

    void setGameId(int gameId);

    //主播昵称
    String getPresenterName();

    void setPresenterName(String presenterName);

    //直播标题 允许为空
    String getLiveDesc();

    void setLiveDesc(String liveDesc);

    //流来源
    int getSourceType();

    void setSourceType(int sourceType);

    //屏幕方向 sourceType非手机的时候为-1
    int getScreenType();

    void setScreenType(int screenType);

    //Game名
    String getGameName();

    void setGameName(String gameName);

    //清晰度 name lightNumber bitrate codec
    VideoStyle getVideoStyle();

    void setVideoStyle(VideoStyle videoStyleList);

    //当前房间是否有鉴权密码
    boolean hasVerified();

    void setHasVerified(boolean hasVerified);

    //当前鉴权密码内容
    String getPassword();

    void setPassword(String password);

    //当前房间鉴权是否禁止
    boolean authNotAllow();

    /**
     * This overload of authNotAllow is the setter.
     */
    void authNotAllow(boolean authNotAllow);

    //是否是手机直播
    boolean isMobileLive();

    /**
     * LiveRoomType.getType(ILiveTicket) checks this first, then isFMLiveRoom, then isStarShowRoom,
     * and only while isLiving is true; otherwise it returns GAME_ROOM.
     */
    boolean isMobileLiveRoom();

    //是否是FM直播间
    boolean isFMLiveRoom();

    boolean isStarShowRoom();

    //游戏id是否为默认值0
    boolean isGameIdDefault();

    <V> void bindingHasVerified(V activityOrFragment, ViewBinder<V, Boolean> binder);

    <V> void unbindingHasVerified(V activityOrFragment);

    <V> void bindingIsLiving(V activityOrFragment, ViewBinder<V, Boolean> binder);

    <V> void unbindingIsLiving(V activityOrFragment);

    <V> void bindingPassword(V activityOrFragment, ViewBinder<V, String> binder);

    <V> void unbindingPassword(V activityOrFragment);
}
