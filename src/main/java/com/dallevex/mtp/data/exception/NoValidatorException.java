package com.dallevex.mtp.data.exception;

/**
 * No validator is known for the answer's type.
 */
public class NoValidatorException extends ValidationException {

    public NoValidatorException() {
        super();
    }

    public NoValidatorException(String message) {
        super(message);
    }

    public NoValidatorException(String message, Throwable cause) {
        super(message, cause);
    }

    public NoValidatorException(Throwable cause) {
        super(cause);
    }
}
