package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Response of liveui.getSubscribeStatus.
 */
public class SubscribeStatusResp extends JceStruct implements Cloneable {
    public int iStatus = 0;
    public int iSubscribedCount = 0;

    public SubscribeStatusResp() {
    }

    public String className() {
        return "HUYA.SubscribeStatusResp";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.SubscribeStatusResp";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SubscribeStatusResp t = (SubscribeStatusResp) o;
        return JceUtil.equals(iStatus, t.iStatus)
                && JceUtil.equals(iSubscribedCount, t.iSubscribedCount);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(iStatus),
                JceUtil.hashCode(iSubscribedCount)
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
        _os.write(iStatus, 0);
        _os.write(iSubscribedCount, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        iStatus = _is.read(iStatus, 0, false);
        iSubscribedCount = _is.read(iSubscribedCount, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iStatus, "iStatus");
        _ds.display(iSubscribedCount, "iSubscribedCount");
    }
}
