package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class LiveChannelInfo extends JceStruct implements Cloneable {

    public long lPuid = 0;
    public String sNick = "";
    public String sAvatarUrl = "";
    public String sGameName = "";
    public String sLiveIntro = "";
    public String sScreenshot = "";
    public long lAttendeeCount = 0;
    public long lTid = 0;
    public long lSid = 0;

    public LiveChannelInfo() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LiveChannelInfo that = (LiveChannelInfo) o;
        return JceUtil.equals(this.lPuid, that.lPuid)
                && JceUtil.equals(this.sNick, that.sNick)
                && JceUtil.equals(this.sAvatarUrl, that.sAvatarUrl)
                && JceUtil.equals(this.sGameName, that.sGameName)
                && JceUtil.equals(this.sLiveIntro, that.sLiveIntro)
                && JceUtil.equals(this.sScreenshot, that.sScreenshot)
                && JceUtil.equals(this.lAttendeeCount, that.lAttendeeCount)
                && JceUtil.equals(this.lTid, that.lTid)
                && JceUtil.equals(this.lSid, that.lSid);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.lPuid),
                JceUtil.hashCode(this.sNick),
                JceUtil.hashCode(this.sAvatarUrl),
                JceUtil.hashCode(this.sGameName),
                JceUtil.hashCode(this.sLiveIntro),
                JceUtil.hashCode(this.sScreenshot),
                JceUtil.hashCode(this.lAttendeeCount),
                JceUtil.hashCode(this.lTid),
                JceUtil.hashCode(this.lSid)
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
        _os.write(this.lPuid, 0);
        if (this.sNick != null) {
            _os.write(this.sNick, 1);
        }
        if (this.sAvatarUrl != null) {
            _os.write(this.sAvatarUrl, 2);
        }
        if (this.sGameName != null) {
            _os.write(this.sGameName, 3);
        }
        if (this.sLiveIntro != null) {
            _os.write(this.sLiveIntro, 4);
        }
        if (this.sScreenshot != null) {
            _os.write(this.sScreenshot, 5);
        }
        _os.write(this.lAttendeeCount, 6);
        _os.write(this.lTid, 7);
        _os.write(this.lSid, 8);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.lPuid = _is.read(this.lPuid, 0, false);
        this.sNick = _is.readString(1, false);
        this.sAvatarUrl = _is.readString(2, false);
        this.sGameName = _is.readString(3, false);
        this.sLiveIntro = _is.readString(4, false);
        this.sScreenshot = _is.readString(5, false);
        this.lAttendeeCount = _is.read(this.lAttendeeCount, 6, false);
        this.lTid = _is.read(this.lTid, 7, false);
        this.lSid = _is.read(this.lSid, 8, false);
    }

    public String className() {
        return "HUYA.LiveChannelInfo";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.LiveChannelInfo";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lPuid, "lPuid");
        _ds.display(this.sNick, "sNick");
        _ds.display(this.sAvatarUrl, "sAvatarUrl");
        _ds.display(this.sGameName, "sGameName");
        _ds.display(this.sLiveIntro, "sLiveIntro");
        _ds.display(this.sScreenshot, "sScreenshot");
        _ds.display(this.lAttendeeCount, "lAttendeeCount");
        _ds.display(this.lTid, "lTid");
        _ds.display(this.lSid, "lSid");
    }
}
