package com.dallevex.mtp.hyns;

/**
 * How one call is sent: timeout and retries, priority, and how it uses the cache. The cache type
 * values follow the order of the HTTP functions' cache types.
 */
public class NSSettings {

    /** Network only (the answer is still cached). */
    public static final int CACHE_NET_ONLY = 0;
    /** Network; on failure an unexpired cached answer. */
    public static final int CACHE_NET_FIRST = 1;
    /** The cached answer, then the network unless the cached one is younger than the refresh time. */
    public static final int CACHE_FIRST = 2;

    private final boolean mEnableCache;
    private final int mCacheType;
    private final String mCacheKey;
    private final String mCacheDir;
    private final long mCacheExpireTimeMillis;
    private final long mCacheRefreshTimeMillis;
    private final int mPriority;
    private final int mRetryCount;
    private final int mTimeOut;
    private final float mTimeOutIncrement;

    private NSSettings(Builder b) {
        mEnableCache = b.mEnableCache;
        mCacheType = b.mCacheType;
        mCacheKey = b.mCacheKey;
        mCacheDir = b.mCacheDir;
        mCacheExpireTimeMillis = b.mCacheExpireTimeMillis;
        mCacheRefreshTimeMillis = b.mCacheRefreshTimeMillis;
        mPriority = b.mPriority;
        mRetryCount = b.mRetryCount;
        mTimeOut = b.mTimeOut;
        mTimeOutIncrement = b.mTimeOutIncrement;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Whether the answer is also kept on disk, in the cache dir.
     */
    public boolean isEnableCache() {
        return mEnableCache;
    }

    public int getCacheType() {
        return mCacheType;
    }

    public String getCacheKey() {
        return mCacheKey;
    }

    public String getCacheDir() {
        return mCacheDir;
    }

    public long getCacheExpireTimeMillis() {
        return mCacheExpireTimeMillis;
    }

    public long getCacheRefreshTimeMillis() {
        return mCacheRefreshTimeMillis;
    }

    public int getPriority() {
        return mPriority;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public int getTimeOut() {
        return mTimeOut;
    }

    public float getTimeOutIncrement() {
        return mTimeOutIncrement;
    }

    public static class Builder {
        private boolean mEnableCache;
        private int mCacheType = CACHE_NET_ONLY;
        private String mCacheKey;
        private String mCacheDir;
        private long mCacheExpireTimeMillis = Long.MAX_VALUE;
        private long mCacheRefreshTimeMillis;
        private int mPriority = 1;
        private int mRetryCount = 1;
        private int mTimeOut = 10000;
        private float mTimeOutIncrement = 1f;

        public Builder enableCache(boolean enableCache) {
            mEnableCache = enableCache;
            return this;
        }

        public Builder cacheType(int cacheType) {
            mCacheType = cacheType;
            return this;
        }

        public Builder cacheKey(String cacheKey) {
            mCacheKey = cacheKey;
            return this;
        }

        public Builder cacheDir(String cacheDir) {
            mCacheDir = cacheDir;
            return this;
        }

        public Builder cacheExpireTimeMillis(long millis) {
            mCacheExpireTimeMillis = millis;
            return this;
        }

        public Builder cacheRefreshTimeMillis(long millis) {
            mCacheRefreshTimeMillis = millis;
            return this;
        }

        public Builder priority(int priority) {
            mPriority = priority;
            return this;
        }

        public Builder retryCount(int retryCount) {
            mRetryCount = retryCount;
            return this;
        }

        public Builder timeOut(int timeOut) {
            mTimeOut = timeOut;
            return this;
        }

        /**
         * Calls are always sent one by one; a request to merge them is accepted and has no effect.
         */
        public Builder setMergeRequest(boolean mergeRequest) {
            return this;
        }

        public Builder timeOutIncrement(float timeOutIncrement) {
            mTimeOutIncrement = timeOutIncrement;
            return this;
        }

        public NSSettings build() {
            return new NSSettings(this);
        }
    }
}
