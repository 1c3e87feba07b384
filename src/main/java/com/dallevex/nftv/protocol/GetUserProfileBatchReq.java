package com.dallevex.nftv.protocol;

import com.duowan.HUYA.UserId;
import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Request of nftvui.getUserProfileBatch.
 */
public class GetUserProfileBatchReq extends JceStruct implements Cloneable {
    public UserId tId = null;
    public ArrayList<Long> vUid = null;

    static UserId cache_tId;
    static ArrayList<Long> cache_vUid;

    public GetUserProfileBatchReq() {
    }

    public String className() {
        return "HUYA.GetUserProfileBatchReq";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetUserProfileBatchReq";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetUserProfileBatchReq t = (GetUserProfileBatchReq) o;
        return JceUtil.equals(tId, t.tId)
                && JceUtil.equals(vUid, t.vUid);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(tId),
                JceUtil.hashCode(vUid)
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
        if (null != vUid) {
            _os.write(vUid, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        if (null == cache_vUid) {
            cache_vUid = new ArrayList<Long>();
            cache_vUid.add(0L);
        }
        vUid = _is.read(cache_vUid, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(vUid, "vUid");
    }
}
