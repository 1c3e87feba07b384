package com.dallevex.adbusiness.http;

import com.dallevex.adbusiness.toolbox.AdThreadPoolManager;
import com.dallevex.adbusiness.toolbox.HyAdManagerInner;
import com.dallevex.adbusiness.util.AdDeviceUtil;
import com.dallevex.adbusiness.util.AdLogUtil;
import com.dallevex.mtp.hyns.NS;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The SDK's HTTP requests to report and monitor addresses, sent on its thread pool to the address
 * that the name service gives for the URL. A response is read up to the SDK's length limit.
 */
public class AdHttpManager {

    private static final String TAG = "AdHttpManager";
    private static final int TIMEOUT_MS = 10000;

    public static void sendGet(String url, Map<String, String> headers, boolean redirect, IAdHttpListener listener) {
        sendGet(url, headers, true, redirect, listener);
    }

    /**
     * @param withUserAgent send the device's user agent
     * @param redirect      do not follow a redirect: its target address is the response
     */
    public static void sendGet(final String url, final Map<String, String> headers, final boolean withUserAgent,
                               final boolean redirect, final IAdHttpListener listener) {
        AdThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                request(url, "GET", headers, withUserAgent, redirect, null, listener);
            }
        });
    }

    /** Posts the parameters as a form; the outcome is only logged. */
    public static void sendPost(final String url, final Map<String, String> params) {
        AdThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                StringBuilder form = new StringBuilder();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        form.append(form.length() > 0 ? "&" : "").append(AdRequestUtil.encode(entry.getKey()))
                                .append('=').append(AdRequestUtil.encode(entry.getValue()));
                    }
                }
                request(url, "POST", null, true, false, form.toString().getBytes(StandardCharsets.UTF_8),
                        new AdHttpSimpleListener() {
                            @Override
                            public void onError(String url, String message) {
                                AdLogUtil.i(TAG, "post " + url + " failed: " + message);
                            }
                        });
            }
        });
    }

    private static void request(String url, String method, Map<String, String> headers, boolean withUserAgent,
                                boolean redirect, byte[] body, IAdHttpListener listener) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(NS.routeUrl(url)).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setInstanceFollowRedirects(!redirect);
            if (withUserAgent) {
                connection.setRequestProperty("User-Agent", AdDeviceUtil.getUA());
            }
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            if (redirect && code >= 300 && code < 400) {
                listener.onSuccess(url, connection.getHeaderField("Location"));
            } else if (code >= 200 && code < 300) {
                listener.onSuccess(url, read(connection.getInputStream()));
            } else {
                listener.onError(url, "http " + code);
            }
        } catch (IOException | RuntimeException e) {
            listener.onError(url, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream stream) throws IOException {
        int limit = HyAdManagerInner.getMaxResponseContentLength();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = stream) {
            byte[] buffer = new byte[4096];
            int n;
            while (out.size() < limit && (n = in.read(buffer, 0, Math.min(buffer.length, limit - out.size()))) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
