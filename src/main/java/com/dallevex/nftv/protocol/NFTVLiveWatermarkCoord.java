package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Where the logo sits on a live picture of a given size.
 */
public class NFTVLiveWatermarkCoord extends JceStruct implements Cloneable {
    public float fWidth = 0;
    public float fHeight = 0;
    public float fLogoWidth = 0;
    public float fLogoHeight = 0;
    public float fLogoX = 0;
    public float fLogoY = 0;

    public NFTVLiveWatermarkCoord() {
    }

    public String className() {
        return "HUYA.NFTVLiveWatermarkCoord";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.NFTVLiveWatermarkCoord";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NFTVLiveWatermarkCoord t = (NFTVLiveWatermarkCoord) o;
        return JceUtil.equals(fWidth, t.fWidth)
                && JceUtil.equals(fHeight, t.fHeight)
                && JceUtil.equals(fLogoWidth, t.fLogoWidth)
                && JceUtil.equals(fLogoHeight, t.fLogoHeight)
                && JceUtil.equals(fLogoX, t.fLogoX)
                && JceUtil.equals(fLogoY, t.fLogoY);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(fWidth),
                JceUtil.hashCode(fHeight),
                JceUtil.hashCode(fLogoWidth),
                JceUtil.hashCode(fLogoHeight),
                JceUtil.hashCode(fLogoX),
                JceUtil.hashCode(fLogoY)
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
        _os.write(fWidth, 0);
        _os.write(fHeight, 1);
        _os.write(fLogoWidth, 2);
        _os.write(fLogoHeight, 3);
        _os.write(fLogoX, 4);
        _os.write(fLogoY, 5);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        fWidth = _is.read(fWidth, 0, false);
        fHeight = _is.read(fHeight, 1, false);
        fLogoWidth = _is.read(fLogoWidth, 2, false);
        fLogoHeight = _is.read(fLogoHeight, 3, false);
        fLogoX = _is.read(fLogoX, 4, false);
        fLogoY = _is.read(fLogoY, 5, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(fWidth, "fWidth");
        _ds.display(fHeight, "fHeight");
        _ds.display(fLogoWidth, "fLogoWidth");
        _ds.display(fLogoHeight, "fLogoHeight");
        _ds.display(fLogoX, "fLogoX");
        _ds.display(fLogoY, "fLogoY");
    }
}
