package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Request of nftvui.getNFTVSubscribeOfflineList.
 */
public class GetNFTVSubscribeOfflineListReq extends JceStruct implements Cloneable {
    public ArrayList<Long> vOffLineUids = null;

    static ArrayList<Long> cache_vOffLineUids;

    public GetNFTVSubscribeOfflineListReq() {
    }

    public String className() {
        return "HUYA.GetNFTVSubscribeOfflineListReq";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetNFTVSubscribeOfflineListReq";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetNFTVSubscribeOfflineListReq t = (GetNFTVSubscribeOfflineListReq) o;
        return JceUtil.equals(vOffLineUids, t.vOffLineUids);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(vOffLineUids)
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
        if (null != vOffLineUids) {
            _os.write(vOffLineUids, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_vOffLineUids) {
            cache_vOffLineUids = new ArrayList<Long>();
            cache_vOffLineUids.add(0L);
        }
        vOffLineUids = _is.read(cache_vOffLineUids, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vOffLineUids, "vOffLineUids");
    }
}
