package com.dallevex.adbusiness;

/**
 * The host's log, which the SDK's lines go to.
 */
public interface IHyAdLogDelegate {
    void warn(String tag, String msg);

    void info(String tag, String msg);

    void error(String tag, String msg);
}
