package com.duowan.ark.http;

/**
 * Request-wide values shared by the HTTP functions and transporters.
 */
public final class Request {

    /**
     * Order in which waiting requests are sent; a higher one goes first.
     */
    public enum Priority {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

    private Request() {
    }
}
