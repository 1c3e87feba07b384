package com.dallevex.nftv.protocol;

import com.duowan.HUYA.UserId;
import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Request of mobileui.reportMobileUpdateResult.
 */
public class ReportMobileUpdateResultReq extends JceStruct implements Cloneable {
    public UserId tId = null;
    public int iRuleId = 0;
    public int iType = 0;
    public String sSystemMobileInfo = "";

    static UserId cache_tId;

    public ReportMobileUpdateResultReq() {
    }

    public void setTId(UserId tId) {
        this.tId = tId;
    }

    public void setIRuleId(int iRuleId) {
        this.iRuleId = iRuleId;
    }

    public void setIType(int iType) {
        this.iType = iType;
    }

    public void setSSystemMobileInfo(String sSystemMobileInfo) {
        this.sSystemMobileInfo = sSystemMobileInfo;
    }

    public String className() {
        return "HUYA.ReportMobileUpdateResultReq";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.ReportMobileUpdateResultReq";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ReportMobileUpdateResultReq t = (ReportMobileUpdateResultReq) o;
        return JceUtil.equals(tId, t.tId)
                && JceUtil.equals(iRuleId, t.iRuleId)
                && JceUtil.equals(iType, t.iType)
                && JceUtil.equals(sSystemMobileInfo, t.sSystemMobileInfo);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(tId),
                JceUtil.hashCode(iRuleId),
                JceUtil.hashCode(iType),
                JceUtil.hashCode(sSystemMobileInfo)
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
        _os.write(iRuleId, 1);
        _os.write(iType, 2);
        if (null != sSystemMobileInfo) {
            _os.write(sSystemMobileInfo, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        iRuleId = _is.read(iRuleId, 1, false);
        iType = _is.read(iType, 2, false);
        sSystemMobileInfo = _is.readString(3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(iRuleId, "iRuleId");
        _ds.display(iType, "iType");
        _ds.display(sSystemMobileInfo, "sSystemMobileInfo");
    }
}
