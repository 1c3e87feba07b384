package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Response of nftvui.getNFTVRecommendedVideoList and getNFTVRecommendVideoList.
 */
public class GetNFTVRecommendedVideoListRsp extends JceStruct implements Cloneable {
    public ArrayList<VideoInfo> vVideos = null;
    public int isMore = 0;

    static ArrayList<VideoInfo> cache_vVideos;

    public GetNFTVRecommendedVideoListRsp() {
    }

    public String className() {
        return "HUYA.GetNFTVRecommendedVideoListRsp";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetNFTVRecommendedVideoListRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetNFTVRecommendedVideoListRsp t = (GetNFTVRecommendedVideoListRsp) o;
        return JceUtil.equals(vVideos, t.vVideos)
                && JceUtil.equals(isMore, t.isMore);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(vVideos),
                JceUtil.hashCode(isMore)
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
        if (null != vVideos) {
            _os.write(vVideos, 0);
        }
        _os.write(isMore, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_vVideos) {
            cache_vVideos = new ArrayList<VideoInfo>();
            cache_vVideos.add(new VideoInfo());
        }
        vVideos = _is.read(cache_vVideos, 0, false);
        isMore = _is.read(isMore, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vVideos, "vVideos");
        _ds.display(isMore, "isMore");
    }
}
