package com.dallevex.mtp.data.exception;

/**
 * Base of every error that a data request (network, cache, parsing, validation) reports to its
 * caller.
 */
public class DataException extends Exception {

    public DataException() {
        super();
    }

    public DataException(String message) {
        super(message);
    }

    public DataException(String message, Throwable cause) {
        super(message, cause);
    }

    public DataException(Throwable cause) {
        super(cause);
    }
}
