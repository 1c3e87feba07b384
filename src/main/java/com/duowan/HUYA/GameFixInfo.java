package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class GameFixInfo extends JceStruct implements Cloneable {

    public String sGameFullName = "";
    public String sImageUrl = "";

    public GameFixInfo() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GameFixInfo that = (GameFixInfo) o;
        return JceUtil.equals(this.sGameFullName, that.sGameFullName)
                && JceUtil.equals(this.sImageUrl, that.sImageUrl);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.sGameFullName),
                JceUtil.hashCode(this.sImageUrl)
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
        if (this.sGameFullName != null) {
            _os.write(this.sGameFullName, 0);
        }
        if (this.sImageUrl != null) {
            _os.write(this.sImageUrl, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sGameFullName = _is.readString(0, false);
        this.sImageUrl = _is.readString(1, false);
    }

    public String className() {
        return "HUYA.GameFixInfo";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.GameFixInfo";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sGameFullName, "sGameFullName");
        _ds.display(this.sImageUrl, "sImageUrl");
    }
}
