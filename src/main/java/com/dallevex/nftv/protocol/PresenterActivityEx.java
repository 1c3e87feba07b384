package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * The author of a video: profile, subscribers and live state.
 */
public class PresenterActivityEx extends JceStruct implements Cloneable {
    public long lUid = 0;
    public String sNick = "";
    public String sAvatar = "";
    public long lSubscribeCount = 0;
    public int iRoomId = 0;
    public GameLiveInfo tLive = null;

    static GameLiveInfo cache_tLive;

    public PresenterActivityEx() {
    }

    public String className() {
        return "HUYA.PresenterActivityEx";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.PresenterActivityEx";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PresenterActivityEx t = (PresenterActivityEx) o;
        return JceUtil.equals(lUid, t.lUid)
                && JceUtil.equals(sNick, t.sNick)
                && JceUtil.equals(sAvatar, t.sAvatar)
                && JceUtil.equals(lSubscribeCount, t.lSubscribeCount)
                && JceUtil.equals(iRoomId, t.iRoomId)
                && JceUtil.equals(tLive, t.tLive);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(lUid),
                JceUtil.hashCode(sNick),
                JceUtil.hashCode(sAvatar),
                JceUtil.hashCode(lSubscribeCount),
                JceUtil.hashCode(iRoomId),
                JceUtil.hashCode(tLive)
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
        _os.write(lUid, 0);
        if (null != sNick) {
            _os.write(sNick, 1);
        }
        if (null != sAvatar) {
            _os.write(sAvatar, 2);
        }
        _os.write(lSubscribeCount, 3);
        _os.write(iRoomId, 4);
        if (null != tLive) {
            _os.write(tLive, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        lUid = _is.read(lUid, 0, false);
        sNick = _is.readString(1, false);
        sAvatar = _is.readString(2, false);
        lSubscribeCount = _is.read(lSubscribeCount, 3, false);
        iRoomId = _is.read(iRoomId, 4, false);
        if (null == cache_tLive) {
            cache_tLive = new GameLiveInfo();
        }
        tLive = (GameLiveInfo) _is.read(cache_tLive, 5, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lUid, "lUid");
        _ds.display(sNick, "sNick");
        _ds.display(sAvatar, "sAvatar");
        _ds.display(lSubscribeCount, "lSubscribeCount");
        _ds.display(iRoomId, "iRoomId");
        _ds.display(tLive, "tLive");
    }
}
