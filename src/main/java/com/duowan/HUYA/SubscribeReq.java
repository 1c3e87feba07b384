package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class SubscribeReq extends JceStruct implements Cloneable {

    public UserId tId = null;
    public int iAction = 0;
    public Subscriber tFrom = null;
    public Activity tTo = null;

    public SubscribeReq() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SubscribeReq that = (SubscribeReq) o;
        return JceUtil.equals(this.tId, that.tId)
                && JceUtil.equals(this.iAction, that.iAction)
                && JceUtil.equals(this.tFrom, that.tFrom)
                && JceUtil.equals(this.tTo, that.tTo);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.tId),
                JceUtil.hashCode(this.iAction),
                JceUtil.hashCode(this.tFrom),
                JceUtil.hashCode(this.tTo)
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
        _os.write(this.iAction, 1);
        if (this.tFrom != null) {
            _os.write(this.tFrom, 2);
        }
        if (this.tTo != null) {
            _os.write(this.tTo, 3);
        }
    }

    static UserId cache_tId;
    static Subscriber cache_tFrom;
    static Activity cache_tTo;

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        this.iAction = _is.read(this.iAction, 1, false);
        if (cache_tFrom == null) {
            cache_tFrom = new Subscriber();
        }
        this.tFrom = (Subscriber) _is.read(cache_tFrom, 2, false);
        if (cache_tTo == null) {
            cache_tTo = new Activity();
        }
        this.tTo = (Activity) _is.read(cache_tTo, 3, false);
    }

    public String className() {
        return "HUYA.SubscribeReq";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.SubscribeReq";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
        _ds.display(this.iAction, "iAction");
        _ds.display(this.tFrom, "tFrom");
        _ds.display(this.tTo, "tTo");
    }
}
