package com.duowan.ark.data.transporter.http;

import com.duowan.ark.data.transporter.param.HttpParams;

/**
 * Wraps the params of a request that is sent again with its own retry timing; the wrapped params
 * describe the request itself.
 */
public class CustRetryTimeRequestDelegate {

    private final HttpParams mRealParams;

    public CustRetryTimeRequestDelegate(HttpParams realParams) {
        mRealParams = realParams;
    }

    public HttpParams getRealParams() {
        return mRealParams;
    }
}
