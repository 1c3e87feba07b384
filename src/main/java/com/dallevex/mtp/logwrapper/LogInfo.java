package com.dallevex.mtp.logwrapper;

/**
 * A message held by KLog while logging is paused, with the time it was logged.
 */
class LogInfo {
    final int logLevel;
    final String msg;
    final long mSec;

    LogInfo(int logLevel, String msg, long mSec) {
        this.logLevel = logLevel;
        this.msg = msg;
        this.mSec = mSec;
    }
}
