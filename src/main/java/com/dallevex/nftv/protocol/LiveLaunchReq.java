package com.dallevex.nftv.protocol;

import com.duowan.HUYA.UserId;
import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Request of launch.doLaunch.
 */
public class LiveLaunchReq extends JceStruct implements Cloneable {
    public UserId tId = null;
    public LiveUserbase tLiveUB = null;
    public boolean bSupportDomain = false;

    static UserId cache_tId;
    static LiveUserbase cache_tLiveUB;

    public LiveLaunchReq() {
    }

    public void setTId(UserId tId) {
        this.tId = tId;
    }

    public void setTLiveUB(LiveUserbase tLiveUB) {
        this.tLiveUB = tLiveUB;
    }

    public void setBSupportDomain(boolean bSupportDomain) {
        this.bSupportDomain = bSupportDomain;
    }

    public String className() {
        return "HUYA.LiveLaunchReq";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.LiveLaunchReq";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LiveLaunchReq t = (LiveLaunchReq) o;
        return JceUtil.equals(tId, t.tId)
                && JceUtil.equals(tLiveUB, t.tLiveUB)
                && JceUtil.equals(bSupportDomain, t.bSupportDomain);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(tId),
                JceUtil.hashCode(tLiveUB),
                JceUtil.hashCode(bSupportDomain)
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
        if (null != tLiveUB) {
            _os.write(tLiveUB, 1);
        }
        _os.write(bSupportDomain, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        if (null == cache_tLiveUB) {
            cache_tLiveUB = new LiveUserbase();
        }
        tLiveUB = (LiveUserbase) _is.read(cache_tLiveUB, 1, false);
        bSupportDomain = _is.read(bSupportDomain, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(tLiveUB, "tLiveUB");
        _ds.display(bSupportDomain, "bSupportDomain");
    }
}
