package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Response of nftvui.getNFTVHotSearchNew.
 */
public class GetNFTVHotSearchRsp extends JceStruct implements Cloneable {
    public ArrayList<SearchRankWordInfo> vGameRank = null;
    public ArrayList<SearchRankWordInfo> vPresenterRank = null;
    public ArrayList<SearchRankWordInfo> vMatchRank = null;

    static ArrayList<SearchRankWordInfo> cache_vGameRank;
    static ArrayList<SearchRankWordInfo> cache_vPresenterRank;
    static ArrayList<SearchRankWordInfo> cache_vMatchRank;

    public GetNFTVHotSearchRsp() {
    }

    public String className() {
        return "HUYA.GetNFTVHotSearchRsp";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetNFTVHotSearchRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetNFTVHotSearchRsp t = (GetNFTVHotSearchRsp) o;
        return JceUtil.equals(vGameRank, t.vGameRank)
                && JceUtil.equals(vPresenterRank, t.vPresenterRank)
                && JceUtil.equals(vMatchRank, t.vMatchRank);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(vGameRank),
                JceUtil.hashCode(vPresenterRank),
                JceUtil.hashCode(vMatchRank)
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
        if (null != vGameRank) {
            _os.write(vGameRank, 0);
        }
        if (null != vPresenterRank) {
            _os.write(vPresenterRank, 1);
        }
        if (null != vMatchRank) {
            _os.write(vMatchRank, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_vGameRank) {
            cache_vGameRank = new ArrayList<SearchRankWordInfo>();
            cache_vGameRank.add(new SearchRankWordInfo());
        }
        vGameRank = _is.read(cache_vGameRank, 0, false);
        if (null == cache_vPresenterRank) {
            cache_vPresenterRank = new ArrayList<SearchRankWordInfo>();
            cache_vPresenterRank.add(new SearchRankWordInfo());
        }
        vPresenterRank = _is.read(cache_vPresenterRank, 1, false);
        if (null == cache_vMatchRank) {
            cache_vMatchRank = new ArrayList<SearchRankWordInfo>();
            cache_vMatchRank.add(new SearchRankWordInfo());
        }
        vMatchRank = _is.read(cache_vMatchRank, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vGameRank, "vGameRank");
        _ds.display(vPresenterRank, "vPresenterRank");
        _ds.display(vMatchRank, "vMatchRank");
    }
}
