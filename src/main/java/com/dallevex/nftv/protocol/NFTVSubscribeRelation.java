package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * When a subscription was made.
 */
public class NFTVSubscribeRelation extends JceStruct implements Cloneable {
    public int iSubscribeToTime = 0;

    public NFTVSubscribeRelation() {
    }

    public String className() {
        return "HUYA.NFTVSubscribeRelation";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.NFTVSubscribeRelation";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NFTVSubscribeRelation t = (NFTVSubscribeRelation) o;
        return JceUtil.equals(iSubscribeToTime, t.iSubscribeToTime);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(iSubscribeToTime)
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
        _os.write(iSubscribeToTime, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        iSubscribeToTime = _is.read(iSubscribeToTime, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iSubscribeToTime, "iSubscribeToTime");
    }
}
