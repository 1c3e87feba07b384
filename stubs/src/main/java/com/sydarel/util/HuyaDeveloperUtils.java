// Stand-in for the login SDK's developer settings (com.sydarel.util.HuyaDeveloperUtils): the app id
// given to LoginProxy.init.
package com.sydarel.util;

public class HuyaDeveloperUtils {
    private static final HuyaDeveloperUtils sInstance = new HuyaDeveloperUtils();
    private volatile String mAppId = "";

    public static HuyaDeveloperUtils getInstance() {
        return sInstance;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId == null ? "" : appId;
    }
}
