package com.dallevex.nftv.protocol;

import com.duowan.HUYA.UserId;
import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Request of nftvui.getYouthRecListByGame.
 */
public class NFTVYouthRecListReq extends JceStruct implements Cloneable {
    public UserId tId = null;
    public byte[] vContext = null;

    static UserId cache_tId;
    static byte[] cache_vContext;

    public NFTVYouthRecListReq() {
    }

    public String className() {
        return "HUYA.NFTVYouthRecListReq";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.NFTVYouthRecListReq";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NFTVYouthRecListReq t = (NFTVYouthRecListReq) o;
        return JceUtil.equals(tId, t.tId)
                && JceUtil.equals(vContext, t.vContext);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(tId),
                JceUtil.hashCode(vContext)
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
        if (null != tId) {
            _os.write(tId, 0);
        }
        if (null != vContext) {
            _os.write(vContext, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        if (null == cache_vContext) {
            cache_vContext = new byte[1];
            cache_vContext[0] = 0;
        }
        vContext = _is.read(cache_vContext, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(vContext, "vContext");
    }
}
