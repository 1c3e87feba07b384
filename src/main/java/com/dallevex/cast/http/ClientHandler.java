package com.dallevex.cast.http;

import android.util.Log;

import com.dallevex.cast.http.response.Response;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD.Response.Status;

/**
 * Reads one request from an accepted connection, has the server answer it and closes the
 * connection ("Connection: close").
 */
public class ClientHandler implements Runnable {
    private static final String TAG = "ClientHandler";
    private static final int MAX_BODY = 1024 * 1024;

    private final NanoHTTPD mHttpd;
    private final Socket mSocket;

    public ClientHandler(NanoHTTPD httpd, Socket socket) {
        mHttpd = httpd;
        mSocket = socket;
    }

    public void close() {
        NanoHTTPD.safeClose(mSocket);
    }

    @Override
    public void run() {
        try {
            InputStream in = new BufferedInputStream(mSocket.getInputStream());
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            Map<String, String> headers = new HashMap<>();
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
                }
            }
            String[] parts = requestLine.split(" ");
            NanoHTTPD.Method method = NanoHTTPD.Method.lookup(parts[0]);
            Response response;
            if (method == null || parts.length < 2) {
                response = Response.newFixedLengthResponse(Status.BAD_REQUEST, NanoHTTPD.MIME_PLAINTEXT, "BAD REQUEST");
            } else {
                String body = readBody(in, headers.get("content-length"));
                try {
                    response = mHttpd.serve(method, parts[1], headers, body, mSocket.getInetAddress().getHostAddress());
                } catch (Exception e) {
                    Log.e(TAG, "serve error", e);
                    response = Response.newFixedLengthResponse(Status.INTERNAL_ERROR, NanoHTTPD.MIME_PLAINTEXT, "SERVER INTERNAL ERROR");
                }
                if (response == null) {
                    response = Response.newFixedLengthResponse(Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "Not Found");
                }
            }
            response.addHeader("Connection", "close");
            response.send(mSocket.getOutputStream());
        } catch (Exception e) {
            Log.e(TAG, "request error", e);
        } finally {
            close();
            mHttpd.getAsyncRunner().closed(this);
        }
    }

    private static String readBody(InputStream in, String contentLength) throws IOException {
        int length = 0;
        try {
            length = Math.min(Integer.parseInt(contentLength.trim()), MAX_BODY);
        } catch (Exception e) {
            // no body
        }
        byte[] body = new byte[Math.max(length, 0)];
        int read = 0;
        while (read < body.length) {
            int n = in.read(body, read, body.length - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        return new String(body, 0, read, "UTF-8");
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c < 0 && line.size() == 0) {
            return null;
        }
        return line.toString("ISO-8859-1");
    }
}
