package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Response of nftvui.getNFTVConfMatchTabTheme.
 */
public class GetNFTVConfMatchTabThemeRsp extends JceStruct implements Cloneable {
    public ArrayList<NFTVMatchPageData> vMatch = null;

    static ArrayList<NFTVMatchPageData> cache_vMatch;

    public GetNFTVConfMatchTabThemeRsp() {
    }

    public String className() {
        return "HUYA.GetNFTVConfMatchTabThemeRsp";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetNFTVConfMatchTabThemeRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetNFTVConfMatchTabThemeRsp t = (GetNFTVConfMatchTabThemeRsp) o;
        return JceUtil.equals(vMatch, t.vMatch);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(vMatch)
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
        if (null != vMatch) {
            _os.write(vMatch, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_vMatch) {
            cache_vMatch = new ArrayList<NFTVMatchPageData>();
            cache_vMatch.add(new NFTVMatchPageData());
        }
        vMatch = _is.read(cache_vMatch, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vMatch, "vMatch");
    }
}
