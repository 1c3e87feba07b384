package com.dallevex.adbusiness.toolbox;

/**
 * An unchecked exception for ad requests. Depending on the constructor, it carries a status code
 * or the request URL alongside its message. No constructor sets both, so a field left unset reads
 * as 0 or null. The remaining constructors only forward a message and/or a cause to
 * RuntimeException.
 */
public class AdBaseException extends RuntimeException {

    private int statusCode;

    private String reqUrl;

    public AdBaseException() {
        super();
    }

    public AdBaseException(int code, String message) {
        super(message);
        this.statusCode = code;
    }

    public AdBaseException(String reqUrl, String message) {
        super(message);
        this.reqUrl = reqUrl;
    }

    public AdBaseException(String detailMessage) {
        super(detailMessage);
    }

    public AdBaseException(Throwable throwable) {
        super(throwable);
    }

    public AdBaseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getReqUrl() {
        return reqUrl;
    }
}
