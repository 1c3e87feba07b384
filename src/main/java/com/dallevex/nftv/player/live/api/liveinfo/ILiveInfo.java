/*
 * Extends the ticket with state taken from server-sent live data: whether that info has arrived,
 * the top-tip mode and the message shown when not living, a living flag, and the begin-live and
 * stream-setting notices. The three overrides redeclare ticket methods with unchanged signatures.
 */
package com.dallevex.nftv.player.live.api.liveinfo;

import com.duowan.HUYA.BeginLiveNotice;
import com.duowan.HUYA.StreamSettingNotice;

public interface ILiveInfo extends ILiveTicket {
    /**
     * 是否获取到过服务器下发的直播信息
     */
    boolean isLiveInfoArrived();

    @Override
    boolean isBeginLiving();

    @Override
    boolean isLiving();

    @Override
    void setBeginLiving(boolean isBeginLiving);

    /**
     * 获取toptip显示模式
     */
    int getShowMode();

    /**
     * 设置toptip显示模式
     */
    void setShowMode(int mode);

    /**
     * 获取显示toptip的text
     */
    String getNotLivingMessage();

    /**
     * 设置Toptip的内容
     */
    void setNoLivingMessage(String message);

    /**
     * 是否正在直播
     */
    void setIsLiving(boolean isLiving);

    /**
     * 后台下发的开播消息体
     */
    BeginLiveNotice getTNotice();

    void setTNotice(BeginLiveNotice notice);

    /**
     * 后台下发的流信息
     */
    StreamSettingNotice getTStreamSettingNotice();

    void setTStreamSettingNotice(StreamSettingNotice notice);
}
