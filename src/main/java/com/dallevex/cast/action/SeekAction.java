package com.dallevex.cast.action;

/**
 * AVTransport Seek: InstanceID, Unit and Target. With the time units (REL_TIME, ABS_TIME) the target
 * is H+:MM:SS[.F+].
 */
public class SeekAction extends Action {

    public SeekAction(String serviceType, String actionName) {
        super(serviceType, actionName);
    }

    /**
     * The target in milliseconds, for example "00:01:30" gives 90000; 0 when the target is absent
     * or not a time.
     */
    public long getPosition() {
        String target = getInArgument("Target");
        if (target == null) {
            return 0;
        }
        try {
            String[] parts = target.trim().split(":");
            double seconds = 0;
            for (String part : parts) {
                seconds = seconds * 60 + Double.parseDouble(part);
            }
            return (long) (seconds * 1000);
        } catch (Exception e) {
            return 0;
        }
    }
}
