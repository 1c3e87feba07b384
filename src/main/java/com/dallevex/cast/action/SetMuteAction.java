package com.dallevex.cast.action;

/**
 * RenderingControl SetMute: InstanceID, Channel and DesiredMute ("1"/"true" or "0"/"false").
 */
public class SetMuteAction extends Action {

    public SetMuteAction(String serviceType, String actionName) {
        super(serviceType, actionName);
    }

    public boolean getDesiredMute() {
        String mute = getInArgument("DesiredMute");
        return "1".equals(mute) || "true".equalsIgnoreCase(mute);
    }
}
