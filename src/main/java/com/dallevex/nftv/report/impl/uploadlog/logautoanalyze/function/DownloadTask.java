package com.dallevex.nftv.report.impl.uploadlog.logautoanalyze.function;

import com.duowan.ark.http.v2.BoundaryFunction;
import com.duowan.ark.util.KLog;

/**
 * Posts a multipart form to a URL on a thread of its own and hands the answer's text to onResponse
 * (succeed is false, with the error text, when it fails). The caller may block until then.
 */
public abstract class DownloadTask {

    private static final String TAG = "DownloadTask";

    private final String mUrl;
    private int mReadTimeout = BoundaryFunction.DEFAULT_TIMEOUT;

    public DownloadTask(String url) {
        mUrl = url;
    }

    public void setReadTimeout(int readTimeoutMs) {
        mReadTimeout = readTimeoutMs;
    }

    public void runPost(BoundaryFunction.RequestParams params) {
        new Thread(() -> {
            String response;
            boolean succeed;
            try {
                response = BoundaryFunction.post(mUrl, params, mReadTimeout);
                succeed = true;
            } catch (Exception e) {
                KLog.warn(TAG, "post %s failed: %s", mUrl, e);
                response = e.toString();
                succeed = false;
            }
            onResponse(succeed, params, response);
        }, TAG).start();
    }

    protected abstract void onResponse(boolean succeed, BoundaryFunction.RequestParams params, String response);
}
