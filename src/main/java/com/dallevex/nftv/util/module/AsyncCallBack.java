package com.dallevex.nftv.util.module;

/**
 * The answer of an asynchronous request: its result with an extra value (such as whether it came
 * from the cache), or an error.
 */
public abstract class AsyncCallBack<T> {

    public abstract void onResponse(T response, Object extra);

    public abstract void onError(int errorCode, String message, boolean fromCache);
}
