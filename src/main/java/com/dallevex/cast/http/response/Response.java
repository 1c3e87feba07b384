package com.dallevex.cast.http.response;

import java.io.OutputStream;

import fi.iki.elonen.NanoHTTPD;

/**
 * An HTTP response of the cast device; the served NanoHTTPD 2.1.1 writes status line, headers and
 * body.
 */
public class Response extends NanoHTTPD.Response {

    public Response(IStatus status, String mimeType, String text) {
        super(status, mimeType, text);
    }

    public static Response newFixedLengthResponse(IStatus status, String mimeType, String text) {
        return new Response(status, mimeType, text);
    }

    @Override
    public void send(OutputStream outputStream) {
        super.send(outputStream);
    }
}
