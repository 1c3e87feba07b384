package com.dallevex.mtp.logwrapper;

import android.os.Handler;

import java.io.File;

/**
 * Where the log files go on storage, and the thread that writes them; set by KLog.
 */
class LogToES {
    static Handler mLogHandler;
    static File sRootDir;
    static String sLogPath;
}
