package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class SubscribeToListReq extends JceStruct implements Cloneable {

    public UserId tId = null;
    public Subscriber tFrom = null;

    public SubscribeToListReq() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SubscribeToListReq that = (SubscribeToListReq) o;
        return JceUtil.equals(this.tId, that.tId)
                && JceUtil.equals(this.tFrom, that.tFrom);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.tId),
                JceUtil.hashCode(this.tFrom)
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
        if (this.tFrom != null) {
            _os.write(this.tFrom, 1);
        }
    }

    static UserId cache_tId;
    static Subscriber cache_tFrom;

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        if (cache_tFrom == null) {
            cache_tFrom = new Subscriber();
        }
        this.tFrom = (Subscriber) _is.read(cache_tFrom, 1, false);
    }

    public String className() {
        return "HUYA.SubscribeToListReq";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.SubscribeToListReq";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
        _ds.display(this.tFrom, "tFrom");
    }
}
