package com.dallevex.mtp.hyns;

/**
 * Failure of a name-service call; the cause says what went wrong (a data exception from the
 * transport or the decoding).
 */
public class NSException extends Exception {

    public NSException(String message) {
        super(message);
    }

    public NSException(String message, Throwable cause) {
        super(message, cause);
    }
}
