package com.dallevex.adbusiness.http;

/**
 * The outcome of one request of {@link AdHttpManager}, on one of the SDK's threads.
 */
public interface IAdHttpListener {
    void onSuccess(String url, String response);

    void onError(String url, String message);
}
