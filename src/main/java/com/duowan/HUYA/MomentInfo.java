package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;
import com.dallevex.nftv.protocol.VideoInfo;

import java.util.Arrays;

public class MomentInfo extends JceStruct implements Cloneable {

    public VideoInfo tVideoInfo = null;

    public MomentInfo() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MomentInfo that = (MomentInfo) o;
        return JceUtil.equals(this.tVideoInfo, that.tVideoInfo);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.tVideoInfo)
        });
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.tVideoInfo != null) {
            _os.write(this.tVideoInfo, 0);
        }
    }

    static VideoInfo cache_tVideoInfo;

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_tVideoInfo == null) {
            cache_tVideoInfo = new VideoInfo();
        }
        this.tVideoInfo = (VideoInfo) _is.read(cache_tVideoInfo, 0, false);
    }

    public String className() {
        return "HUYA.MomentInfo";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.MomentInfo";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tVideoInfo, "tVideoInfo");
    }
}
