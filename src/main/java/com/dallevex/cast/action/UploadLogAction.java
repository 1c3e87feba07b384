package com.dallevex.cast.action;

/**
 * The sender's request to upload the logs with a feedback: Uid, FeedBackType and Content.
 */
public class UploadLogAction extends Action {

    public UploadLogAction(String serviceType, String actionName) {
        super(serviceType, actionName);
    }

    public String getUid() {
        return getInArgument("Uid");
    }

    public String getFeedBackType() {
        return getInArgument("FeedBackType");
    }

    public String getContent() {
        return getInArgument("Content");
    }
}
