package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class SSPresenterInfo extends JceStruct implements Cloneable {

    public long lPresenterId = 0;
    public String sNickName = "";
    public String sAvatarUrl = "";
    public boolean bLive = false;
    public long lTid = 0;
    public long lSid = 0;

    public SSPresenterInfo() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SSPresenterInfo that = (SSPresenterInfo) o;
        return JceUtil.equals(this.lPresenterId, that.lPresenterId)
                && JceUtil.equals(this.sNickName, that.sNickName)
                && JceUtil.equals(this.sAvatarUrl, that.sAvatarUrl)
                && JceUtil.equals(this.bLive, that.bLive)
                && JceUtil.equals(this.lTid, that.lTid)
                && JceUtil.equals(this.lSid, that.lSid);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.lPresenterId),
                JceUtil.hashCode(this.sNickName),
                JceUtil.hashCode(this.sAvatarUrl),
                JceUtil.hashCode(this.bLive),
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
        _os.write(this.lPresenterId, 0);
        if (this.sNickName != null) {
            _os.write(this.sNickName, 1);
        }
        if (this.sAvatarUrl != null) {
            _os.write(this.sAvatarUrl, 2);
        }
        _os.write(this.bLive, 3);
        _os.write(this.lTid, 4);
        _os.write(this.lSid, 5);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.lPresenterId = _is.read(this.lPresenterId, 0, false);
        this.sNickName = _is.readString(1, false);
        this.sAvatarUrl = _is.readString(2, false);
        this.bLive = _is.read(this.bLive, 3, false);
        this.lTid = _is.read(this.lTid, 4, false);
        this.lSid = _is.read(this.lSid, 5, false);
    }

    public String className() {
        return "HUYA.SSPresenterInfo";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.SSPresenterInfo";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lPresenterId, "lPresenterId");
        _ds.display(this.sNickName, "sNickName");
        _ds.display(this.sAvatarUrl, "sAvatarUrl");
        _ds.display(this.bLive, "bLive");
        _ds.display(this.lTid, "lTid");
        _ds.display(this.lSid, "lSid");
    }
}
