package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Response of nftvui.getNFTVSearchLiveListByGameId.
 */
public class TVLiveListByIdRsp extends JceStruct implements Cloneable {
    public ArrayList<LiveChannelInfo> vLives = null;
    public boolean bHasMore = false;

    static ArrayList<LiveChannelInfo> cache_vLives;

    public TVLiveListByIdRsp() {
    }

    public String className() {
        return "HUYA.TVLiveListByIdRsp";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.TVLiveListByIdRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TVLiveListByIdRsp t = (TVLiveListByIdRsp) o;
        return JceUtil.equals(vLives, t.vLives) && JceUtil.equals(bHasMore, t.bHasMore);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(vLives), JceUtil.hashCode(bHasMore)});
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
        if (null != vLives) {
            _os.write(vLives, 0);
        }
        _os.write(bHasMore, 1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream _is) {
        if (null == cache_vLives) {
            cache_vLives = new ArrayList<LiveChannelInfo>();
            cache_vLives.add(new LiveChannelInfo());
        }
        vLives = _is.read(cache_vLives, 0, false);
        bHasMore = _is.read(bHasMore, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vLives, "vLives");
        _ds.display(bHasMore, "bHasMore");
    }
}
