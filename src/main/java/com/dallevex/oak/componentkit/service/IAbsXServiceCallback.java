package com.dallevex.oak.componentkit.service;

/**
 * The shown services pass themselves as the argument on start and stop.
 */
public interface IAbsXServiceCallback {

    void onServiceStart(Object service);

    void onServiceStop(Object service);

    /**
     * 派发服务事件
     *
     * @param target 目标服务
     * @param event  事件
     */
    void dispatchEvent(Object target, Object event);
}
