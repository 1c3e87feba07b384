package com.dallevex.cast.action;

/**
 * AVTransport Pause: InstanceIDPause.
 */
public class PauseAction extends Action {

    public PauseAction(String serviceType, String actionName) {
        super(serviceType, actionName);
    }
}
