package com.dallevex.mtp.data.exception;

/**
 * The transporter could not send the request.
 */
public class TransportException extends DataException {

    public TransportException() {
        super();
    }

    public TransportException(String message) {
        super(message);
    }

    public TransportException(String message, Throwable cause) {
        super(message, cause);
    }

    public TransportException(Throwable cause) {
        super(cause);
    }
}
