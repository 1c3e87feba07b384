package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * A presenter of a searched match round.
 */
public class SSMatchPresenterInfo extends JceStruct implements Cloneable {
    public long lPid = 0;

    public SSMatchPresenterInfo() {
    }

    public String className() {
        return "HUYA.SSMatchPresenterInfo";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.SSMatchPresenterInfo";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SSMatchPresenterInfo t = (SSMatchPresenterInfo) o;
        return JceUtil.equals(lPid, t.lPid);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(lPid)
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
        _os.write(lPid, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        lPid = _is.read(lPid, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lPid, "lPid");
    }
}
