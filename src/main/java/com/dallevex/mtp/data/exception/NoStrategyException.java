package com.dallevex.mtp.data.exception;

/**
 * The request asked for a cache strategy that is not known.
 */
public class NoStrategyException extends DataException {

    public NoStrategyException() {
        super();
    }

    public NoStrategyException(String message) {
        super(message);
    }

    public NoStrategyException(String message, Throwable cause) {
        super(message, cause);
    }

    public NoStrategyException(Throwable cause) {
        super(cause);
    }
}
