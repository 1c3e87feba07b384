package com.dallevex.mtp.xlog;

/**
 * Settings of XLogClient.init, made by its Builder. Unset values: verbose level, async mode, no
 * console output, no size or count limit.
 */
public final class XLogConfig {

    final int level;
    final int mode;
    final String cacheDir;
    final String logDir;
    final String namePrefix;
    final boolean isConsoleLogOpen;
    final long maxFileByteSize;
    final int maxFileCount;
    final boolean fsProtMode;
    final int apiLevel;

    private XLogConfig(Builder builder) {
        level = builder.level;
        mode = builder.mode;
        cacheDir = builder.cacheDir;
        logDir = builder.logDir;
        namePrefix = builder.namePrefix;
        isConsoleLogOpen = builder.isConsoleLogOpen;
        maxFileByteSize = builder.maxFileByteSize;
        maxFileCount = builder.maxFileCount;
        fsProtMode = builder.fsProtMode;
        apiLevel = builder.apiLevel;
    }

    public static final class Builder {
        private int level = XLogClient.LEVEL_VERBOSE;
        private int mode = XLogClient.AppednerModeAsync;
        private String cacheDir = "";
        private String logDir;
        private String namePrefix;
        private boolean isConsoleLogOpen;
        private long maxFileByteSize;
        private int maxFileCount;
        private boolean fsProtMode;
        private int apiLevel = -1;

        public Builder setNamePrefix(String namePrefix) {
            this.namePrefix = namePrefix;
            return this;
        }

        public Builder setLogDir(String logDir) {
            this.logDir = logDir;
            return this;
        }

        public Builder setMaxFileByteSize(long maxFileByteSize) {
            this.maxFileByteSize = maxFileByteSize;
            return this;
        }

        public Builder setFsProtMode(boolean fsProtMode) {
            this.fsProtMode = fsProtMode;
            return this;
        }

        public Builder setApiLevel(int apiLevel) {
            this.apiLevel = apiLevel;
            return this;
        }

        public XLogConfig build() {
            return new XLogConfig(this);
        }
    }
}
