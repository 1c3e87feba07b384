package com.dallevex.adbusiness;

/**
 * What a click leads to: the landing page (or download) address with the ad's texts, or an error.
 * actionType is the ad's interaction type, -1 with an error; errorType 1 means offline, 2 no
 * landing address.
 */
public class HyAdCallbackParam {
    private int actionType;
    private int errorType;
    private String urlContent;
    private String titleName;
    private String description;
    private String appName;

    public static HyAdCallbackParam newInstance(int actionType, String url, String title, String description,
                                                String appName) {
        HyAdCallbackParam param = new HyAdCallbackParam().setActionType(actionType);
        param.urlContent = url;
        param.titleName = title;
        param.description = description;
        param.appName = appName;
        return param;
    }

    public static HyAdCallbackParam newInstanceError(int actionType, int errorType) {
        HyAdCallbackParam param = new HyAdCallbackParam().setActionType(actionType);
        param.setErrorType(errorType);
        return param;
    }

    public HyAdCallbackParam setActionType(int actionType) {
        this.actionType = actionType;
        return this;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public int getActionType() {
        return actionType;
    }

    public int getErrorType() {
        return errorType;
    }

    public String getUrlContent() {
        return urlContent;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getDescription() {
        return description;
    }

    public String getAppName() {
        return appName;
    }
}
