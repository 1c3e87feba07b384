package com.dallevex.nftv.protocol;

import com.duowan.HUYA.UserId;
import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Request of nftvui.getNFTVLiveInfoListsByUids.
 */
public class GetNFTVLiveInfoByUidReq extends JceStruct implements Cloneable {
    public UserId tId = null;
    public ArrayList<Long> vUids = null;

    static UserId cache_tId;
    static ArrayList<Long> cache_vUids;

    public GetNFTVLiveInfoByUidReq() {
    }

    public String className() {
        return "HUYA.GetNFTVLiveInfoByUidReq";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetNFTVLiveInfoByUidReq";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetNFTVLiveInfoByUidReq t = (GetNFTVLiveInfoByUidReq) o;
        return JceUtil.equals(tId, t.tId)
                && JceUtil.equals(vUids, t.vUids);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(tId),
                JceUtil.hashCode(vUids)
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
        if (null != vUids) {
            _os.write(vUids, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        if (null == cache_vUids) {
            cache_vUids = new ArrayList<Long>();
            cache_vUids.add(0L);
        }
        vUids = _is.read(cache_vUids, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(vUids, "vUids");
    }
}
