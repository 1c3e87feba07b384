package com.duowan.ark.httpd;

import java.util.ArrayList;
import java.util.List;

/** The debug server's /api requests: a handler per method and path (a regular expression). */
public final class RestfulApiManger {

    private static final RestfulApiManger INSTANCE = new RestfulApiManger();

    private final List<Object[]> mHandles = new ArrayList<>();

    private RestfulApiManger() {
    }

    public static RestfulApiManger instance() {
        return INSTANCE;
    }

    public synchronized void registerHandle(NanoHTTPD.Method method, String path, DebugServer.IRequestHandle handle) {
        mHandles.add(new Object[]{method, path, handle});
    }

    public synchronized NanoHTTPD.Response handleRequest(DebugServer.Request request) {
        for (Object[] entry : mHandles) {
            if (entry[0] == request.method && request.uri.matches((String) entry[1])) {
                return ((DebugServer.IRequestHandle) entry[2]).handle(request);
            }
        }
        return new NanoHTTPD.Response(NanoHTTPD.Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT,
                "no api " + request.method + " " + request.uri);
    }
}
