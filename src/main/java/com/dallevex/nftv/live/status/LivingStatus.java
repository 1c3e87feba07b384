package com.dallevex.nftv.live.status;

/**
 * Status carried by OnLivingStatusChanged. Each alert helper maps only some values and ignores the
 * rest.
 */
public enum LivingStatus {
    InValid,
    Hidden, //隐藏
    Channel_Starting, //开始加入直播间
    Channel_Success,
    Channel_Failed,
    No_Living, //没开始直播
    Live_Start, //开始直播，视屏还没加载
    Live_Stopped, //直播结束
    Live_Anchor_Diving, //主播跳水
    Video_Loading, //正在加载,
    Video_Start, //视频开始播放
    Video_Stop_Mobile,
    Video_Stop_Not_Mobile,
    Video_Omx_Slow,
    Audio_Arrive_Only,//音频到达无视频
    Audio_Stop, //音屏停住了
    Video_Loading_from_user,
    Cdn_Switching, //切换线路
    Cdn_Switch_Failed, //线路切换失败
    NetWorkUnavailable, //网络不可用
    ONLY_VOICE,		//音频直播
    GET_LINE_FAILED, //线路获取失败
    Show_2G3G_Prompt, //蜂窝网络提示
    NoSupport,//不支持解码
    AUTH_NOT_ALLOW, //不允许观看
}
