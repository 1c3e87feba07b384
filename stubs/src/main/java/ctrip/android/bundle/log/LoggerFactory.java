// Replacement of the Ctrip DynamicAPK bundle framework's LoggerFactory (ctrip.android.bundle.log): the switches
// that every Logger reads before logging.
package ctrip.android.bundle.log;

public class LoggerFactory {
    public static boolean isNeedLog = true;
    public static Logger.LogLevel minLevel = Logger.LogLevel.DBUG;
}
