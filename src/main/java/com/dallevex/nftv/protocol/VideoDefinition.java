package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * One definition of a video and its URLs.
 */
public class VideoDefinition extends JceStruct implements Cloneable {
    public String sDefinition = "";
    public String sDefName = "";
    public String sUrl = "";
    public String sM3u8 = "";

    public VideoDefinition() {
    }

    public String className() {
        return "HUYA.VideoDefinition";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.VideoDefinition";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VideoDefinition t = (VideoDefinition) o;
        return JceUtil.equals(sDefinition, t.sDefinition)
                && JceUtil.equals(sDefName, t.sDefName)
                && JceUtil.equals(sUrl, t.sUrl)
                && JceUtil.equals(sM3u8, t.sM3u8);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(sDefinition),
                JceUtil.hashCode(sDefName),
                JceUtil.hashCode(sUrl),
                JceUtil.hashCode(sM3u8)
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
        if (null != sDefinition) {
            _os.write(sDefinition, 0);
        }
        if (null != sDefName) {
            _os.write(sDefName, 1);
        }
        if (null != sUrl) {
            _os.write(sUrl, 2);
        }
        if (null != sM3u8) {
            _os.write(sM3u8, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        sDefinition = _is.readString(0, false);
        sDefName = _is.readString(1, false);
        sUrl = _is.readString(2, false);
        sM3u8 = _is.readString(3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sDefinition, "sDefinition");
        _ds.display(sDefName, "sDefName");
        _ds.display(sUrl, "sUrl");
        _ds.display(sM3u8, "sM3u8");
    }
}
