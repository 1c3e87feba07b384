package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Response of nftvui.getNFTVSubscribeGuessULike.
 */
public class GetNFTVSubscribeGuessULikeRsp extends JceStruct implements Cloneable {
    public ArrayList<TVListItem> vList = null;

    static ArrayList<TVListItem> cache_vList;

    public GetNFTVSubscribeGuessULikeRsp() {
    }

    public String className() {
        return "HUYA.GetNFTVSubscribeGuessULikeRsp";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetNFTVSubscribeGuessULikeRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetNFTVSubscribeGuessULikeRsp t = (GetNFTVSubscribeGuessULikeRsp) o;
        return JceUtil.equals(vList, t.vList);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(vList)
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
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_vList) {
            cache_vList = new ArrayList<TVListItem>();
            cache_vList.add(new TVListItem());
        }
        vList = _is.read(cache_vList, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vList, "vList");
    }
}
