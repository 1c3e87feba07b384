package com.dallevex.mtp.data.exception;

/**
 * A cache-only read found no cached answer.
 */
public class CacheNotFoundError extends DataException {

    public CacheNotFoundError() {
        super();
    }

    public CacheNotFoundError(String message) {
        super(message);
    }

    public CacheNotFoundError(String message, Throwable cause) {
        super(message, cause);
    }

    public CacheNotFoundError(Throwable cause) {
        super(cause);
    }
}
