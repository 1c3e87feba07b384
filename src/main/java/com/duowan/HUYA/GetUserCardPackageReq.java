package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class GetUserCardPackageReq extends JceStruct implements Cloneable {

    public UserId tId = null;
    public int eSource = 0;
    public int eTempleteType = 0;

    public GetUserCardPackageReq() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetUserCardPackageReq that = (GetUserCardPackageReq) o;
        return JceUtil.equals(this.tId, that.tId)
                && JceUtil.equals(this.eSource, that.eSource)
                && JceUtil.equals(this.eTempleteType, that.eTempleteType);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.tId),
                JceUtil.hashCode(this.eSource),
                JceUtil.hashCode(this.eTempleteType)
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
        _os.write(this.eSource, 1);
        _os.write(this.eTempleteType, 2);
    }

    static UserId cache_tId;

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        this.eSource = _is.read(this.eSource, 1, false);
        this.eTempleteType = _is.read(this.eTempleteType, 2, false);
    }

    public String className() {
        return "HUYA.GetUserCardPackageReq";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.GetUserCardPackageReq";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
        _ds.display(this.eSource, "eSource");
        _ds.display(this.eTempleteType, "eTempleteType");
    }
}
