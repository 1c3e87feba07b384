package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class GetMobileUpdateInfoRsp extends JceStruct implements Cloneable {

    public int iIsUpdate = 0;
    public int iIsUpdateType = 0;
    public int iRuleId = 0;
    public String sNewVersion = "";
    public String sAppUrl = "";
    public String sMd5 = "";
    public String sInfo = "";

    public GetMobileUpdateInfoRsp() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetMobileUpdateInfoRsp that = (GetMobileUpdateInfoRsp) o;
        return JceUtil.equals(this.iIsUpdate, that.iIsUpdate)
                && JceUtil.equals(this.iIsUpdateType, that.iIsUpdateType)
                && JceUtil.equals(this.iRuleId, that.iRuleId)
                && JceUtil.equals(this.sNewVersion, that.sNewVersion)
                && JceUtil.equals(this.sAppUrl, that.sAppUrl)
                && JceUtil.equals(this.sMd5, that.sMd5)
                && JceUtil.equals(this.sInfo, that.sInfo);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.iIsUpdate),
                JceUtil.hashCode(this.iIsUpdateType),
                JceUtil.hashCode(this.iRuleId),
                JceUtil.hashCode(this.sNewVersion),
                JceUtil.hashCode(this.sAppUrl),
                JceUtil.hashCode(this.sMd5),
                JceUtil.hashCode(this.sInfo)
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
        _os.write(this.iIsUpdate, 0);
        _os.write(this.iIsUpdateType, 1);
        _os.write(this.iRuleId, 2);
        if (this.sNewVersion != null) {
            _os.write(this.sNewVersion, 3);
        }
        if (this.sAppUrl != null) {
            _os.write(this.sAppUrl, 4);
        }
        if (this.sMd5 != null) {
            _os.write(this.sMd5, 5);
        }
        if (this.sInfo != null) {
            _os.write(this.sInfo, 6);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iIsUpdate = _is.read(this.iIsUpdate, 0, false);
        this.iIsUpdateType = _is.read(this.iIsUpdateType, 1, false);
        this.iRuleId = _is.read(this.iRuleId, 2, false);
        this.sNewVersion = _is.readString(3, false);
        this.sAppUrl = _is.readString(4, false);
        this.sMd5 = _is.readString(5, false);
        this.sInfo = _is.readString(6, false);
    }

    public String className() {
        return "HUYA.GetMobileUpdateInfoRsp";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.GetMobileUpdateInfoRsp";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iIsUpdate, "iIsUpdate");
        _ds.display(this.iIsUpdateType, "iIsUpdateType");
        _ds.display(this.iRuleId, "iRuleId");
        _ds.display(this.sNewVersion, "sNewVersion");
        _ds.display(this.sAppUrl, "sAppUrl");
        _ds.display(this.sMd5, "sMd5");
        _ds.display(this.sInfo, "sInfo");
    }
}
