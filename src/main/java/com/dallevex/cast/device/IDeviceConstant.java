/*
 * Keys for messages between DeviceServerService and its client: METHOD_* values go in Message.what
 * and ARG_* strings name Bundle entries.
 */
package com.dallevex.cast.device;

public interface IDeviceConstant {
    int METHOD_TRANSPORT_STATE_CHANGE = 1;
    int METHOD_ACTION_REQUEST = 2;
    int METHOD_ACTION_RESPONSE = 3;
    int METHOD_ACTION_OFFLINE = 4;
    int METHOD_ACTION_DEVICE = 5;

    String ARG_TRANSPORT_STATE = "argTransportState";
    String ARG_ACTION_NAME = "argActionName";
    String ARG_SERVICE_TYPE = "argServiceType";
    String ARG_ACTION_KEYS = "argActionKeys";
    String ARG_ACTION_VALUES = "argActionValues";

    String ARG_DEVICE_ACTION_TYPE = "argDeviceActionType";
    String ARG_DEVICE_ACTION_DATA = "argDeviceActionData";


    int MAX_AGE = 1200;
    /**
     * Evaluates to "max-age=1200"; changing MAX_AGE changes both.
     */
    String MAX_AGE_TXT = "max-age=" + MAX_AGE;
}
