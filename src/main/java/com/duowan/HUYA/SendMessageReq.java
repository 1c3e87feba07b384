package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class SendMessageReq extends JceStruct implements Cloneable {

    public UserId tUserId = null;
    public long lTid = 0;
    public long lSid = 0;
    public long lPid = 0;
    public String sContent = "";
    public int iShowMode = 0;
    public ContentFormat tFormat = null;
    public BulletFormat tBulletFormat = null;

    public SendMessageReq() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SendMessageReq that = (SendMessageReq) o;
        return JceUtil.equals(this.tUserId, that.tUserId)
                && JceUtil.equals(this.lTid, that.lTid)
                && JceUtil.equals(this.lSid, that.lSid)
                && JceUtil.equals(this.lPid, that.lPid)
                && JceUtil.equals(this.sContent, that.sContent)
                && JceUtil.equals(this.iShowMode, that.iShowMode)
                && JceUtil.equals(this.tFormat, that.tFormat)
                && JceUtil.equals(this.tBulletFormat, that.tBulletFormat);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.tUserId),
                JceUtil.hashCode(this.lTid),
                JceUtil.hashCode(this.lSid),
                JceUtil.hashCode(this.lPid),
                JceUtil.hashCode(this.sContent),
                JceUtil.hashCode(this.iShowMode),
                JceUtil.hashCode(this.tFormat),
                JceUtil.hashCode(this.tBulletFormat)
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
        if (this.tUserId != null) {
            _os.write(this.tUserId, 0);
        }
        _os.write(this.lTid, 1);
        _os.write(this.lSid, 2);
        _os.write(this.lPid, 3);
        if (this.sContent != null) {
            _os.write(this.sContent, 4);
        }
        _os.write(this.iShowMode, 5);
        if (this.tFormat != null) {
            _os.write(this.tFormat, 6);
        }
        if (this.tBulletFormat != null) {
            _os.write(this.tBulletFormat, 7);
        }
    }

    static UserId cache_tUserId;
    static ContentFormat cache_tFormat;
    static BulletFormat cache_tBulletFormat;

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_tUserId == null) {
            cache_tUserId = new UserId();
        }
        this.tUserId = (UserId) _is.read(cache_tUserId, 0, false);
        this.lTid = _is.read(this.lTid, 1, false);
        this.lSid = _is.read(this.lSid, 2, false);
        this.lPid = _is.read(this.lPid, 3, false);
        this.sContent = _is.readString(4, false);
        this.iShowMode = _is.read(this.iShowMode, 5, false);
        if (cache_tFormat == null) {
            cache_tFormat = new ContentFormat();
        }
        this.tFormat = (ContentFormat) _is.read(cache_tFormat, 6, false);
        if (cache_tBulletFormat == null) {
            cache_tBulletFormat = new BulletFormat();
        }
        this.tBulletFormat = (BulletFormat) _is.read(cache_tBulletFormat, 7, false);
    }

    public String className() {
        return "HUYA.SendMessageReq";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.SendMessageReq";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tUserId, "tUserId");
        _ds.display(this.lTid, "lTid");
        _ds.display(this.lSid, "lSid");
        _ds.display(this.lPid, "lPid");
        _ds.display(this.sContent, "sContent");
        _ds.display(this.iShowMode, "iShowMode");
        _ds.display(this.tFormat, "tFormat");
        _ds.display(this.tBulletFormat, "tBulletFormat");
    }
}
