package com.dallevex.mtp.data.exception;

/**
 * No parser is known for the answer's type.
 */
public class NoParserException extends ParseException {

    public NoParserException() {
        super();
    }

    public NoParserException(String message) {
        super(message);
    }

    public NoParserException(String message, Throwable cause) {
        super(message, cause);
    }

    public NoParserException(Throwable cause) {
        super(cause);
    }
}
