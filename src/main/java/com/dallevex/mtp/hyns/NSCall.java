package com.dallevex.mtp.hyns;

/**
 * One call of an api method, sent when it is enqueued.
 */
public class NSCall<T> {

    private final NSHttpProtocol mProtocol;
    private final NSMethod mMethod;
    private NSFunction<T> mFunction;

    NSCall(NSHttpProtocol protocol, NSMethod method) {
        mProtocol = protocol;
        mMethod = method;
    }

    public void enqueue(NSCallback<T> callback) {
        enqueue(callback, NSSettings.builder().build());
    }

    public void enqueue(NSCallback<T> callback, NSSettings settings) {
        NSFunction<T> function = mProtocol.getFunction(mMethod, mProtocol.getTransporter());
        mFunction = function;
        function.execute(settings, callback);
    }

    public void cancel() {
        if (mFunction != null) {
            mFunction.cancel();
        }
    }
}
