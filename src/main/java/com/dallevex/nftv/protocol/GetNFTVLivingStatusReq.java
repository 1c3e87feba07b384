package com.dallevex.nftv.protocol;

import com.duowan.HUYA.UserId;
import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Request of nftvui.getNFTVLivingStatus.
 */
public class GetNFTVLivingStatusReq extends JceStruct implements Cloneable {
    public UserId tId = null;
    public long lPid = 0;
    public int iEntryTs = 0;

    static UserId cache_tId;

    public GetNFTVLivingStatusReq() {
    }

    public void setTId(UserId tId) {
        this.tId = tId;
    }

    public void setLPid(long lPid) {
        this.lPid = lPid;
    }

    public String className() {
        return "HUYA.GetNFTVLivingStatusReq";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetNFTVLivingStatusReq";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetNFTVLivingStatusReq t = (GetNFTVLivingStatusReq) o;
        return JceUtil.equals(tId, t.tId)
                && JceUtil.equals(lPid, t.lPid)
                && JceUtil.equals(iEntryTs, t.iEntryTs);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(tId),
                JceUtil.hashCode(lPid),
                JceUtil.hashCode(iEntryTs)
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
        _os.write(iEntryTs, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        lPid = _is.read(lPid, 1, false);
        iEntryTs = _is.read(iEntryTs, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(lPid, "lPid");
        _ds.display(iEntryTs, "iEntryTs");
    }
}
