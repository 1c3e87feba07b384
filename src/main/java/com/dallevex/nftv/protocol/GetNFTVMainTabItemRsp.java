package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Response of nftvui.getNFTVMainTabItem.
 */
public class GetNFTVMainTabItemRsp extends JceStruct implements Cloneable {
    public ArrayList<NFTVMainTabItem> vTabItem = null;

    static ArrayList<NFTVMainTabItem> cache_vTabItem;

    public GetNFTVMainTabItemRsp() {
    }

    public String className() {
        return "HUYA.GetNFTVMainTabItemRsp";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetNFTVMainTabItemRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetNFTVMainTabItemRsp t = (GetNFTVMainTabItemRsp) o;
        return JceUtil.equals(vTabItem, t.vTabItem);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(vTabItem)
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
        if (null != vTabItem) {
            _os.write(vTabItem, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_vTabItem) {
            cache_vTabItem = new ArrayList<NFTVMainTabItem>();
            cache_vTabItem.add(new NFTVMainTabItem());
        }
        vTabItem = _is.read(cache_vTabItem, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vTabItem, "vTabItem");
    }
}
