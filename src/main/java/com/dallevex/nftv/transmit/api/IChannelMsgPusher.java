package com.dallevex.nftv.transmit.api;

/**
 * @see #subscribe(IDispatcher)打开消息订阅(必要)
 * @see #unSubscribe(IDispatcher)关闭消息订阅(必要)
 *      <p>
 *      用于在服务器上绑定/解绑相关的频道推送消息
 *      </p>
 */
public interface IChannelMsgPusher {

    /**
     * 让设备进入频道
     *
     * @param channelId 频道ID
     * @param password  频道密码
     */
    void joinChannel(long channelId, String password, JoinChannelListener listener);

    /**
     * 让设备离开频道
     *
     * @param channelId 频道ID
     */
    void leaveChannel(long channelId);

    /**
     * 打开消息订阅
     * <p>
     * 注册推送连接状态以及当前订阅IDispatcher回调数据和连接状态，
     * 若不调用{@link #joinChannel(long, String, JoinChannelListener)}接口 不会发送任何绑定订阅消息
     *
     * @param rsp 订阅回调接口
     */
    void subscribe(IDispatcher rsp);


    /**
     * 取消消息订阅
     *
     * @param rsp 订阅回调接口
     */
    void unSubscribe(IDispatcher rsp);
}
