package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class GetMobileUpdateInfoReq extends JceStruct implements Cloneable {

    public UserId tId = null;
    public String sMd5 = "";
    public String sSystemMobileInfo = "";

    public GetMobileUpdateInfoReq() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetMobileUpdateInfoReq that = (GetMobileUpdateInfoReq) o;
        return JceUtil.equals(this.tId, that.tId)
                && JceUtil.equals(this.sMd5, that.sMd5)
                && JceUtil.equals(this.sSystemMobileInfo, that.sSystemMobileInfo);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.tId),
                JceUtil.hashCode(this.sMd5),
                JceUtil.hashCode(this.sSystemMobileInfo)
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
        if (this.sMd5 != null) {
            _os.write(this.sMd5, 1);
        }
        if (this.sSystemMobileInfo != null) {
            _os.write(this.sSystemMobileInfo, 2);
        }
    }

    static UserId cache_tId;

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        this.sMd5 = _is.readString(1, false);
        this.sSystemMobileInfo = _is.readString(2, false);
    }

    public String className() {
        return "HUYA.GetMobileUpdateInfoReq";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.GetMobileUpdateInfoReq";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
        _ds.display(this.sMd5, "sMd5");
        _ds.display(this.sSystemMobileInfo, "sSystemMobileInfo");
    }
}
