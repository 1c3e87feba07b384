package com.dallevex.cast.action;

/**
 * AVTransport GetPositionInfo, answered by the device from the media it was last given.
 */
public class GetPositionInfoAction extends Action {
    private static final String TIME_ZERO = "00:00:00";

    public GetPositionInfoAction(String serviceType, String actionName) {
        super(serviceType, actionName);
    }

    public void setPositionInfo(String trackUri, String trackMetaData) {
        addOutArgument("Track", trackUri == null ? "0" : "1");
        addOutArgument("TrackDuration", TIME_ZERO);
        addOutArgument("TrackMetaData", trackMetaData == null ? "NOT_IMPLEMENTED" : trackMetaData);
        addOutArgument("TrackURI", trackUri == null ? "NOT_IMPLEMENTED" : trackUri);
        addOutArgument("RelTime", TIME_ZERO);
        addOutArgument("AbsTime", TIME_ZERO);
        addOutArgument("RelCount", "0");
        addOutArgument("AbsCount", "0");
    }
}
