// Part of the monitor SDK stand-in (see com.duowan.monitor.MonitorSDK): the user of the reports.
package com.duowan.monitor.jce;

public class UserId {
    public long lUid;
    public String sGuid;
    public String sToken;
    public String sHuYaUA;

    public UserId(long uid, String guid, String token, String huYaUA) {
        lUid = uid;
        sGuid = guid;
        sToken = token;
        sHuYaUA = huYaUA;
    }

    @Override
    public String toString() {
        return lUid + "/" + sGuid + "/" + sHuYaUA;
    }
}
