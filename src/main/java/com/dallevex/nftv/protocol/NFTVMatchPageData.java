package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One page of a match tab: its modules.
 */
public class NFTVMatchPageData extends JceStruct implements Cloneable {
    public ArrayList<NFTVMatchPageModule> vModule = null;

    static ArrayList<NFTVMatchPageModule> cache_vModule;

    public NFTVMatchPageData() {
    }

    public String className() {
        return "HUYA.NFTVMatchPageData";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.NFTVMatchPageData";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NFTVMatchPageData t = (NFTVMatchPageData) o;
        return JceUtil.equals(vModule, t.vModule);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(vModule)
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
        if (null != vModule) {
            _os.write(vModule, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_vModule) {
            cache_vModule = new ArrayList<NFTVMatchPageModule>();
            cache_vModule.add(new NFTVMatchPageModule());
        }
        vModule = _is.read(cache_vModule, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vModule, "vModule");
    }
}
