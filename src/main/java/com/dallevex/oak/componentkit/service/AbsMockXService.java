/*
 * A service that forwards its own start and stop to the callback it reads once from Config when it
 * is constructed.
 */
package com.dallevex.oak.componentkit.service;

public class AbsMockXService extends AbsBaseXService {

    private IAbsXServiceCallback absXServiceCallback;

    public AbsMockXService() {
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
