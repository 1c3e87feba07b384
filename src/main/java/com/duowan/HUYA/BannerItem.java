package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class BannerItem extends JceStruct implements Cloneable {

    public String sSubject = "";
    public String sImage = "";
    public String sUrl = "";

    public BannerItem() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BannerItem that = (BannerItem) o;
        return JceUtil.equals(this.sSubject, that.sSubject)
                && JceUtil.equals(this.sImage, that.sImage)
                && JceUtil.equals(this.sUrl, that.sUrl);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.sSubject),
                JceUtil.hashCode(this.sImage),
                JceUtil.hashCode(this.sUrl)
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
        if (this.sSubject != null) {
            _os.write(this.sSubject, 0);
        }
        if (this.sImage != null) {
            _os.write(this.sImage, 1);
        }
        if (this.sUrl != null) {
            _os.write(this.sUrl, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sSubject = _is.readString(0, false);
        this.sImage = _is.readString(1, false);
        this.sUrl = _is.readString(2, false);
    }

    public String className() {
        return "HUYA.BannerItem";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.BannerItem";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sSubject, "sSubject");
        _ds.display(this.sImage, "sImage");
        _ds.display(this.sUrl, "sUrl");
    }
}
