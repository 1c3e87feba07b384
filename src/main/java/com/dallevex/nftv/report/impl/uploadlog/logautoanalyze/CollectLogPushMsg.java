package com.dallevex.nftv.report.impl.uploadlog.logautoanalyze;

/**
 * The JSON text of a collect-log push (uri 10220051): which feedback wants the logs of which time
 * range, from which device type and app version, until when.
 */
public class CollectLogPushMsg {

    /** The deviceType of the Android TV app. */
    private static final String DEVICE_TYPE_ANDROID_TV = "10";

    private long maxFileSize;
    private Detail details;

    public long getMaxFileSize() {
        return maxFileSize;
    }

    public Detail getDetails() {
        return details;
    }

    public static class Detail {
        private String fbId;
        private long logBeginTime;
        private long logEndTime;
        private long logDeadlineTime;
        private String deviceType;
        private String appVersion;

        public String getFbId() {
            return fbId;
        }

        public long getLogBeginTime() {
            return logBeginTime;
        }

        public long getLogEndTime() {
            return logEndTime;
        }

        public long getLogDeadlineTime() {
            return logDeadlineTime;
        }

        public boolean isAndroidTVDevice() {
            return DEVICE_TYPE_ANDROID_TV.equals(deviceType);
        }

        public String getAppVersion() {
            return appVersion;
        }

        @Override
        public String toString() {
            return "Detail{" + fbId + ", [" + logBeginTime + ", " + logEndTime + "], deadline=" + logDeadlineTime
                    + ", deviceType=" + deviceType + ", appVersion=" + appVersion + "}";
        }
    }
}
