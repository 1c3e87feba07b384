package com.dallevex.nftv.protocol;

import com.duowan.HUYA.UserId;
import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Request of liveui.getCdnTokenInfoEx.
 */
public class GetCdnTokenExReq extends JceStruct implements Cloneable {
    public String sFlvUrl = "";
    public String sStreamName = "";
    public int iTimeout = 0;
    public UserId tId = null;
    public int iAppId = 0;

    static UserId cache_tId;

    public GetCdnTokenExReq() {
    }

    public GetCdnTokenExReq(String sFlvUrl, String sStreamName, int iTimeout, UserId tId, int iAppId) {
        this.sFlvUrl = sFlvUrl;
        this.sStreamName = sStreamName;
        this.iTimeout = iTimeout;
        this.tId = tId;
        this.iAppId = iAppId;
    }

    public String className() {
        return "HUYA.GetCdnTokenExReq";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetCdnTokenExReq";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetCdnTokenExReq t = (GetCdnTokenExReq) o;
        return JceUtil.equals(sFlvUrl, t.sFlvUrl)
                && JceUtil.equals(sStreamName, t.sStreamName)
                && JceUtil.equals(iTimeout, t.iTimeout)
                && JceUtil.equals(tId, t.tId)
                && JceUtil.equals(iAppId, t.iAppId);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(sFlvUrl),
                JceUtil.hashCode(sStreamName),
                JceUtil.hashCode(iTimeout),
                JceUtil.hashCode(tId),
                JceUtil.hashCode(iAppId)
        });
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != sFlvUrl) {
            _os.write(sFlvUrl, 0);
        }
        if (null != sStreamName) {
            _os.write(sStreamName, 1);
        }
        _os.write(iTimeout, 2);
        if (null != tId) {
            _os.write(tId, 3);
        }
        _os.write(iAppId, 4);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        sFlvUrl = _is.readString(0, false);
        sStreamName = _is.readString(1, false);
        iTimeout = _is.read(iTimeout, 2, false);
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 3, false);
        iAppId = _is.read(iAppId, 4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sFlvUrl, "sFlvUrl");
        _ds.display(sStreamName, "sStreamName");
        _ds.display(iTimeout, "iTimeout");
        _ds.display(tId, "tId");
        _ds.display(iAppId, "iAppId");
    }
}
