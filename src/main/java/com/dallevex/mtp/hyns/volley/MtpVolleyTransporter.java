package com.dallevex.mtp.hyns.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ExecutorDelivery;
import com.android.volley.Network;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NoCache;
import com.dallevex.mtp.data.exception.DataNetworkException;
import com.dallevex.mtp.hyns.NS;
import com.dallevex.mtp.hyns.NSRequest;
import com.dallevex.mtp.hyns.NSSettings;
import com.dallevex.mtp.hyns.NSTransporter;
import com.dallevex.mtp.http.NetworkResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Sends name-service requests over HTTP with Volley, to the address {@link NS#routeUrl} gives.
 * A body is gzipped when the request's headers say Content-Encoding: gzip, and a gzipped answer is
 * unpacked. Results arrive on one delivery thread of its own. The requests are made with
 * HttpURLConnection (Volley's own stacks need the platform's legacy Apache HTTP classes).
 */
public class MtpVolleyTransporter extends NSTransporter {

    private static RequestQueue sQueue;

    private final Map<NSRequest, Request<?>> mPending = new ConcurrentHashMap<>();

    private static synchronized RequestQueue queue() {
        if (sQueue == null) {
            sQueue = new RequestQueue(new NoCache(), new UrlConnectionNetwork(), 4,
                    new ExecutorDelivery(Executors.newSingleThreadExecutor(r -> new Thread(r, "ns-delivery"))));
            sQueue.start();
        }
        return sQueue;
    }

    @Override
    public void read(final NSRequest request, byte[] body, NSSettings settings, final Callback callback) {
        BodyRequest volleyRequest = new BodyRequest(request, body, settings, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mPending.remove(request);
                callback.onError(new DataNetworkException("request to " + request.getUrl() + " failed", error));
            }
        }) {
            @Override
            protected void deliverResponse(NetworkResponse response) {
                mPending.remove(request);
                callback.onResponse(response);
            }
        };
        mPending.put(request, volleyRequest);
        queue().add(volleyRequest);
    }

    @Override
    public void cancel(NSRequest request) {
        Request<?> pending = mPending.remove(request);
        if (pending != null) {
            pending.cancel();
        }
    }

    /**
     * Performs a Volley request over HttpURLConnection, retrying as its retry policy allows.
     */
    private static final class UrlConnectionNetwork implements Network {

        @Override
        public com.android.volley.NetworkResponse performRequest(Request<?> request) throws VolleyError {
            while (true) {
                try {
                    return performOnce(request);
                } catch (SocketTimeoutException e) {
                    request.getRetryPolicy().retry(new TimeoutError());
                } catch (IOException e) {
                    request.getRetryPolicy().retry(new NoConnectionError(e));
                }
            }
        }

        private static com.android.volley.NetworkResponse performOnce(Request<?> request) throws IOException, VolleyError {
            long start = System.currentTimeMillis();
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            try {
                int timeout = request.getRetryPolicy().getCurrentTimeout();
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
                connection.setUseCaches(false);
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                byte[] body = request.getMethod() == Request.Method.POST ? request.getBody() : null;
                if (body != null) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", request.getBodyContentType());
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                } else {
                    connection.setRequestMethod(request.getMethod() == Request.Method.POST ? "POST" : "GET");
                }
                int status = connection.getResponseCode();
                InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                byte[] data = in != null ? readAll(in) : new byte[0];
                Map<String, String> headers = new HashMap<>();
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    if (header.getKey() != null && !header.getValue().isEmpty()) {
                        headers.put(header.getKey(), header.getValue().get(0));
                    }
                }
                com.android.volley.NetworkResponse response = new com.android.volley.NetworkResponse(status, data,
                        headers, false, System.currentTimeMillis() - start);
                if (status >= 500) {
                    throw new ServerError(response);
                }
                if (status >= 300) {
                    throw new ClientError(response);
                }
                return response;
            } finally {
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream stream) throws IOException {
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private abstract static class BodyRequest extends Request<NetworkResponse> {

        private final NSRequest mRequest;
        private final byte[] mBody;
        private final Priority mPriority;

        BodyRequest(NSRequest request, byte[] body, NSSettings settings, Response.ErrorListener errorListener) {
            super(request.getMethod(), NS.routeUrl(request.getUrl()), errorListener);
            mRequest = request;
            mBody = body;
            Priority[] priorities = Priority.values();
            mPriority = priorities[Math.max(0, Math.min(settings.getPriority(), priorities.length - 1))];
            setRetryPolicy(new DefaultRetryPolicy(settings.getTimeOut(), settings.getRetryCount(), settings.getTimeOutIncrement()));
            setShouldCache(false);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            return new HashMap<>(mRequest.getHeaders());
        }

        @Override
        public String getBodyContentType() {
            return mRequest.getContentType() != null ? mRequest.getContentType() : super.getBodyContentType();
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            if (mBody == null || !isGzip(mRequest.getHeaders())) {
                return mBody;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
                gzip.write(mBody);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        }

        @Override
        public Priority getPriority() {
            return mPriority;
        }

        @Override
        protected Response<NetworkResponse> parseNetworkResponse(com.android.volley.NetworkResponse response) {
            byte[] data = response.data;
            if (data != null && isGzip(response.headers)) {
                try {
                    data = readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
                } catch (IOException e) {
                    return Response.error(new VolleyError("bad gzip answer", e));
                }
            }
            return Response.success(new NetworkResponse(response.statusCode, data, response.headers,
                    response.notModified, response.networkTimeMs), null);
        }

        private static boolean isGzip(Map<String, String> headers) {
            if (headers == null) {
                return false;
            }
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if ("Content-Encoding".equalsIgnoreCase(header.getKey()) && "gzip".equalsIgnoreCase(header.getValue())) {
                    return true;
                }
            }
            return false;
        }
    }
}
