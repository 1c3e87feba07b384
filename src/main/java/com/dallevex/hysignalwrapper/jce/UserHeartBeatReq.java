package com.dallevex.hysignalwrapper.jce;

import com.duowan.HUYA.UserId;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

/**
 * The user's heartbeat on the long link, with the round trip of the previous one.
 */
public final class UserHeartBeatReq extends JceStruct {
    static UserId cache_tId = new UserId();

    public UserId tId = null;
    public int iLastHeartElapseTime = 0;

    public void setTId(UserId tId) {
        this.tId = tId;
    }

    public void setILastHeartElapseTime(int iLastHeartElapseTime) {
        this.iLastHeartElapseTime = iLastHeartElapseTime;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (tId != null) {
            _os.write(tId, 0);
        }
        _os.write(iLastHeartElapseTime, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        tId = (UserId) _is.read(cache_tId, 0, false);
        iLastHeartElapseTime = _is.read(iLastHeartElapseTime, 1, false);
    }
}
