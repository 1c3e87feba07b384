package com.dallevex.cast.action;

/**
 * AVTransport Stop: InstanceIDStop.
 */
public class StopAction extends Action {

    public StopAction(String serviceType, String actionName) {
        super(serviceType, actionName);
    }
}
