package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * A message passed on by the push channel.
 */
public class TransMsg extends JceStruct implements Cloneable {
    public int iType = 0;
    public String sBuffer = "";

    public TransMsg() {
    }

    public String getSBuffer() {
        return sBuffer;
    }

    public String className() {
        return "HUYA.TransMsg";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.TransMsg";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TransMsg t = (TransMsg) o;
        return JceUtil.equals(iType, t.iType)
                && JceUtil.equals(sBuffer, t.sBuffer);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(iType),
                JceUtil.hashCode(sBuffer)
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
        if (null != sBuffer) {
            _os.write(sBuffer, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        iType = _is.read(iType, 0, false);
        sBuffer = _is.readString(1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iType, "iType");
        _ds.display(sBuffer, "sBuffer");
    }
}
