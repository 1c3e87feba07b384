package com.dallevex.mtp.hyns;

import com.dallevex.mtp.http.NetworkResponse;

/**
 * The raw answer handed to {@link NSMethod#readResponse}.
 */
public class NSResult {

    public final NetworkResponse mRsp;

    public NSResult(NetworkResponse rsp) {
        mRsp = rsp;
    }
}
