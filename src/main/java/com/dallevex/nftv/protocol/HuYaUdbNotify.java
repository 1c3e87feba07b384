package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * A message pushed to this user.
 */
public class HuYaUdbNotify extends JceStruct implements Cloneable {
    public String sMsg = "";

    public HuYaUdbNotify() {
    }

    public String getsMsg() {
        return sMsg;
    }

    public String className() {
        return "HUYA.HuYaUdbNotify";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.HuYaUdbNotify";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        HuYaUdbNotify t = (HuYaUdbNotify) o;
        return JceUtil.equals(sMsg, t.sMsg);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(sMsg)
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
        if (null != sMsg) {
            _os.write(sMsg, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        sMsg = _is.readString(0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sMsg, "sMsg");
    }
}
