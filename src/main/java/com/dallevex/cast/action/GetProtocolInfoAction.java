package com.dallevex.cast.action;

/**
 * ConnectionManager GetProtocolInfo: a renderer has no Source protocols and plays what it can fetch
 * over HTTP.
 */
public class GetProtocolInfoAction extends Action {
    public static final String SINK_PROTOCOL_INFO = "http-get:*:video/*:*,http-get:*:audio/*:*,http-get:*:*:*";

    public GetProtocolInfoAction(String serviceType, String actionName) {
        super(serviceType, actionName);
        addOutArgument("Sink", SINK_PROTOCOL_INFO);
    }
}
