/*
 * Manages one channel's live info. join requests live info, subscribes to its protocols and
 * reports progress through JoinListener. queryLiveInfo only requests it, and leave unsubscribes.
 * The module exposes the channel status, the latest change event and ticket, and lets views bind
 * and unbind presenter-info and change events, keyed by the object passed.
 */
package com.dallevex.nftv.player.live.api.liveinfo;

import com.duowan.ark.bind.ViewBinder;

public interface ILiveInfoModule {

    interface JoinListener {

        void onJoinSuccess();

        void onJoinStart();
    }


    /**
     * 暂时fake数据 给直播间使用
     * @param liveTicket
     */
    void fillLiveInfo(ILiveTicket liveTicket);

    /**
     * join一个房间，请求LiveInfo，并且会监听LiveInfo相关的协议
     * @param ticket
     * @param listener
     */
    void join(ILiveTicket ticket, ILiveInfoModule.JoinListener listener, boolean prepareLoadData, boolean needNotifyLiveInfoChange);

    /**
     * 请求liveinfo，没有建立的话，就不会监听通知liveinfo的协议
     * @param ticket
     */
    void queryLiveInfo(ILiveTicket ticket, boolean needNotifyLiveInfoChange);

    /**
     * 退出房间，取消订阅liveinfo的协议，不处理liveinfo下发了的直播结束/下播等协议
     */
    void leave();

    void endLive();

    void cancelJoinChannel();

    LiveChannelConstant.ChannelStatus getChannelStatus();

    boolean isInChannel();

    <V> void bindPresenterLivingInfo(V v, ViewBinder<V, LiveChannelEvent.PresenterInfo> binder);

    <V> void unbindingPresenterLivingInfo(V object);

    <V> void bindingOnLiveInfoChange(V v, ViewBinder<V, LiveChannelEvent.OnLiveInfoChange> binder);

    <V> void unbindingOnLiveInfoChange(V object);

    LiveChannelEvent.OnLiveInfoChange getLiveInfoChange();

    /**
     * liveticket是isLiving probablyLive这个状态使用频繁（如果每次都计算一次，非常浪费，所以启用了live info的liveticket）
     * 现阶段，只有live channel能保证liveinfo相关的liveticket数据（非切房，切房逻辑会切换掉liveticket）
     * 所以开放当前已经拿到了liveinfo的liveticket，给别的地方使用，减少无畏的重复性计算（如果liveticket没有拿过liveinfo
     * 就不要强行转化为ILiveInfo）
     * @return
     */
    ILiveTicket getLiveTicket();

    /**
     * Typed counterpart of getLiveTicket; the note above warns against casting a ticket that never
     * received live info into this type.
     */
    ILiveInfo getLiveInfo();
}
