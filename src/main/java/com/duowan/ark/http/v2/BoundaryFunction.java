package com.duowan.ark.http.v2;

import com.dallevex.mtp.hyns.NS;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A multipart/form-data POST: its parts in RequestParams, sent by post.
 */
public class BoundaryFunction {

    public static final int DEFAULT_TIMEOUT = 30 * 1000;

    public static class RequestParams {
        private final List<Object[]> mParts = new ArrayList<>();

        /**
         * A file part; contentType may be null (application/octet-stream).
         */
        public void put(String name, InputStream stream, String fileName, String contentType) {
            mParts.add(new Object[]{name, stream, fileName, contentType});
        }

        void writeTo(OutputStream out, String boundary) throws IOException {
            for (Object[] part : mParts) {
                String contentType = part[3] == null ? "application/octet-stream" : (String) part[3];
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part[0]
                        + "\"; filename=\"" + part[2] + "\"\r\nContent-Type: " + contentType + "\r\n\r\n")
                        .getBytes(StandardCharsets.UTF_8));
                InputStream in = (InputStream) part[1];
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Sends the parts (to the address NS.routeUrl gives) and gives the answer's body; an answer
     * other than 2xx throws.
     */
    public static String post(String url, RequestParams params, int readTimeoutMs) throws IOException {
        String boundary = "----" + UUID.randomUUID();
        HttpURLConnection connection = (HttpURLConnection) new URL(NS.routeUrl(url)).openConnection();
        try {
            connection.setConnectTimeout(DEFAULT_TIMEOUT);
            connection.setReadTimeout(readTimeoutMs);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (OutputStream out = connection.getOutputStream()) {
                params.writeTo(out, boundary);
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
            }
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
