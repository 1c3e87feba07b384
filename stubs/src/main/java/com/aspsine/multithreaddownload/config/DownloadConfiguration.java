// Replacement of the multithreaddownload library's DownloadConfiguration: thread pool sizes and the logger.
package com.aspsine.multithreaddownload.config;

public class DownloadConfiguration {

    private final int mCorePoolSize;
    private final int mMaximumPoolSize;
    private final ILogger mLogger;

    private DownloadConfiguration(Builder builder) {
        mCorePoolSize = builder.corePoolSize;
        mMaximumPoolSize = Math.max(builder.maximumPoolSize, builder.corePoolSize);
        mLogger = builder.logger;
    }

    public int getCorePoolSize() {
        return mCorePoolSize;
    }

    public int getMaximumPoolSize() {
        return mMaximumPoolSize;
    }

    public ILogger getLogger() {
        return mLogger;
    }

    public static class Builder {
        private int corePoolSize = 1;
        private int maximumPoolSize = 2;
        private ILogger logger;

        public Builder setDownloadCorePoolSize(int size) {
            corePoolSize = Math.max(size, 1);
            return this;
        }

        public Builder setDownloadMaximumPoolSize(int size) {
            maximumPoolSize = Math.max(size, 1);
            return this;
        }

        public Builder setLogger(ILogger logger) {
            this.logger = logger;
            return this;
        }

        public DownloadConfiguration createDownloadConfiguration() {
            return new DownloadConfiguration(this);
        }
    }
}
