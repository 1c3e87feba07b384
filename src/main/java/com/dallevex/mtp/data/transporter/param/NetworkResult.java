package com.dallevex.mtp.data.transporter.param;

/**
 * What a transporter hands back for one request: the raw answer (a
 * {@link com.dallevex.mtp.http.NetworkResponse} for HTTP).
 */
public class NetworkResult {

    public final Object mRsp;

    public NetworkResult(Object rsp) {
        mRsp = rsp;
    }
}
