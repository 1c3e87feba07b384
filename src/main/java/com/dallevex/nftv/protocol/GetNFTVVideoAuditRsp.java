package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Response of nftvui.getNFTVVideoAudit.
 */
public class GetNFTVVideoAuditRsp extends JceStruct implements Cloneable {
    public int iAudit = 0;

    public GetNFTVVideoAuditRsp() {
    }

    public String className() {
        return "HUYA.GetNFTVVideoAuditRsp";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetNFTVVideoAuditRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetNFTVVideoAuditRsp t = (GetNFTVVideoAuditRsp) o;
        return JceUtil.equals(iAudit, t.iAudit);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(iAudit)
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
        _os.write(iAudit, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        iAudit = _is.read(iAudit, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iAudit, "iAudit");
    }
}
