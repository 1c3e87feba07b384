package com.dallevex.nftv.protocol;

import com.duowan.HUYA.SimpleStreamInfo;
import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A presenter's live room, if he is live.
 */
public class GetNFTVLiveInfoByUidItem extends JceStruct implements Cloneable {
    public GameLiveInfo tLive = null;
    public ArrayList<SimpleStreamInfo> vStreamInfo = null;

    static GameLiveInfo cache_tLive;
    static ArrayList<SimpleStreamInfo> cache_vStreamInfo;

    public GetNFTVLiveInfoByUidItem() {
    }

    public String className() {
        return "HUYA.GetNFTVLiveInfoByUidItem";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetNFTVLiveInfoByUidItem";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetNFTVLiveInfoByUidItem t = (GetNFTVLiveInfoByUidItem) o;
        return JceUtil.equals(tLive, t.tLive)
                && JceUtil.equals(vStreamInfo, t.vStreamInfo);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(tLive),
                JceUtil.hashCode(vStreamInfo)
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
        if (null != tLive) {
            _os.write(tLive, 0);
        }
        if (null != vStreamInfo) {
            _os.write(vStreamInfo, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tLive) {
            cache_tLive = new GameLiveInfo();
        }
        tLive = (GameLiveInfo) _is.read(cache_tLive, 0, false);
        if (null == cache_vStreamInfo) {
            cache_vStreamInfo = new ArrayList<SimpleStreamInfo>();
            cache_vStreamInfo.add(new SimpleStreamInfo());
        }
        vStreamInfo = _is.read(cache_vStreamInfo, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tLive, "tLive");
        _ds.display(vStreamInfo, "vStreamInfo");
    }
}
