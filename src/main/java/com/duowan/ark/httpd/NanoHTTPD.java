package com.duowan.ark.httpd;

/** The debug servers' HTTP server: NanoHTTPD's (with its Method and Response types). */
public abstract class NanoHTTPD extends fi.iki.elonen.NanoHTTPD {

    public NanoHTTPD(int port) {
        super(port);
    }

    public NanoHTTPD(String hostname, int port) {
        super(hostname, port);
    }
}
