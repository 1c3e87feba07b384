package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Colour and size of a video barrage message.
 */
public class VideoBulletFormat extends JceStruct implements Cloneable {
    public int iFontColor = 0;
    public int iFontSize = 0;

    public VideoBulletFormat() {
    }

    public String className() {
        return "HUYA.VideoBulletFormat";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.VideoBulletFormat";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VideoBulletFormat t = (VideoBulletFormat) o;
        return JceUtil.equals(iFontColor, t.iFontColor)
                && JceUtil.equals(iFontSize, t.iFontSize);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(iFontColor),
                JceUtil.hashCode(iFontSize)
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
        _os.write(iFontColor, 0);
        _os.write(iFontSize, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        iFontColor = _is.read(iFontColor, 0, false);
        iFontSize = _is.read(iFontSize, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iFontColor, "iFontColor");
        _ds.display(iFontSize, "iFontSize");
    }
}
