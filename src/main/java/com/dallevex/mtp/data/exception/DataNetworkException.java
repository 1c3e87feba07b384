package com.dallevex.mtp.data.exception;

/**
 * The request did not get an answer from the network (no connection, timeout, HTTP error).
 */
public class DataNetworkException extends DataException {

    public DataNetworkException() {
        super();
    }

    public DataNetworkException(String message) {
        super(message);
    }

    public DataNetworkException(String message, Throwable cause) {
        super(message, cause);
    }

    public DataNetworkException(Throwable cause) {
        super(cause);
    }
}
