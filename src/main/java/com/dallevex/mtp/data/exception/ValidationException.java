package com.dallevex.mtp.data.exception;

/**
 * The decoded answer was rejected by the request's validation.
 */
public class ValidationException extends DataException {

    public ValidationException() {
        super();
    }

    public ValidationException(String message) {
        super(message);
    }

    public ValidationException(String message, Throwable cause) {
        super(message, cause);
    }

    public ValidationException(Throwable cause) {
        super(cause);
    }
}
