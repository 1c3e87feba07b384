// Stand-in for the login SDK's shared-login bean (com.sydarel.bean.ResShareAppLoginData).
package com.sydarel.bean;

public class ResShareAppLoginData {
    private long uid;
    private long loginSaveTime;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getLoginSaveTime() {
        return loginSaveTime;
    }

    public void setLoginSaveTime(long loginSaveTime) {
        this.loginSaveTime = loginSaveTime;
    }
}
