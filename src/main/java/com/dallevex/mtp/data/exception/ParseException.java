package com.dallevex.mtp.data.exception;

/**
 * The answer arrived but could not be decoded.
 */
public class ParseException extends DataException {

    public ParseException() {
        super();
    }

    public ParseException(String message) {
        super(message);
    }

    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }

    public ParseException(Throwable cause) {
        super(cause);
    }
}
