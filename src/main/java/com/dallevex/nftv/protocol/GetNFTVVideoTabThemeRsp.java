package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Response of nftvui.getNFTVVideoTabTheme.
 */
public class GetNFTVVideoTabThemeRsp extends JceStruct implements Cloneable {
    public ArrayList<NFTVListThemeV2> vTheme = null;
    public int iHasMore = 0;

    static ArrayList<NFTVListThemeV2> cache_vTheme;

    public GetNFTVVideoTabThemeRsp() {
    }

    public String className() {
        return "HUYA.GetNFTVVideoTabThemeRsp";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetNFTVVideoTabThemeRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetNFTVVideoTabThemeRsp t = (GetNFTVVideoTabThemeRsp) o;
        return JceUtil.equals(vTheme, t.vTheme)
                && JceUtil.equals(iHasMore, t.iHasMore);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(vTheme),
                JceUtil.hashCode(iHasMore)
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
        if (null != vTheme) {
            _os.write(vTheme, 0);
        }
        _os.write(iHasMore, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_vTheme) {
            cache_vTheme = new ArrayList<NFTVListThemeV2>();
            cache_vTheme.add(new NFTVListThemeV2());
        }
        vTheme = _is.read(cache_vTheme, 0, false);
        iHasMore = _is.read(iHasMore, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vTheme, "vTheme");
        _ds.display(iHasMore, "iHasMore");
    }
}
