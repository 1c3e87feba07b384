package com.dallevex.cast.action;

import com.dallevex.cast.Constant;

/**
 * An action of the AVTransport service.
 */
public class AVTransportAction extends Action {

    public AVTransportAction(String actionName) {
        super(Constant.SERVICE_TYPE_AV_TRANSPORT, actionName);
    }
}
