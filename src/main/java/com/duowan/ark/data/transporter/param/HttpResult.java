package com.duowan.ark.data.transporter.param;

import com.duowan.ark.http.NetworkResponse;

/**
 * What an HTTP transporter hands back; mRawDataSize is the body size as received.
 */
public class HttpResult extends NetworkResult {

    public final int mRawDataSize;

    public HttpResult(Object rsp) {
        super(rsp);
        mRawDataSize = rsp instanceof NetworkResponse && ((NetworkResponse) rsp).data != null
                ? ((NetworkResponse) rsp).data.length : 0;
    }

    /**
     * An answer that came over another link as a bare body with its status code.
     */
    public HttpResult(byte[] data, int statusCode) {
        this(new NetworkResponse(statusCode, data, null, false, 0));
    }
}
