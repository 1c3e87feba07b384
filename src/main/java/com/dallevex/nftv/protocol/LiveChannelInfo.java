package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * A live room found by a search.
 */
public class LiveChannelInfo extends JceStruct implements Cloneable {
    public long lPresenterUid = 0;
    public String sNick = "";
    public String sLiveIntro = "";
    public String sScreenshot = "";

    public LiveChannelInfo() {
    }

    public String className() {
        return "HUYA.LiveChannelInfo";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.LiveChannelInfo";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LiveChannelInfo t = (LiveChannelInfo) o;
        return JceUtil.equals(lPresenterUid, t.lPresenterUid)
                && JceUtil.equals(sNick, t.sNick)
                && JceUtil.equals(sLiveIntro, t.sLiveIntro)
                && JceUtil.equals(sScreenshot, t.sScreenshot);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(lPresenterUid),
                JceUtil.hashCode(sNick),
                JceUtil.hashCode(sLiveIntro),
                JceUtil.hashCode(sScreenshot)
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
        _os.write(lPresenterUid, 0);
        if (null != sNick) {
            _os.write(sNick, 1);
        }
        if (null != sLiveIntro) {
            _os.write(sLiveIntro, 2);
        }
        if (null != sScreenshot) {
            _os.write(sScreenshot, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        lPresenterUid = _is.read(lPresenterUid, 0, false);
        sNick = _is.readString(1, false);
        sLiveIntro = _is.readString(2, false);
        sScreenshot = _is.readString(3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lPresenterUid, "lPresenterUid");
        _ds.display(sNick, "sNick");
        _ds.display(sLiveIntro, "sLiveIntro");
        _ds.display(sScreenshot, "sScreenshot");
    }
}
