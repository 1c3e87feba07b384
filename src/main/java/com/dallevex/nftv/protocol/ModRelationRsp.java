package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Response of huyauserui addSubscribe and delSubscribe.
 */
public class ModRelationRsp extends JceStruct implements Cloneable {
    public String sMessage = "";

    public ModRelationRsp() {
    }

    public String className() {
        return "HUYA.ModRelationRsp";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.ModRelationRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ModRelationRsp t = (ModRelationRsp) o;
        return JceUtil.equals(sMessage, t.sMessage);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(sMessage)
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
        if (null != sMessage) {
            _os.write(sMessage, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        sMessage = _is.readString(0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sMessage, "sMessage");
    }
}
