package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * A video moment found by a search.
 */
public class MomentInfo extends JceStruct implements Cloneable {
    public String sNickName = "";
    public VideoInfo tVideoInfo = null;

    static VideoInfo cache_tVideoInfo;

    public MomentInfo() {
    }

    public String getSNickName() {
        return sNickName;
    }

    public VideoInfo getTVideoInfo() {
        return tVideoInfo;
    }

    public String className() {
        return "HUYA.MomentInfo";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.MomentInfo";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MomentInfo t = (MomentInfo) o;
        return JceUtil.equals(sNickName, t.sNickName)
                && JceUtil.equals(tVideoInfo, t.tVideoInfo);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(sNickName),
                JceUtil.hashCode(tVideoInfo)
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
        if (null != sNickName) {
            _os.write(sNickName, 0);
        }
        if (null != tVideoInfo) {
            _os.write(tVideoInfo, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        sNickName = _is.readString(0, false);
        if (null == cache_tVideoInfo) {
            cache_tVideoInfo = new VideoInfo();
        }
        tVideoInfo = (VideoInfo) _is.read(cache_tVideoInfo, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sNickName, "sNickName");
        _ds.display(tVideoInfo, "tVideoInfo");
    }
}
