package com.dallevex.cast.action;

/**
 * RenderingControl GetVolume: answers CurrentVolume (0..100).
 */
public class GetVolumeAction extends Action {

    public GetVolumeAction(String serviceType, String actionName) {
        super(serviceType, actionName);
    }

    public void setCurrentVolume(int volume) {
        addOutArgument("CurrentVolume", String.valueOf(volume));
    }
}
