package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * A label drawn on a corner of a card.
 */
public class CornerMark extends JceStruct implements Cloneable {
    public int iPos = 0;
    public String sText = "";
    public String sTextColor = "";
    public String sIcon = "";
    public String iBackImage = "";

    public CornerMark() {
    }

    public String className() {
        return "HUYA.CornerMark";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.CornerMark";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CornerMark t = (CornerMark) o;
        return JceUtil.equals(iPos, t.iPos)
                && JceUtil.equals(sText, t.sText)
                && JceUtil.equals(sTextColor, t.sTextColor)
                && JceUtil.equals(sIcon, t.sIcon)
                && JceUtil.equals(iBackImage, t.iBackImage);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(iPos),
                JceUtil.hashCode(sText),
                JceUtil.hashCode(sTextColor),
                JceUtil.hashCode(sIcon),
                JceUtil.hashCode(iBackImage)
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
        _os.write(iPos, 0);
        if (null != sText) {
            _os.write(sText, 1);
        }
        if (null != sTextColor) {
            _os.write(sTextColor, 2);
        }
        if (null != sIcon) {
            _os.write(sIcon, 3);
        }
        if (null != iBackImage) {
            _os.write(iBackImage, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        iPos = _is.read(iPos, 0, false);
        sText = _is.readString(1, false);
        sTextColor = _is.readString(2, false);
        sIcon = _is.readString(3, false);
        iBackImage = _is.readString(4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iPos, "iPos");
        _ds.display(sText, "sText");
        _ds.display(sTextColor, "sTextColor");
        _ds.display(sIcon, "sIcon");
        _ds.display(iBackImage, "iBackImage");
    }
}
