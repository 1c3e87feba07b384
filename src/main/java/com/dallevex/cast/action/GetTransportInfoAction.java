package com.dallevex.cast.action;

import com.dallevex.cast.TransportState;

/**
 * AVTransport GetTransportInfo. The answer comes from the receiving side through
 * setTransportState.
 */
public class GetTransportInfoAction extends Action {

    public GetTransportInfoAction(String serviceType, String actionName) {
        super(serviceType, actionName);
    }

    @Override
    public boolean isNeedResponse() {
        return true;
    }

    public void setTransportState(TransportState transportState) {
        addOutArgument("CurrentTransportState", transportState.name());
        addOutArgument("CurrentTransportStatus", "OK");
        addOutArgument("CurrentSpeed", "1");
    }
}
