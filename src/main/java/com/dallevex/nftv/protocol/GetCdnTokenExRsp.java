package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Response of liveui.getCdnTokenInfoEx.
 */
public class GetCdnTokenExRsp extends JceStruct implements Cloneable {
    public String sFlvToken = "";
    public int iExpireTime = 0;

    public GetCdnTokenExRsp() {
    }

    public String className() {
        return "HUYA.GetCdnTokenExRsp";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetCdnTokenExRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetCdnTokenExRsp t = (GetCdnTokenExRsp) o;
        return JceUtil.equals(sFlvToken, t.sFlvToken)
                && JceUtil.equals(iExpireTime, t.iExpireTime);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(sFlvToken),
                JceUtil.hashCode(iExpireTime)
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
        if (null != sFlvToken) {
            _os.write(sFlvToken, 0);
        }
        _os.write(iExpireTime, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        sFlvToken = _is.readString(0, false);
        iExpireTime = _is.read(iExpireTime, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sFlvToken, "sFlvToken");
        _ds.display(iExpireTime, "iExpireTime");
    }
}
