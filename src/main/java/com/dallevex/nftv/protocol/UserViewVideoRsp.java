package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Response of videoui.userViewVideo.
 */
public class UserViewVideoRsp extends JceStruct implements Cloneable {
    public String sViewId = "";
    public int iHeartbeatFre = 0;

    public UserViewVideoRsp() {
    }

    public String className() {
        return "HUYA.UserViewVideoRsp";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.UserViewVideoRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UserViewVideoRsp t = (UserViewVideoRsp) o;
        return JceUtil.equals(sViewId, t.sViewId)
                && JceUtil.equals(iHeartbeatFre, t.iHeartbeatFre);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(sViewId),
                JceUtil.hashCode(iHeartbeatFre)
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
        _os.write(iHeartbeatFre, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        sViewId = _is.readString(0, false);
        iHeartbeatFre = _is.read(iHeartbeatFre, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sViewId, "sViewId");
        _ds.display(iHeartbeatFre, "iHeartbeatFre");
    }
}
