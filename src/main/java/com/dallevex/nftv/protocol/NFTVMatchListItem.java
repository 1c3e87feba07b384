package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A tab of cards in a match module.
 */
public class NFTVMatchListItem extends JceStruct implements Cloneable {
    public ArrayList<NFTVListItem> vItem = null;
    public String sName = "";

    static ArrayList<NFTVListItem> cache_vItem;

    public NFTVMatchListItem() {
    }

    public String className() {
        return "HUYA.NFTVMatchListItem";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.NFTVMatchListItem";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NFTVMatchListItem t = (NFTVMatchListItem) o;
        return JceUtil.equals(vItem, t.vItem) && JceUtil.equals(sName, t.sName);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(vItem),
                JceUtil.hashCode(sName)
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
        if (null != sName) {
            _os.write(sName, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_vItem) {
            cache_vItem = new ArrayList<NFTVListItem>();
            cache_vItem.add(new NFTVListItem());
        }
        vItem = _is.read(cache_vItem, 0, false);
        sName = _is.readString(1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vItem, "vItem");
        _ds.display(sName, "sName");
    }
}
