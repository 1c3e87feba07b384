package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * A video of a subscribed presenter who is not live.
 */
public class GetNFTVSubscribeOfflineListItem extends JceStruct implements Cloneable {
    public VideoInfo tItem = null;

    static VideoInfo cache_tItem;

    public GetNFTVSubscribeOfflineListItem() {
    }

    public String className() {
        return "HUYA.GetNFTVSubscribeOfflineListItem";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetNFTVSubscribeOfflineListItem";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetNFTVSubscribeOfflineListItem t = (GetNFTVSubscribeOfflineListItem) o;
        return JceUtil.equals(tItem, t.tItem);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(tItem)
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
        if (null != tItem) {
            _os.write(tItem, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tItem) {
            cache_tItem = new VideoInfo();
        }
        tItem = (VideoInfo) _is.read(cache_tItem, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tItem, "tItem");
    }
}
