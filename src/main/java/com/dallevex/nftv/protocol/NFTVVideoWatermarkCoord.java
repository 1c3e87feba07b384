package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Where the logo sits on a video of a given definition.
 */
public class NFTVVideoWatermarkCoord extends JceStruct implements Cloneable {
    public String definition = "";
    public float weight = 0;
    public float height = 0;
    public float logoWidth = 0;
    public float logoHeight = 0;
    public float dx = 0;
    public float dy = 0;

    public NFTVVideoWatermarkCoord() {
    }

    public String className() {
        return "HUYA.NFTVVideoWatermarkCoord";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.NFTVVideoWatermarkCoord";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NFTVVideoWatermarkCoord t = (NFTVVideoWatermarkCoord) o;
        return JceUtil.equals(definition, t.definition)
                && JceUtil.equals(weight, t.weight)
                && JceUtil.equals(height, t.height)
                && JceUtil.equals(logoWidth, t.logoWidth)
                && JceUtil.equals(logoHeight, t.logoHeight)
                && JceUtil.equals(dx, t.dx)
                && JceUtil.equals(dy, t.dy);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(definition),
                JceUtil.hashCode(weight),
                JceUtil.hashCode(height),
                JceUtil.hashCode(logoWidth),
                JceUtil.hashCode(logoHeight),
                JceUtil.hashCode(dx),
                JceUtil.hashCode(dy)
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
        if (null != definition) {
            _os.write(definition, 0);
        }
        _os.write(weight, 1);
        _os.write(height, 2);
        _os.write(logoWidth, 3);
        _os.write(logoHeight, 4);
        _os.write(dx, 5);
        _os.write(dy, 6);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        definition = _is.readString(0, false);
        weight = _is.read(weight, 1, false);
        height = _is.read(height, 2, false);
        logoWidth = _is.read(logoWidth, 3, false);
        logoHeight = _is.read(logoHeight, 4, false);
        dx = _is.read(dx, 5, false);
        dy = _is.read(dy, 6, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(definition, "definition");
        _ds.display(weight, "weight");
        _ds.display(height, "height");
        _ds.display(logoWidth, "logoWidth");
        _ds.display(logoHeight, "logoHeight");
        _ds.display(dx, "dx");
        _ds.display(dy, "dy");
    }
}
