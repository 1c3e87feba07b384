package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Response of nftvui.getNFTVCategoryList.
 */
public class GetNFTVCategoryListRsp extends JceStruct implements Cloneable {
    public ArrayList<NFTVCategoryInfo> vCatInfos = null;
    public ArrayList<NFTVListItem> vAd = null;

    static ArrayList<NFTVCategoryInfo> cache_vCatInfos;
    static ArrayList<NFTVListItem> cache_vAd;

    public GetNFTVCategoryListRsp() {
    }

    public String className() {
        return "HUYA.GetNFTVCategoryListRsp";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetNFTVCategoryListRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetNFTVCategoryListRsp t = (GetNFTVCategoryListRsp) o;
        return JceUtil.equals(vCatInfos, t.vCatInfos)
                && JceUtil.equals(vAd, t.vAd);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(vCatInfos),
                JceUtil.hashCode(vAd)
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
        if (null != vCatInfos) {
            _os.write(vCatInfos, 0);
        }
        if (null != vAd) {
            _os.write(vAd, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_vCatInfos) {
            cache_vCatInfos = new ArrayList<NFTVCategoryInfo>();
            cache_vCatInfos.add(new NFTVCategoryInfo());
        }
        vCatInfos = _is.read(cache_vCatInfos, 0, false);
        if (null == cache_vAd) {
            cache_vAd = new ArrayList<NFTVListItem>();
            cache_vAd.add(new NFTVListItem());
        }
        vAd = _is.read(cache_vAd, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vCatInfos, "vCatInfos");
        _ds.display(vAd, "vAd");
    }
}
