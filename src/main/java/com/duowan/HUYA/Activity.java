package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class Activity extends JceStruct implements Cloneable {

    public int iType = 0;
    public String sKey = "";

    public Activity() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Activity that = (Activity) o;
        return JceUtil.equals(this.iType, that.iType)
                && JceUtil.equals(this.sKey, that.sKey);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.iType),
                JceUtil.hashCode(this.sKey)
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
        _os.write(this.iType, 0);
        if (this.sKey != null) {
            _os.write(this.sKey, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iType = _is.read(this.iType, 0, false);
        this.sKey = _is.readString(1, false);
    }

    public String className() {
        return "HUYA.Activity";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.Activity";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iType, "iType");
        _ds.display(this.sKey, "sKey");
    }
}
