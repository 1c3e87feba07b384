package com.dallevex.mtp.data.exception;

/**
 * The answer decoded to nothing where a value was expected.
 */
public class NullResponseException extends ValidationException {

    public NullResponseException() {
        super();
    }

    public NullResponseException(String message) {
        super(message);
    }

    public NullResponseException(String message, Throwable cause) {
        super(message, cause);
    }

    public NullResponseException(Throwable cause) {
        super(cause);
    }
}
