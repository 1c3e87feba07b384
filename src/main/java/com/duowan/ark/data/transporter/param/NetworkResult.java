package com.duowan.ark.data.transporter.param;

/**
 * The raw answer of one request: a {@link com.duowan.ark.http.NetworkResponse}, or a
 * {@link ServiceResponse} already cut out of a merged answer.
 */
public class NetworkResult {

    public final Object mRsp;

    public NetworkResult(Object rsp) {
        mRsp = rsp;
    }
}
