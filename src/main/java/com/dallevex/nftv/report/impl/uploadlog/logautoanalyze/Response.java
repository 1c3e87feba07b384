package com.dallevex.nftv.report.impl.uploadlog.logautoanalyze;

import java.util.List;

/**
 * The JSON answers of the feedback and log service.
 */
public class Response {

    /**
     * Answer of the "is log needed" query: the feedbacks that wait for this device's logs.
     */
    public static class IsNeedUploadLogRsp {
        private boolean requireLog;
        private long maxFileSize;
        private FeedbackData[] feedback;

        public boolean isRequireLog() {
            return requireLog;
        }

        public long getMaxFileSize() {
            return maxFileSize;
        }

        public FeedbackData[] getFeedback() {
            return feedback;
        }

        public static class FeedbackData {
            private String fbId;
            private long logBeginTime;
            private long logEndTime;
            private boolean requireSupplementary;

            public String getFbId() {
                return fbId;
            }

            public long getLogBeginTime() {
                return logBeginTime;
            }

            public long getLogEndTime() {
                return logEndTime;
            }

            public boolean isRequireSupplementary() {
                return requireSupplementary;
            }

            @Override
            public String toString() {
                return "FeedbackData{" + fbId + ", [" + logBeginTime + ", " + logEndTime + "], supplementary="
                        + requireSupplementary + "}";
            }
        }
    }

    /**
     * Answer of adding this device to a feedback.
     */
    public static class AddDeviceDetailsRsp {
        private int result;
        private String description;

        public boolean isAddSucceed() {
            return result == 1;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Answer of a new feedback: whether logs of a time range are wanted ("1") and how large.
     */
    public static class AddFeedBackRsp {
        private String result;
        private String description;
        private String fbId;
        private String isRequireLog;
        private long logBeginTime;
        private long logEndTime;
        private long maxFileSize;

        public String getResult() {
            return result;
        }

        public String getDescription() {
            return description;
        }

        public String getFbId() {
            return fbId;
        }

        public String getIsRequireLog() {
            return isRequireLog;
        }

        public long getLogBeginTime() {
            return logBeginTime;
        }

        public long getLogEndTime() {
            return logEndTime;
        }

        public long getMaxFileSize() {
            return maxFileSize;
        }
    }

    /**
     * The byte ranges ("start-end") of a feedback's log file that the server already has; status 1
     * stops the upload.
     */
    public static class LogUploadRangeRsp {
        private int status;
        private List<String> range;

        public int getStatus() {
            return status;
        }

        public List<String> getRange() {
            return range;
        }

        @Override
        public String toString() {
            return "LogUploadRangeRsp{status=" + status + ", range=" + range + "}";
        }
    }

    /**
     * Answer of one uploaded chunk: 0 failed, 1 the whole file is there, 2 part of it is.
     */
    public static class LogUploadRsp {
        private int result;
        private String description;
        private String url;

        public int getResult() {
            return result;
        }

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }
    }
}
