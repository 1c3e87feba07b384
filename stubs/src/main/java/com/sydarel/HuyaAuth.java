// Stand-in for the login SDK's core object (com.sydarel.HuyaAuth). It shares no login with other
// apps: getShareAppLoginDate always gives null.
package com.sydarel;

import android.util.Log;

import com.hysdkproxy.LoginProxy;
import com.sydarel.bean.ResShareAppLoginData;

public class HuyaAuth {
    private static final HuyaAuth sInstance = new HuyaAuth();

    public static HuyaAuth getInstance() {
        return sInstance;
    }

    public boolean isDeveloper() {
        return LoginProxy.getInstance().isDeveloper();
    }

    public ResShareAppLoginData getShareAppLoginDate() {
        return null;
    }

    public void printLog(String log) {
        Log.i("HuyaAuth", log);
    }
}
