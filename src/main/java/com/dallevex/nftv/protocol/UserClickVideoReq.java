package com.dallevex.nftv.protocol;

import com.duowan.HUYA.UserId;
import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Request of videoui.userClickVideo.
 */
public class UserClickVideoReq extends JceStruct implements Cloneable {
    public UserId tId = null;
    public String sVideoId = "";
    public String sdid = "";

    static UserId cache_tId;

    public UserClickVideoReq() {
    }

    public String className() {
        return "HUYA.UserClickVideoReq";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.UserClickVideoReq";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UserClickVideoReq t = (UserClickVideoReq) o;
        return JceUtil.equals(tId, t.tId)
                && JceUtil.equals(sVideoId, t.sVideoId)
                && JceUtil.equals(sdid, t.sdid);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(tId),
                JceUtil.hashCode(sVideoId),
                JceUtil.hashCode(sdid)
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
        if (null != tId) {
            _os.write(tId, 0);
        }
        if (null != sVideoId) {
            _os.write(sVideoId, 1);
        }
        if (null != sdid) {
            _os.write(sdid, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        sVideoId = _is.readString(1, false);
        sdid = _is.readString(2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(sVideoId, "sVideoId");
        _ds.display(sdid, "sdid");
    }
}
