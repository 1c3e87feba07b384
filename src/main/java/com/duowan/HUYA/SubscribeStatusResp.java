package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class SubscribeStatusResp extends JceStruct implements Cloneable {

    public int iStatus = 0;

    public SubscribeStatusResp() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SubscribeStatusResp that = (SubscribeStatusResp) o;
        return JceUtil.equals(this.iStatus, that.iStatus);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.iStatus)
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
        _os.write(this.iStatus, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iStatus = _is.read(this.iStatus, 0, false);
    }

    public String className() {
        return "HUYA.SubscribeStatusResp";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.SubscribeStatusResp";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iStatus, "iStatus");
    }
}
