package com.dallevex.hysignalwrapper.jce;

import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

/**
 * Registers the long link for pushes: to a user (lUid), a channel (lTid, lSid) or a group.
 */
public final class WSUserInfo extends JceStruct {
    public long lUid = 0;
    public boolean bAnonymous = true;
    public String sGuid = "";
    public String sToken = "";
    public long lTid = 0;
    public long lSid = 0;
    public long lGroupId = 0;
    public long lGroupType = 0;
    public String sAppId = "";

    public void setLUid(long lUid) {
        this.lUid = lUid;
    }

    public void setSGuid(String sGuid) {
        this.sGuid = sGuid;
    }

    public void setSToken(String sToken) {
        this.sToken = sToken;
    }

    public void setLTid(long lTid) {
        this.lTid = lTid;
    }

    public void setLSid(long lSid) {
        this.lSid = lSid;
    }

    public void setLGroupId(long lGroupId) {
        this.lGroupId = lGroupId;
    }

    public void setLGroupType(long lGroupType) {
        this.lGroupType = lGroupType;
    }

    public void setSAppId(String sAppId) {
        this.sAppId = sAppId;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(lUid, 0);
        _os.write(bAnonymous, 1);
        if (sGuid != null) {
            _os.write(sGuid, 2);
        }
        if (sToken != null) {
            _os.write(sToken, 3);
        }
        _os.write(lTid, 4);
        _os.write(lSid, 5);
        _os.write(lGroupId, 6);
        _os.write(lGroupType, 7);
        if (sAppId != null) {
            _os.write(sAppId, 8);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        lUid = _is.read(lUid, 0, false);
        bAnonymous = _is.read(bAnonymous, 1, false);
        sGuid = _is.readString(2, false);
        sToken = _is.readString(3, false);
        lTid = _is.read(lTid, 4, false);
        lSid = _is.read(lSid, 5, false);
        lGroupId = _is.read(lGroupId, 6, false);
        lGroupType = _is.read(lGroupType, 7, false);
        sAppId = _is.readString(8, false);
    }
}
