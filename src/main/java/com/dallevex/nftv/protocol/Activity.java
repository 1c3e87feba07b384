package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * What is subscribed: a presenter.
 */
public class Activity extends JceStruct implements Cloneable {
    public int iType = 0;
    public String sKey = "";

    public Activity() {
    }

    public String className() {
        return "HUYA.Activity";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.Activity";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Activity t = (Activity) o;
        return JceUtil.equals(iType, t.iType)
                && JceUtil.equals(sKey, t.sKey);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(iType),
                JceUtil.hashCode(sKey)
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
        _os.write(iType, 0);
        if (null != sKey) {
            _os.write(sKey, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        iType = _is.read(iType, 0, false);
        sKey = _is.readString(1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iType, "iType");
        _ds.display(sKey, "sKey");
    }
}
