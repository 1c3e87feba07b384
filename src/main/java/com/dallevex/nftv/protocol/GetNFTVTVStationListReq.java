package com.dallevex.nftv.protocol;

import com.duowan.HUYA.UserId;
import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Request of nftvui.getNFTVTVStationList.
 */
public class GetNFTVTVStationListReq extends JceStruct implements Cloneable {
    public UserId tId = null;
    public String sTabId = "";
    public int iIndex = 0;
    public String sDeviceInfo = "";

    static UserId cache_tId;

    public GetNFTVTVStationListReq() {
    }

    public String className() {
        return "HUYA.GetNFTVTVStationListReq";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetNFTVTVStationListReq";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetNFTVTVStationListReq t = (GetNFTVTVStationListReq) o;
        return JceUtil.equals(tId, t.tId)
                && JceUtil.equals(sTabId, t.sTabId)
                && JceUtil.equals(iIndex, t.iIndex)
                && JceUtil.equals(sDeviceInfo, t.sDeviceInfo);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(tId),
                JceUtil.hashCode(sTabId),
                JceUtil.hashCode(iIndex),
                JceUtil.hashCode(sDeviceInfo)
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
        if (null != sTabId) {
            _os.write(sTabId, 1);
        }
        _os.write(iIndex, 2);
        if (null != sDeviceInfo) {
            _os.write(sDeviceInfo, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        sTabId = _is.readString(1, false);
        iIndex = _is.read(iIndex, 2, false);
        sDeviceInfo = _is.readString(3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(sTabId, "sTabId");
        _ds.display(iIndex, "iIndex");
        _ds.display(sDeviceInfo, "sDeviceInfo");
    }
}
