package com.dallevex.nftv.protocol;

import com.duowan.HUYA.UserId;
import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Request of presenterui.getPresenterLiveScheduleInfo.
 */
public class GetPresenterLiveScheduleInfoReq extends JceStruct implements Cloneable {
    public UserId tId = null;
    public long lPid = 0;

    static UserId cache_tId;

    public GetPresenterLiveScheduleInfoReq() {
    }

    public GetPresenterLiveScheduleInfoReq(UserId tId, long lPid) {
        this.tId = tId;
        this.lPid = lPid;
    }

    public String className() {
        return "HUYA.GetPresenterLiveScheduleInfoReq";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetPresenterLiveScheduleInfoReq";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetPresenterLiveScheduleInfoReq t = (GetPresenterLiveScheduleInfoReq) o;
        return JceUtil.equals(tId, t.tId)
                && JceUtil.equals(lPid, t.lPid);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(tId),
                JceUtil.hashCode(lPid)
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
        _os.write(lPid, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        lPid = _is.read(lPid, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(lPid, "lPid");
    }
}
