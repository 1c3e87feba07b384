/*
 * Adapts the bundle library's Logger interface to KLog, tagging every message with a fixed tag
 * that defaults to the class's simple name. Both log methods drop output when
 * LoggerFactory.isNeedLog is false or when the level is below LoggerFactory.minLevel. Otherwise
 * they route the message to the KLog call matching the level.
 */
package com.dallevex.nftv.config;

import com.duowan.ark.util.KLog;

import ctrip.android.bundle.log.Logger;
import ctrip.android.bundle.log.LoggerFactory;

public class Log implements Logger {
    private final String tag;

    public Log(String tag) {
        this.tag = tag;
    }

    public Log(Class<?> clz) {
        this(clz.getSimpleName());
    }

    @Override
    public void log(String msg, LogLevel level) {
        if (!LoggerFactory.isNeedLog) {
            return;
        }
        // Levels are compared by numeric value, so anything whose value is below minLevel's value
        // is filtered out.
        if (level.getLevel() < LoggerFactory.minLevel.getLevel()) {
            return;
        }
        // A level not listed in this switch falls through and is silently dropped.
        switch (level) {
            case DBUG:
                KLog.debug(tag, msg);
                break;
            case INFO:
                KLog.info(tag, msg);
                break;
            case WARN:
                KLog.warn(tag, msg);
                break;
            case ERROR:
                KLog.error(tag, msg);
                break;
        }
    }

    @Override
    public void log(String msg, LogLevel level, Throwable t) {
        if (!LoggerFactory.isNeedLog) {
            return;
        }
        if (level.getLevel() < LoggerFactory.minLevel.getLevel()) {
            return;
        }
        // The throwable's message is appended in brackets. t must be non-null, since
        // t.getMessage() is called before the switch.
        msg = String.format("%s [%s]", msg, t.getMessage());
        switch (level) {
            case DBUG:
                KLog.debug(tag, msg, t);
                break;
            case INFO:
                KLog.info(tag, msg, t);
                break;
            case WARN:
                KLog.warn(tag, msg, t);
                break;
            case ERROR:
                KLog.error(tag, msg, t);
                break;
        }
    }
}
