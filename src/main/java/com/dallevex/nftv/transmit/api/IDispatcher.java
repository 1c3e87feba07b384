package com.dallevex.nftv.transmit.api;

/**
 * 推送消息连接、数据回调
 */
public interface IDispatcher {

    /**
     * 连接状态变化
     *
     * @param isConnected 是否已连接
     */
    void onLinkStateChange(boolean isConnected);

    /**
     * 数据接收
     *
     * @param transmitType  透传类型
     * @param transmitBytes 透传数据
     * @param retCode       返回值
     */
    void onTransmit(int transmitType, byte[] transmitBytes, int retCode);

}
