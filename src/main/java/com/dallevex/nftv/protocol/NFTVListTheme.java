package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A list of cards in the older list format (recommended live rooms).
 */
public class NFTVListTheme extends JceStruct implements Cloneable {
    public ArrayList<NFTVListItem> vItems = null;

    static ArrayList<NFTVListItem> cache_vItems;

    public NFTVListTheme() {
    }

    public String className() {
        return "HUYA.NFTVListTheme";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.NFTVListTheme";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NFTVListTheme t = (NFTVListTheme) o;
        return JceUtil.equals(vItems, t.vItems);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(vItems)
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
        if (null != vItems) {
            _os.write(vItems, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_vItems) {
            cache_vItems = new ArrayList<NFTVListItem>();
            cache_vItems.add(new NFTVListItem());
        }
        vItems = _is.read(cache_vItems, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vItems, "vItems");
    }
}
