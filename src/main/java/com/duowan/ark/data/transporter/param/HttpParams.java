package com.duowan.ark.data.transporter.param;

import com.duowan.ark.http.Request;

import java.util.Map;

/**
 * Everything an HTTP transporter needs to send one request.
 */
public interface HttpParams {

    String getUrl();

    /**
     * 0 GET, 1 POST.
     */
    int getMethod();

    Map<String, String> getHeaders();

    Map<String, String> getParams();

    byte[] getBody();

    String getBodyContentType();

    /**
     * Milliseconds for one try.
     */
    int getTimeout();

    int getMaxRetryTimes();

    Request.Priority getPriority();

    String getCacheKey();
}
