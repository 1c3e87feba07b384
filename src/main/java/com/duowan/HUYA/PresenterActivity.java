package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class PresenterActivity extends JceStruct implements Cloneable {

    public long lUid = 0;
    public String sNick = "";
    public String sAvatar = "";
    public String sGameName = "";
    public boolean bLive = false;
    public long lChannelId = 0;
    public long lSubChannelId = 0;

    public PresenterActivity() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PresenterActivity that = (PresenterActivity) o;
        return JceUtil.equals(this.lUid, that.lUid)
                && JceUtil.equals(this.sNick, that.sNick)
                && JceUtil.equals(this.sAvatar, that.sAvatar)
                && JceUtil.equals(this.sGameName, that.sGameName)
                && JceUtil.equals(this.bLive, that.bLive)
                && JceUtil.equals(this.lChannelId, that.lChannelId)
                && JceUtil.equals(this.lSubChannelId, that.lSubChannelId);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.lUid),
                JceUtil.hashCode(this.sNick),
                JceUtil.hashCode(this.sAvatar),
                JceUtil.hashCode(this.sGameName),
                JceUtil.hashCode(this.bLive),
                JceUtil.hashCode(this.lChannelId),
                JceUtil.hashCode(this.lSubChannelId)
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
        if (this.sAvatar != null) {
            _os.write(this.sAvatar, 2);
        }
        if (this.sGameName != null) {
            _os.write(this.sGameName, 3);
        }
        _os.write(this.bLive, 4);
        _os.write(this.lChannelId, 5);
        _os.write(this.lSubChannelId, 6);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.lUid = _is.read(this.lUid, 0, false);
        this.sNick = _is.readString(1, false);
        this.sAvatar = _is.readString(2, false);
        this.sGameName = _is.readString(3, false);
        this.bLive = _is.read(this.bLive, 4, false);
        this.lChannelId = _is.read(this.lChannelId, 5, false);
        this.lSubChannelId = _is.read(this.lSubChannelId, 6, false);
    }

    public String className() {
        return "HUYA.PresenterActivity";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.PresenterActivity";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lUid, "lUid");
        _ds.display(this.sNick, "sNick");
        _ds.display(this.sAvatar, "sAvatar");
        _ds.display(this.sGameName, "sGameName");
        _ds.display(this.bLive, "bLive");
        _ds.display(this.lChannelId, "lChannelId");
        _ds.display(this.lSubChannelId, "lSubChannelId");
    }
}
