package com.dallevex.cast.action;

/**
 * RenderingControl GetMute: answers CurrentMute ("1" or "0").
 */
public class GetMuteAction extends Action {

    public GetMuteAction(String serviceType, String actionName) {
        super(serviceType, actionName);
    }

    public void setCurrentMute(boolean mute) {
        addOutArgument("CurrentMute", mute ? "1" : "0");
    }
}
