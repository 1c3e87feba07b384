package com.duowan.ark.app;

import com.dallevex.mtp.api.LogApi;
import com.duowan.ark.util.KLog;

/** The platform libraries' logging, into the app's KLog. */
public class ArkLogImpl implements LogApi {

    @Override
    public void debug(String message) {
        KLog.debug(message);
    }

    @Override
    public void info(Object tag, String message, Object... args) {
        KLog.info(tag, message, args);
    }

    @Override
    public void error(Object tag, String message) {
        KLog.error(tag, message);
    }

    @Override
    public void error(Object tag, Throwable throwable) {
        KLog.error(tag, throwable);
    }

    @Override
    public boolean isLogLevelEnabled(int level) {
        return KLog.isLogLevelEnabled(level);
    }
}
