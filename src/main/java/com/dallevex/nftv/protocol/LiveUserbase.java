package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Who launches the app: source, type and device.
 */
public class LiveUserbase extends JceStruct implements Cloneable {
    public int eSource = 0;
    public int eType = 0;
    public LiveAppUAEx tUAEx = null;

    static LiveAppUAEx cache_tUAEx;

    public LiveUserbase() {
    }

    public void setESource(int eSource) {
        this.eSource = eSource;
    }

    public void setEType(int eType) {
        this.eType = eType;
    }

    public void setTUAEx(LiveAppUAEx tUAEx) {
        this.tUAEx = tUAEx;
    }

    public String className() {
        return "HUYA.LiveUserbase";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.LiveUserbase";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LiveUserbase t = (LiveUserbase) o;
        return JceUtil.equals(eSource, t.eSource)
                && JceUtil.equals(eType, t.eType)
                && JceUtil.equals(tUAEx, t.tUAEx);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(eSource),
                JceUtil.hashCode(eType),
                JceUtil.hashCode(tUAEx)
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
        _os.write(eSource, 0);
        _os.write(eType, 1);
        if (null != tUAEx) {
            _os.write(tUAEx, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        eSource = _is.read(eSource, 0, false);
        eType = _is.read(eType, 1, false);
        if (null == cache_tUAEx) {
            cache_tUAEx = new LiveAppUAEx();
        }
        tUAEx = (LiveAppUAEx) _is.read(cache_tUAEx, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(eSource, "eSource");
        _ds.display(eType, "eType");
        _ds.display(tUAEx, "tUAEx");
    }
}
