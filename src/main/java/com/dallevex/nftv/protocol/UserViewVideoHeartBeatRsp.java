package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Response of videoui.userViewVideoHeartBeat.
 */
public class UserViewVideoHeartBeatRsp extends JceStruct implements Cloneable {
    public String sViewId = "";

    public UserViewVideoHeartBeatRsp() {
    }

    public String className() {
        return "HUYA.UserViewVideoHeartBeatRsp";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.UserViewVideoHeartBeatRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UserViewVideoHeartBeatRsp t = (UserViewVideoHeartBeatRsp) o;
        return JceUtil.equals(sViewId, t.sViewId);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(sViewId)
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
        if (null != sViewId) {
            _os.write(sViewId, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        sViewId = _is.readString(0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sViewId, "sViewId");
    }
}
