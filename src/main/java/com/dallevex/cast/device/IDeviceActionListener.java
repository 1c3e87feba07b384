package com.dallevex.cast.device;

/**
 * 设备动作回调
 */
public interface IDeviceActionListener {

    /**
     * @param actionType 动作类型
     * @param data       动作数据
     */
    void deviceAction(int actionType, String data);

    /**
     * 下线
     */
    void offline();
}
