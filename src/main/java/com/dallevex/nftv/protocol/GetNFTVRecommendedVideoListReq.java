package com.dallevex.nftv.protocol;

import com.duowan.HUYA.UserId;
import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Request of nftvui.getNFTVRecommendedVideoList and getNFTVRecommendVideoList.
 */
public class GetNFTVRecommendedVideoListReq extends JceStruct implements Cloneable {
    public UserId tId = null;
    public int iPageIndex = 0;
    public NFTVRecVideoFilter tFilter = null;

    static UserId cache_tId;
    static NFTVRecVideoFilter cache_tFilter;

    public GetNFTVRecommendedVideoListReq() {
    }

    public void setTId(UserId tId) {
        this.tId = tId;
    }

    public String className() {
        return "HUYA.GetNFTVRecommendedVideoListReq";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetNFTVRecommendedVideoListReq";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetNFTVRecommendedVideoListReq t = (GetNFTVRecommendedVideoListReq) o;
        return JceUtil.equals(tId, t.tId)
                && JceUtil.equals(iPageIndex, t.iPageIndex)
                && JceUtil.equals(tFilter, t.tFilter);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(tId),
                JceUtil.hashCode(iPageIndex),
                JceUtil.hashCode(tFilter)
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
        if (null != tId) {
            _os.write(tId, 0);
        }
        _os.write(iPageIndex, 1);
        if (null != tFilter) {
            _os.write(tFilter, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        iPageIndex = _is.read(iPageIndex, 1, false);
        if (null == cache_tFilter) {
            cache_tFilter = new NFTVRecVideoFilter();
        }
        tFilter = (NFTVRecVideoFilter) _is.read(cache_tFilter, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(iPageIndex, "iPageIndex");
        _ds.display(tFilter, "tFilter");
    }
}
