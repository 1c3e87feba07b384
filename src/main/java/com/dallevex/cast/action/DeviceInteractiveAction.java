package com.dallevex.cast.action;

import com.dallevex.cast.Constant;

/**
 * The sender's interactive command (Constant.IDeviceInteractiveAction): ActionType and ActionData,
 * the data being "live(0)/video(1)|value".
 */
public class DeviceInteractiveAction extends Action {

    public DeviceInteractiveAction() {
        super(Constant.SERVICE_TYPE_CONNECTION_MANAGER, Constant.ACTION_DEVICE_INTERACTIVE);
    }

    public String actionType() {
        return getInArgument("ActionType");
    }

    public String actionData() {
        String data = getInArgument("ActionData");
        return data == null ? "" : data;
    }
}
