package com.dallevex.mtp.hyns;

import com.dallevex.mtp.http.NetworkResponse;

/**
 * A decoded answer with the raw HTTP answer it came from and the server's codes.
 */
public class NSResponse<T> {

    private final T mData;
    private final NetworkResponse mRawResponse;
    private final int mCode;
    private final int mSubCode;

    public NSResponse(T data, NetworkResponse rawResponse, int code, int subCode) {
        mData = data;
        mRawResponse = rawResponse;
        mCode = code;
        mSubCode = subCode;
    }

    public T getData() {
        return mData;
    }

    public NetworkResponse getRawResponse() {
        return mRawResponse;
    }

    public int getCode() {
        return mCode;
    }

    public int getSubCode() {
        return mSubCode;
    }
}
