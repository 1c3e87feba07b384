package com.dallevex.cast.action;

/**
 * AVTransport Play: InstanceID and Speed.
 */
public class PlayAction extends Action {

    public PlayAction(String serviceType, String actionName) {
        super(serviceType, actionName);
    }
}
