package com.dallevex.hysignalwrapper.jce;

import com.duowan.HUYA.UserId;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

/**
 * Asks the long link to check the user's login token.
 */
public final class WSVerifyHuyaTokenReq extends JceStruct {
    static UserId cache_tId = new UserId();

    public UserId tId = null;

    public void setTId(UserId tId) {
        this.tId = tId;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (tId != null) {
            _os.write(tId, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        tId = (UserId) _is.read(cache_tId, 0, false);
    }
}
