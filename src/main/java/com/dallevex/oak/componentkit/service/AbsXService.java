/*
 * Base service type that forwards its start and stop, passing itself, to the callback read once
 * from Config in its constructor.
 */
package com.dallevex.oak.componentkit.service;

/**
 * Service基础类型
 */
public class AbsXService extends AbsBaseXService {

    private IAbsXServiceCallback absXServiceCallback;

    public AbsXService() {
        absXServiceCallback = Config.getInstance().getAbsXServiceCallback();
    }

    @Override
    protected void onStart() {
        absXServiceCallback.onServiceStart(this);
    }

    @Override
    protected void onStop() {
        absXServiceCallback.onServiceStop(this);
    }

}
