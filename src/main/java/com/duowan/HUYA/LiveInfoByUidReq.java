package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class LiveInfoByUidReq extends JceStruct implements Cloneable {

    public UserId tId = null;
    public ArrayList<Long> vUids = null;

    public LiveInfoByUidReq() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LiveInfoByUidReq that = (LiveInfoByUidReq) o;
        return JceUtil.equals(this.tId, that.tId)
                && JceUtil.equals(this.vUids, that.vUids);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.tId),
                JceUtil.hashCode(this.vUids)
        });
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.tId != null) {
            _os.write(this.tId, 0);
        }
        if (this.vUids != null) {
            _os.write(this.vUids, 1);
        }
    }

    static UserId cache_tId;
    static ArrayList<Long> cache_vUids;

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        if (cache_vUids == null) {
            cache_vUids = new ArrayList<Long>();
            cache_vUids.add(Long.valueOf(0));
        }
        this.vUids = _is.read(cache_vUids, 1, false);
    }

    public String className() {
        return "HUYA.LiveInfoByUidReq";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.LiveInfoByUidReq";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
        _ds.display(this.vUids, "vUids");
    }
}
