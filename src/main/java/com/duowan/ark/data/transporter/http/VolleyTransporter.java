package com.duowan.ark.data.transporter.http;

import com.duowan.ark.data.transporter.TransportRequestListener;
import com.duowan.ark.data.transporter.param.HttpParams;
import com.duowan.ark.data.transporter.param.HttpResult;
import com.duowan.ark.http.NetworkResponse;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.mtp.data.exception.ParseException;
import com.dallevex.mtp.hyns.NSRequest;
import com.dallevex.mtp.hyns.NSSettings;
import com.dallevex.mtp.hyns.NSTransporter;
import com.dallevex.mtp.hyns.volley.MtpVolleyTransporter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends HTTP requests with Volley (through the name service's Volley transporter, so they go
 * where the name service routes them). Producer events: 101 when handed over, 102 when done.
 */
public class VolleyTransporter extends HttpTransporter {

    private static final NSTransporter sTransporter = new MtpVolleyTransporter();

    private final Map<HttpParams, NSRequest> mPending = new ConcurrentHashMap<>();

    @Override
    public void read(final HttpParams params, final TransportRequestListener<HttpResult> listener) {
        NSRequest request = NSRequest.builder()
                .url(params.getUrl())
                .headers(params.getHeaders())
                .contentType(params.getBodyContentType())
                .method(params.getMethod())
                .build();
        NSSettings settings = NSSettings.builder()
                .timeOut(params.getTimeout())
                .retryCount(params.getMaxRetryTimes())
                .priority(params.getPriority().ordinal())
                .build();
        mPending.put(params, request);
        listener.onProducerEvent(101);
        sTransporter.read(request, params.getMethod() == 1 ? params.getBody() : null, settings, new NSTransporter.Callback() {
            @Override
            public void onResponse(com.dallevex.mtp.http.NetworkResponse response) {
                mPending.remove(params);
                listener.onProducerEvent(102);
                try {
                    listener.onResponse(new HttpResult(new NetworkResponse(response.statusCode, response.data,
                            response.headers, response.notModified, response.networkTimeMs)), VolleyTransporter.this);
                } catch (DataException e) {
                    listener.onError(e, VolleyTransporter.this);
                } catch (RuntimeException e) {
                    listener.onError(new ParseException("cannot read the answer of " + params.getUrl(), e), VolleyTransporter.this);
                }
            }

            @Override
            public void onError(DataException e) {
                mPending.remove(params);
                listener.onProducerEvent(102);
                listener.onError(e, VolleyTransporter.this);
            }
        });
    }

    @Override
    public boolean cancel(HttpParams params) {
        NSRequest request = mPending.remove(params);
        if (request == null) {
            return false;
        }
        sTransporter.cancel(request);
        return true;
    }
}
