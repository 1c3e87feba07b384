package com.dallevex.cast.action;

/**
 * RenderingControl SetVolume: InstanceID, Channel and DesiredVolume (0..100).
 */
public class SetVolumeAction extends Action {

    public SetVolumeAction(String serviceType, String actionName) {
        super(serviceType, actionName);
    }

    /**
     * -1 when DesiredVolume is absent or not a number.
     */
    public int getDesiredVolume() {
        try {
            return Integer.parseInt(getInArgument("DesiredVolume"));
        } catch (Exception e) {
            return -1;
        }
    }
}
