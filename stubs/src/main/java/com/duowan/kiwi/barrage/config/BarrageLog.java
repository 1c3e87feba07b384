/*
 * Stand-in for the barrage renderer (com.duowan.kiwi.barrage), a GL/Canvas danmaku library that no registry serves: where it logs; the app sets its own log.
 */
package com.duowan.kiwi.barrage.config;

public class BarrageLog {

    public interface IBarrageLog {
        void verbose(String tag, String message);

        void verbose(String tag, String format, Object... args);

        void debug(String tag, String message);

        void debug(String tag, String format, Object... args);

        void info(String tag, String message);

        void info(String tag, String format, Object... args);

        void error(String tag, String message);

        void error(String tag, String format, Object... args);

        void error(String tag, String message, Throwable throwable);
    }

    private static volatile IBarrageLog sLog;

    public static void setBarrageLog(IBarrageLog log) {
        sLog = log;
    }
}
