package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class GetLivingInfoReq extends JceStruct implements Cloneable {

    public UserId tId = null;
    public long lTopSid = 0;
    public long lSubSid = 0;

    public GetLivingInfoReq() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetLivingInfoReq that = (GetLivingInfoReq) o;
        return JceUtil.equals(this.tId, that.tId)
                && JceUtil.equals(this.lTopSid, that.lTopSid)
                && JceUtil.equals(this.lSubSid, that.lSubSid);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.tId),
                JceUtil.hashCode(this.lTopSid),
                JceUtil.hashCode(this.lSubSid)
        });
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.tId != null) {
            _os.write(this.tId, 0);
        }
        _os.write(this.lTopSid, 1);
        _os.write(this.lSubSid, 2);
    }

    static UserId cache_tId;

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        this.lTopSid = _is.read(this.lTopSid, 1, false);
        this.lSubSid = _is.read(this.lSubSid, 2, false);
    }

    public String className() {
        return "HUYA.GetLivingInfoReq";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.GetLivingInfoReq";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
        _ds.display(this.lTopSid, "lTopSid");
        _ds.display(this.lSubSid, "lSubSid");
    }
}
