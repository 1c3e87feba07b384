package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.io.Serializable;
import java.util.Arrays;

/**
 * What the update check found.
 */
public class GetMobileUpdateInfoRsp extends JceStruct implements Cloneable, Serializable {
    public int iIsUpdate = 0;
    public String sNewVersion = "";
    public int iVersionCode = 0;
    public String sAppUrl = "";
    public String sFileMd5 = "";
    public String sInfo = "";
    public int iTipType = 0;
    public int iIsSilenceDown = 0;
    public int iRuleId = 0;
    public int iIsUpdateType = 0;
    public String sMd5 = "";

    public GetMobileUpdateInfoRsp() {
    }

    public int getIIsUpdate() {
        return iIsUpdate;
    }

    public String getSNewVersion() {
        return sNewVersion;
    }

    public int getIVersionCode() {
        return iVersionCode;
    }

    public String getSAppUrl() {
        return sAppUrl;
    }

    public String getSFileMd5() {
        return sFileMd5;
    }

    public String getSInfo() {
        return sInfo;
    }

    public int getITipType() {
        return iTipType;
    }

    public int getIIsSilenceDown() {
        return iIsSilenceDown;
    }

    public int getIRuleId() {
        return iRuleId;
    }

    public String getSMd5() {
        return sMd5;
    }

    public String className() {
        return "HUYA.GetMobileUpdateInfoRsp";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetMobileUpdateInfoRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetMobileUpdateInfoRsp t = (GetMobileUpdateInfoRsp) o;
        return JceUtil.equals(iIsUpdate, t.iIsUpdate)
                && JceUtil.equals(sNewVersion, t.sNewVersion)
                && JceUtil.equals(iVersionCode, t.iVersionCode)
                && JceUtil.equals(sAppUrl, t.sAppUrl)
                && JceUtil.equals(sFileMd5, t.sFileMd5)
                && JceUtil.equals(sInfo, t.sInfo)
                && JceUtil.equals(iTipType, t.iTipType)
                && JceUtil.equals(iIsSilenceDown, t.iIsSilenceDown)
                && JceUtil.equals(iRuleId, t.iRuleId)
                && JceUtil.equals(iIsUpdateType, t.iIsUpdateType)
                && JceUtil.equals(sMd5, t.sMd5);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(iIsUpdate),
                JceUtil.hashCode(sNewVersion),
                JceUtil.hashCode(iVersionCode),
                JceUtil.hashCode(sAppUrl),
                JceUtil.hashCode(sFileMd5),
                JceUtil.hashCode(sInfo),
                JceUtil.hashCode(iTipType),
                JceUtil.hashCode(iIsSilenceDown),
                JceUtil.hashCode(iRuleId),
                JceUtil.hashCode(iIsUpdateType),
                JceUtil.hashCode(sMd5)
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
        _os.write(iIsUpdate, 0);
        if (null != sNewVersion) {
            _os.write(sNewVersion, 1);
        }
        _os.write(iVersionCode, 2);
        if (null != sAppUrl) {
            _os.write(sAppUrl, 3);
        }
        if (null != sFileMd5) {
            _os.write(sFileMd5, 4);
        }
        if (null != sInfo) {
            _os.write(sInfo, 5);
        }
        _os.write(iTipType, 6);
        _os.write(iIsSilenceDown, 7);
        _os.write(iRuleId, 8);
        _os.write(iIsUpdateType, 9);
        if (null != sMd5) {
            _os.write(sMd5, 10);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        iIsUpdate = _is.read(iIsUpdate, 0, false);
        sNewVersion = _is.readString(1, false);
        iVersionCode = _is.read(iVersionCode, 2, false);
        sAppUrl = _is.readString(3, false);
        sFileMd5 = _is.readString(4, false);
        sInfo = _is.readString(5, false);
        iTipType = _is.read(iTipType, 6, false);
        iIsSilenceDown = _is.read(iIsSilenceDown, 7, false);
        iRuleId = _is.read(iRuleId, 8, false);
        iIsUpdateType = _is.read(iIsUpdateType, 9, false);
        sMd5 = _is.readString(10, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iIsUpdate, "iIsUpdate");
        _ds.display(sNewVersion, "sNewVersion");
        _ds.display(iVersionCode, "iVersionCode");
        _ds.display(sAppUrl, "sAppUrl");
        _ds.display(sFileMd5, "sFileMd5");
        _ds.display(sInfo, "sInfo");
        _ds.display(iTipType, "iTipType");
        _ds.display(iIsSilenceDown, "iIsSilenceDown");
        _ds.display(iRuleId, "iRuleId");
        _ds.display(iIsUpdateType, "iIsUpdateType");
        _ds.display(sMd5, "sMd5");
    }
}
