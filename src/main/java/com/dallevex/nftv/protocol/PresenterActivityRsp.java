package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Response of nftvui and huyauserui getPresenterActivity.
 */
public class PresenterActivityRsp extends JceStruct implements Cloneable {
    public PresenterActivityEx tAct = null;

    static PresenterActivityEx cache_tAct;

    public PresenterActivityRsp() {
    }

    public String className() {
        return "HUYA.PresenterActivityRsp";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.PresenterActivityRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PresenterActivityRsp t = (PresenterActivityRsp) o;
        return JceUtil.equals(tAct, t.tAct);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(tAct)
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
        if (null != tAct) {
            _os.write(tAct, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tAct) {
            cache_tAct = new PresenterActivityEx();
        }
        tAct = (PresenterActivityEx) _is.read(cache_tAct, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tAct, "tAct");
    }
}
