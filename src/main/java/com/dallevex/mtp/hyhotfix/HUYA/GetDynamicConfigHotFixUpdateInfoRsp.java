/*
 * Response message for the dynamic hot-fix update query, holding two int flags, a package URL, its
 * MD5 digest and a rule id, serialized with the JCE stream classes. writeTo and readFrom pair the
 * fields by tag, 0 to 4 in declaration order, so a field's tag must match in both methods. Every
 * field starts at 0 or an empty string, so an instance built with the no-argument constructor
 * serializes all five tags.
 */
package com.dallevex.mtp.hyhotfix.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetDynamicConfigHotFixUpdateInfoRsp extends JceStruct
        implements Cloneable {

    public int iIsUpdate = 0;              //服务端是否有更新的版本
    public String sAppUrl = "";
    public String sFileMd5 = "";           //安装包的md5，校验包一致性
    public int iRuleId = 0;
    public int iRollBack = 0;

    public GetDynamicConfigHotFixUpdateInfoRsp() {
        setIIsUpdate(iIsUpdate);
        setSAppUrl(sAppUrl);
        setSFileMd5(sFileMd5);
        setIRuleId(iRuleId);
        setIRollBack(iRollBack);
    }
    public GetDynamicConfigHotFixUpdateInfoRsp(int iIsUpdate, String sAppUrl, String sFileMd5, int iRuleId, int iRollBack) {
        setIIsUpdate(iIsUpdate);
        setSAppUrl(sAppUrl);
        setSFileMd5(sFileMd5);
        setIRuleId(iRuleId);
        setIRollBack(iRollBack);
    }

    public int getIIsUpdate() {
        return iIsUpdate;
    }
    public void setIIsUpdate(int iIsUpdate) {
        this.iIsUpdate = iIsUpdate;
    }

    public String getSAppUrl() {
        return sAppUrl;
    }
    public void setSAppUrl(String sAppUrl) {
        this.sAppUrl = sAppUrl;
    }

    public String getSFileMd5() {
        return sFileMd5;
    }
    public void setSFileMd5(String sFileMd5) {
        this.sFileMd5 = sFileMd5;
    }

    public int getIRuleId() {
        return iRuleId;
    }
    public void setIRuleId(int iRuleId) {
        this.iRuleId = iRuleId;
    }

    public int getIRollBack() {
        return iRollBack;
    }
    public void setIRollBack(int iRollBack) {
        this.iRollBack = iRollBack;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetDynamicConfigHotFixUpdateInfoRsp other = (GetDynamicConfigHotFixUpdateInfoRsp) o;
        // Compares all five fields, ints included, through JceUtil.equals, so two responses are
        // equal only when every tag carries the same value.
        return (JceUtil.equals(iIsUpdate, other.iIsUpdate) &&
                JceUtil.equals(sAppUrl, other.sAppUrl) &&
                JceUtil.equals(sFileMd5, other.sFileMd5) &&
                JceUtil.equals(iRuleId, other.iRuleId) &&
                JceUtil.equals(iRollBack, other.iRollBack));
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The int fields at tags 0, 3 and 4 are always written; the two strings only when
        // non-null, so a null set through a setter drops that tag from the output.
        _os.write(iIsUpdate, 0);
        if (null != sAppUrl) {
            _os.write(sAppUrl, 1);
        }
        if (null != sFileMd5) {
            _os.write(sFileMd5, 2);
        }
        _os.write(iRuleId, 3);
        _os.write(iRollBack, 4);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each int read passes the field's current value as the fallback for an absent tag, so a
        // missing tag leaves the field as it was, for example 0 on a fresh instance; the string
        // reads at tags 1 and 2 take no such fallback.
        setIIsUpdate(_is.read(iIsUpdate, 0, false));
        setSAppUrl(_is.readString(1, false));
        setSFileMd5(_is.readString(2, false));
        setIRuleId(_is.read(iRuleId, 3, false));
        setIRollBack(_is.read(iRollBack, 4, false));
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Lists the fields in tag order, one entry each, at the given indentation level.
        _ds.display(iIsUpdate, "iIsUpdate");
        _ds.display(sAppUrl, "sAppUrl");
        _ds.display(sFileMd5, "sFileMd5");
        _ds.display(iRuleId, "iRuleId");
        _ds.display(iRollBack, "iRollBack");
    }

    public String className() {
        return "HUYA.GetDynamicConfigHotFixUpdateInfoRsp";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.GetDynamicConfigHotFixUpdateInfoRsp";
    }
}
