// Replacement of the Ctrip DynamicAPK bundle framework's logger interface (ctrip.android.bundle.log, no served
// package): the framework logs through a Logger at one of the levels below.
package ctrip.android.bundle.log;

public interface Logger {

    void log(String msg, LogLevel level);

    void log(String msg, LogLevel level, Throwable t);

    enum LogLevel {
        DBUG(0), INFO(1), WARN(2), ERROR(3);

        private final int level;

        LogLevel(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }
}
