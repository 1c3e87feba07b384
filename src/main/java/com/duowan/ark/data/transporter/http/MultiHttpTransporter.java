package com.duowan.ark.data.transporter.http;

import com.duowan.ark.data.transporter.TransportRequestListener;
import com.duowan.ark.data.transporter.param.HttpParams;
import com.duowan.ark.data.transporter.param.HttpResult;

/**
 * Sends each request through the transporter it wraps.
 */
public class MultiHttpTransporter extends HttpTransporter {

    private final HttpTransporter mTransporter;

    public MultiHttpTransporter(HttpTransporter transporter) {
        mTransporter = transporter;
    }

    @Override
    public void read(HttpParams params, TransportRequestListener<HttpResult> listener) {
        mTransporter.read(params, listener);
    }

    @Override
    public boolean cancel(HttpParams params) {
        return mTransporter.cancel(params);
    }

    @Override
    public String toString() {
        return "MultiHttpTransporter(" + mTransporter + ")";
    }
}
