package com.dallevex.adbusiness.http;

/**
 * A listener that ignores both outcomes unless a subclass overrides them.
 */
public abstract class AdHttpSimpleListener implements IAdHttpListener {
    @Override
    public void onSuccess(String url, String response) {
    }

    @Override
    public void onError(String url, String message) {
    }
}
