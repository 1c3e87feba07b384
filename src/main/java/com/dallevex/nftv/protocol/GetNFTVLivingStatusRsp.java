package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Response of nftvui.getNFTVLivingStatus.
 */
public class GetNFTVLivingStatusRsp extends JceStruct implements Cloneable {
    public int eStatus = 0;

    public GetNFTVLivingStatusRsp() {
    }

    public String className() {
        return "HUYA.GetNFTVLivingStatusRsp";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetNFTVLivingStatusRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetNFTVLivingStatusRsp t = (GetNFTVLivingStatusRsp) o;
        return JceUtil.equals(eStatus, t.eStatus);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(eStatus)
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
        _os.write(eStatus, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        eStatus = _is.read(eStatus, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(eStatus, "eStatus");
    }
}
