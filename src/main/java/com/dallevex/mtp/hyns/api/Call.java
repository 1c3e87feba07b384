package com.dallevex.mtp.hyns.api;

import com.dallevex.hysignal.core.HySignalClient;

/**
 * One request on the HySignal long link. The callback gets the body, 0 or the link's error type,
 * and 200 or the link's error code.
 */
public final class Call {

    public interface Callback {
        void onResponse(byte[] data, int code, int subCode);
    }

    private final HySignalClient.Call mCall;

    public Call(Request request) {
        mCall = HySignalClient.newCall(request.mSignalRequest);
    }

    public void enqueue(Callback callback) {
        mCall.enqueue((body, errType, errCode) -> callback.onResponse(body, errType, errType == 0 ? 200 : errCode));
    }

    public void cancel() {
        mCall.cancel();
    }
}
