package com.dallevex.nftv.protocol;

import com.duowan.HUYA.UserId;
import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Request of nftvui.getNFTVRecommendVideoList.
 */
public class GetNFTVRecommendVideoListReq extends JceStruct implements Cloneable {
    public UserId tId = null;
    public long lVid = 0;
    public long lPid = 0;
    public int iEntryType = 0;

    static UserId cache_tId;

    public GetNFTVRecommendVideoListReq() {
    }

    public String className() {
        return "HUYA.GetNFTVRecommendVideoListReq";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetNFTVRecommendVideoListReq";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetNFTVRecommendVideoListReq t = (GetNFTVRecommendVideoListReq) o;
        return JceUtil.equals(tId, t.tId)
                && JceUtil.equals(lVid, t.lVid)
                && JceUtil.equals(lPid, t.lPid)
                && JceUtil.equals(iEntryType, t.iEntryType);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(tId),
                JceUtil.hashCode(lVid),
                JceUtil.hashCode(lPid),
                JceUtil.hashCode(iEntryType)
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
        _os.write(lVid, 1);
        _os.write(lPid, 2);
        _os.write(iEntryType, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        lVid = _is.read(lVid, 1, false);
        lPid = _is.read(lPid, 2, false);
        iEntryType = _is.read(iEntryType, 3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(lVid, "lVid");
        _ds.display(lPid, "lPid");
        _ds.display(iEntryType, "iEntryType");
    }
}
