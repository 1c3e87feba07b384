package com.dallevex.nftv.protocol;

import com.duowan.HUYA.UserId;
import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Request of liveui.getSubscribeStatus.
 */
public class SubscribeStatusReq extends JceStruct implements Cloneable {
    public UserId tId = null;
    public Subscriber tFrom = null;
    public Activity tTo = null;

    static UserId cache_tId;
    static Subscriber cache_tFrom;
    static Activity cache_tTo;

    public SubscribeStatusReq() {
    }

    public void setTId(UserId tId) {
        this.tId = tId;
    }

    public void setTFrom(Subscriber tFrom) {
        this.tFrom = tFrom;
    }

    public void setTTo(Activity tTo) {
        this.tTo = tTo;
    }

    public String className() {
        return "HUYA.SubscribeStatusReq";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.SubscribeStatusReq";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SubscribeStatusReq t = (SubscribeStatusReq) o;
        return JceUtil.equals(tId, t.tId)
                && JceUtil.equals(tFrom, t.tFrom)
                && JceUtil.equals(tTo, t.tTo);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(tId),
                JceUtil.hashCode(tFrom),
                JceUtil.hashCode(tTo)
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
        if (null != tFrom) {
            _os.write(tFrom, 1);
        }
        if (null != tTo) {
            _os.write(tTo, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        if (null == cache_tFrom) {
            cache_tFrom = new Subscriber();
        }
        tFrom = (Subscriber) _is.read(cache_tFrom, 1, false);
        if (null == cache_tTo) {
            cache_tTo = new Activity();
        }
        tTo = (Activity) _is.read(cache_tTo, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(tFrom, "tFrom");
        _ds.display(tTo, "tTo");
    }
}
