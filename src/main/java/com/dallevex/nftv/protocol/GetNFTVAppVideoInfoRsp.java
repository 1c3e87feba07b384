package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Response of nftvui.getNFTVAppVideoInfo.
 */
public class GetNFTVAppVideoInfoRsp extends JceStruct implements Cloneable {
    public VideoInfo tInfo = null;

    static VideoInfo cache_tInfo;

    public GetNFTVAppVideoInfoRsp() {
    }

    public String className() {
        return "HUYA.GetNFTVAppVideoInfoRsp";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetNFTVAppVideoInfoRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetNFTVAppVideoInfoRsp t = (GetNFTVAppVideoInfoRsp) o;
        return JceUtil.equals(tInfo, t.tInfo);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(tInfo)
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
        if (null != tInfo) {
            _os.write(tInfo, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tInfo) {
            cache_tInfo = new VideoInfo();
        }
        tInfo = (VideoInfo) _is.read(cache_tInfo, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tInfo, "tInfo");
    }
}
