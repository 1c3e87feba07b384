package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The ad cards of a match module.
 */
public class NFTVMatchListAd extends JceStruct implements Cloneable {
    public ArrayList<NFTVListItem> vItem = null;

    static ArrayList<NFTVListItem> cache_vItem;

    public NFTVMatchListAd() {
    }

    public String className() {
        return "HUYA.NFTVMatchListAd";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.NFTVMatchListAd";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NFTVMatchListAd t = (NFTVMatchListAd) o;
        return JceUtil.equals(vItem, t.vItem);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(vItem)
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
        if (null != vItem) {
            _os.write(vItem, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_vItem) {
            cache_vItem = new ArrayList<NFTVListItem>();
            cache_vItem.add(new NFTVListItem());
        }
        vItem = _is.read(cache_vItem, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vItem, "vItem");
    }
}
