package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ContentFormat extends JceStruct implements Cloneable {

    public int iFontColor = 0;
    public int iFontSize = 0;

    public ContentFormat() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ContentFormat that = (ContentFormat) o;
        return JceUtil.equals(this.iFontColor, that.iFontColor)
                && JceUtil.equals(this.iFontSize, that.iFontSize);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.iFontColor),
                JceUtil.hashCode(this.iFontSize)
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
        _os.write(this.iFontColor, 0);
        _os.write(this.iFontSize, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iFontColor = _is.read(this.iFontColor, 0, false);
        this.iFontSize = _is.read(this.iFontSize, 1, false);
    }

    public String className() {
        return "HUYA.ContentFormat";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.ContentFormat";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iFontColor, "iFontColor");
        _ds.display(this.iFontSize, "iFontSize");
    }
}
