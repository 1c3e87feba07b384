package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ReportMobileUpdateResultReq extends JceStruct implements Cloneable {

    public UserId tId = null;
    public int iRuleId = 0;
    public int iType = 0;
    public String sSystemMobileInfo = "";

    public ReportMobileUpdateResultReq() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ReportMobileUpdateResultReq that = (ReportMobileUpdateResultReq) o;
        return JceUtil.equals(this.tId, that.tId)
                && JceUtil.equals(this.iRuleId, that.iRuleId)
                && JceUtil.equals(this.iType, that.iType)
                && JceUtil.equals(this.sSystemMobileInfo, that.sSystemMobileInfo);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.tId),
                JceUtil.hashCode(this.iRuleId),
                JceUtil.hashCode(this.iType),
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
        _os.write(this.iRuleId, 1);
        _os.write(this.iType, 2);
        if (this.sSystemMobileInfo != null) {
            _os.write(this.sSystemMobileInfo, 3);
        }
    }

    static UserId cache_tId;

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        this.iRuleId = _is.read(this.iRuleId, 1, false);
        this.iType = _is.read(this.iType, 2, false);
        this.sSystemMobileInfo = _is.readString(3, false);
    }

    public String className() {
        return "HUYA.ReportMobileUpdateResultReq";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.ReportMobileUpdateResultReq";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
        _ds.display(this.iRuleId, "iRuleId");
        _ds.display(this.iType, "iType");
        _ds.display(this.sSystemMobileInfo, "sSystemMobileInfo");
    }
}
