package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Response of liveui.getMediaAuthInfo.
 */
public class GetMediaAuthInfoRsp extends JceStruct implements Cloneable {
    public String sToken = "";

    public GetMediaAuthInfoRsp() {
    }

    public String className() {
        return "HUYA.GetMediaAuthInfoRsp";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetMediaAuthInfoRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetMediaAuthInfoRsp t = (GetMediaAuthInfoRsp) o;
        return JceUtil.equals(sToken, t.sToken);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(sToken)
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
        if (null != sToken) {
            _os.write(sToken, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        sToken = _is.readString(0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sToken, "sToken");
    }
}
