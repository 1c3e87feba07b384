package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class GameLiveInfo extends JceStruct implements Cloneable {

    public long lUid = 0;
    public String sNick = "";
    public String sAvatarUrl = "";
    public String sGameName = "";
    public String sLiveDesc = "";
    public String sVideoCaptureUrl = "";
    public int iAttendeeCount = 0;
    public long lChannelId = 0;
    public long lSubchannel = 0;

    public GameLiveInfo() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GameLiveInfo that = (GameLiveInfo) o;
        return JceUtil.equals(this.lUid, that.lUid)
                && JceUtil.equals(this.sNick, that.sNick)
                && JceUtil.equals(this.sAvatarUrl, that.sAvatarUrl)
                && JceUtil.equals(this.sGameName, that.sGameName)
                && JceUtil.equals(this.sLiveDesc, that.sLiveDesc)
                && JceUtil.equals(this.sVideoCaptureUrl, that.sVideoCaptureUrl)
                && JceUtil.equals(this.iAttendeeCount, that.iAttendeeCount)
                && JceUtil.equals(this.lChannelId, that.lChannelId)
                && JceUtil.equals(this.lSubchannel, that.lSubchannel);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.lUid),
                JceUtil.hashCode(this.sNick),
                JceUtil.hashCode(this.sAvatarUrl),
                JceUtil.hashCode(this.sGameName),
                JceUtil.hashCode(this.sLiveDesc),
                JceUtil.hashCode(this.sVideoCaptureUrl),
                JceUtil.hashCode(this.iAttendeeCount),
                JceUtil.hashCode(this.lChannelId),
                JceUtil.hashCode(this.lSubchannel)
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
        _os.write(this.lUid, 0);
        if (this.sNick != null) {
            _os.write(this.sNick, 1);
        }
        if (this.sAvatarUrl != null) {
            _os.write(this.sAvatarUrl, 2);
        }
        if (this.sGameName != null) {
            _os.write(this.sGameName, 3);
        }
        if (this.sLiveDesc != null) {
            _os.write(this.sLiveDesc, 4);
        }
        if (this.sVideoCaptureUrl != null) {
            _os.write(this.sVideoCaptureUrl, 5);
        }
        _os.write(this.iAttendeeCount, 6);
        _os.write(this.lChannelId, 7);
        _os.write(this.lSubchannel, 8);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.lUid = _is.read(this.lUid, 0, false);
        this.sNick = _is.readString(1, false);
        this.sAvatarUrl = _is.readString(2, false);
        this.sGameName = _is.readString(3, false);
        this.sLiveDesc = _is.readString(4, false);
        this.sVideoCaptureUrl = _is.readString(5, false);
        this.iAttendeeCount = _is.read(this.iAttendeeCount, 6, false);
        this.lChannelId = _is.read(this.lChannelId, 7, false);
        this.lSubchannel = _is.read(this.lSubchannel, 8, false);
    }

    public String className() {
        return "HUYA.GameLiveInfo";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.GameLiveInfo";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lUid, "lUid");
        _ds.display(this.sNick, "sNick");
        _ds.display(this.sAvatarUrl, "sAvatarUrl");
        _ds.display(this.sGameName, "sGameName");
        _ds.display(this.sLiveDesc, "sLiveDesc");
        _ds.display(this.sVideoCaptureUrl, "sVideoCaptureUrl");
        _ds.display(this.iAttendeeCount, "iAttendeeCount");
        _ds.display(this.lChannelId, "lChannelId");
        _ds.display(this.lSubchannel, "lSubchannel");
    }
}
