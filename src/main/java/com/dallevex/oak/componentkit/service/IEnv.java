package com.dallevex.oak.componentkit.service;

/**
 * Config supplies it to services; getService calls crashIfDebug before handing out a fallback
 * proxy.
 */
public interface IEnv {

    /**
     * 检测是否开启调试模式
     *
     * @return true 调试模式 false 非调试模式。
     */
    boolean isDebug();

    /**
     * 检测是否测试服
     * @return true 测试服 false 非测试服
     */
    boolean isSnapshot();

    /**
     * 调试模式闪退
     *
     * @param logTag   log标记
     * @param logParam log参数
     */
    void crashIfDebug(final String logTag, Object... logParam);

    /**
     * 调试模式闪退
     *
     * @param e        异常
     * @param logTag   log标记
     * @param logParam log参数
     */
    void crashIfDebug(final Throwable e, final String logTag, Object... logParam);
}
