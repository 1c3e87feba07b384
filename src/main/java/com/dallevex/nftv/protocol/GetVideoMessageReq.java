package com.dallevex.nftv.protocol;

import com.duowan.HUYA.UserId;
import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Request of liveui.getVideoMessage.
 */
public class GetVideoMessageReq extends JceStruct implements Cloneable {
    public UserId tUserId = null;
    public long lVideoId = 0;
    public long lBeginTime = 0;

    static UserId cache_tUserId;

    public GetVideoMessageReq() {
    }

    public void setTUserId(UserId tUserId) {
        this.tUserId = tUserId;
    }

    public String className() {
        return "HUYA.GetVideoMessageReq";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetVideoMessageReq";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetVideoMessageReq t = (GetVideoMessageReq) o;
        return JceUtil.equals(tUserId, t.tUserId)
                && JceUtil.equals(lVideoId, t.lVideoId)
                && JceUtil.equals(lBeginTime, t.lBeginTime);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(tUserId),
                JceUtil.hashCode(lVideoId),
                JceUtil.hashCode(lBeginTime)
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
        if (null != tUserId) {
            _os.write(tUserId, 0);
        }
        _os.write(lVideoId, 1);
        _os.write(lBeginTime, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tUserId) {
            cache_tUserId = new UserId();
        }
        tUserId = (UserId) _is.read(cache_tUserId, 0, false);
        lVideoId = _is.read(lVideoId, 1, false);
        lBeginTime = _is.read(lBeginTime, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tUserId, "tUserId");
        _ds.display(lVideoId, "lVideoId");
        _ds.display(lBeginTime, "lBeginTime");
    }
}
