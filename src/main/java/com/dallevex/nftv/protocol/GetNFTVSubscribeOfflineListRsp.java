package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Response of nftvui.getNFTVSubscribeOfflineList.
 */
public class GetNFTVSubscribeOfflineListRsp extends JceStruct implements Cloneable {
    public ArrayList<GetNFTVSubscribeOfflineListItem> vList = null;
    public String sModuleTips = "";

    static ArrayList<GetNFTVSubscribeOfflineListItem> cache_vList;

    public GetNFTVSubscribeOfflineListRsp() {
    }

    public String className() {
        return "HUYA.GetNFTVSubscribeOfflineListRsp";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetNFTVSubscribeOfflineListRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetNFTVSubscribeOfflineListRsp t = (GetNFTVSubscribeOfflineListRsp) o;
        return JceUtil.equals(vList, t.vList)
                && JceUtil.equals(sModuleTips, t.sModuleTips);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(vList),
                JceUtil.hashCode(sModuleTips)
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
        if (null != vList) {
            _os.write(vList, 0);
        }
        if (null != sModuleTips) {
            _os.write(sModuleTips, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_vList) {
            cache_vList = new ArrayList<GetNFTVSubscribeOfflineListItem>();
            cache_vList.add(new GetNFTVSubscribeOfflineListItem());
        }
        vList = _is.read(cache_vList, 0, false);
        sModuleTips = _is.readString(1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vList, "vList");
        _ds.display(sModuleTips, "sModuleTips");
    }
}
