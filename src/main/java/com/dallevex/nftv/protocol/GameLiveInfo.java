package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * A live room: its presenter, channel and game.
 */
public class GameLiveInfo extends JceStruct implements Cloneable {
    public long lUid = 0;
    public long lChannelId = 0;
    public long lSubchannel = 0;
    public long lLiveId = 0;
    public int iGameId = 0;
    public String sGameName = "";
    public String sNick = "";
    public String sAvatarUrl = "";
    public int iAttendeeCount = 0;
    public int iSourceType = 0;
    public String sIntroduction = "";
    public String sScreenshot = "";

    public GameLiveInfo() {
    }

    public long getLUid() {
        return lUid;
    }

    public void setLUid(long lUid) {
        this.lUid = lUid;
    }

    public void setLChannelId(long lChannelId) {
        this.lChannelId = lChannelId;
    }

    public void setLSubchannel(long lSubchannel) {
        this.lSubchannel = lSubchannel;
    }

    public void setIGameId(int iGameId) {
        this.iGameId = iGameId;
    }

    public int getISourceType() {
        return iSourceType;
    }

    public String className() {
        return "HUYA.GameLiveInfo";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GameLiveInfo";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GameLiveInfo t = (GameLiveInfo) o;
        return JceUtil.equals(lUid, t.lUid)
                && JceUtil.equals(lChannelId, t.lChannelId)
                && JceUtil.equals(lSubchannel, t.lSubchannel)
                && JceUtil.equals(lLiveId, t.lLiveId)
                && JceUtil.equals(iGameId, t.iGameId)
                && JceUtil.equals(sGameName, t.sGameName)
                && JceUtil.equals(sNick, t.sNick)
                && JceUtil.equals(sAvatarUrl, t.sAvatarUrl)
                && JceUtil.equals(iAttendeeCount, t.iAttendeeCount)
                && JceUtil.equals(iSourceType, t.iSourceType)
                && JceUtil.equals(sIntroduction, t.sIntroduction)
                && JceUtil.equals(sScreenshot, t.sScreenshot);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(lUid),
                JceUtil.hashCode(lChannelId),
                JceUtil.hashCode(lSubchannel),
                JceUtil.hashCode(lLiveId),
                JceUtil.hashCode(iGameId),
                JceUtil.hashCode(sGameName),
                JceUtil.hashCode(sNick),
                JceUtil.hashCode(sAvatarUrl),
                JceUtil.hashCode(iAttendeeCount),
                JceUtil.hashCode(iSourceType),
                JceUtil.hashCode(sIntroduction),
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
        _os.write(lUid, 0);
        _os.write(lChannelId, 1);
        _os.write(lSubchannel, 2);
        _os.write(lLiveId, 3);
        _os.write(iGameId, 4);
        if (null != sGameName) {
            _os.write(sGameName, 5);
        }
        if (null != sNick) {
            _os.write(sNick, 6);
        }
        if (null != sAvatarUrl) {
            _os.write(sAvatarUrl, 7);
        }
        _os.write(iAttendeeCount, 8);
        _os.write(iSourceType, 9);
        if (null != sIntroduction) {
            _os.write(sIntroduction, 10);
        }
        if (null != sScreenshot) {
            _os.write(sScreenshot, 11);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        lUid = _is.read(lUid, 0, false);
        lChannelId = _is.read(lChannelId, 1, false);
        lSubchannel = _is.read(lSubchannel, 2, false);
        lLiveId = _is.read(lLiveId, 3, false);
        iGameId = _is.read(iGameId, 4, false);
        sGameName = _is.readString(5, false);
        sNick = _is.readString(6, false);
        sAvatarUrl = _is.readString(7, false);
        iAttendeeCount = _is.read(iAttendeeCount, 8, false);
        iSourceType = _is.read(iSourceType, 9, false);
        sIntroduction = _is.readString(10, false);
        sScreenshot = _is.readString(11, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lUid, "lUid");
        _ds.display(lChannelId, "lChannelId");
        _ds.display(lSubchannel, "lSubchannel");
        _ds.display(lLiveId, "lLiveId");
        _ds.display(iGameId, "iGameId");
        _ds.display(sGameName, "sGameName");
        _ds.display(sNick, "sNick");
        _ds.display(sAvatarUrl, "sAvatarUrl");
        _ds.display(iAttendeeCount, "iAttendeeCount");
        _ds.display(iSourceType, "iSourceType");
        _ds.display(sIntroduction, "sIntroduction");
        _ds.display(sScreenshot, "sScreenshot");
    }
}
