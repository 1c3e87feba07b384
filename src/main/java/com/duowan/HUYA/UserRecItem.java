package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class UserRecItem extends JceStruct implements Cloneable {

    public long lUid = 0;
    public String sNickName = "";
    public String sAvatarUrl = "";
    public String sGameName = "";
    public String sCoverUrl = "";
    public String sLiveIntro = "";

    public UserRecItem() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UserRecItem other = (UserRecItem) o;
        return JceUtil.equals(lUid, other.lUid) && JceUtil.equals(sNickName, other.sNickName) && JceUtil.equals(sAvatarUrl, other.sAvatarUrl) && JceUtil.equals(sGameName, other.sGameName) && JceUtil.equals(sCoverUrl, other.sCoverUrl) && JceUtil.equals(sLiveIntro, other.sLiveIntro);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(lUid), JceUtil.hashCode(sNickName), JceUtil.hashCode(sAvatarUrl), JceUtil.hashCode(sGameName), JceUtil.hashCode(sCoverUrl), JceUtil.hashCode(sLiveIntro)});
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
        if (this.sNickName != null) {
            _os.write(this.sNickName, 1);
        }
        if (this.sAvatarUrl != null) {
            _os.write(this.sAvatarUrl, 2);
        }
        if (this.sGameName != null) {
            _os.write(this.sGameName, 3);
        }
        if (this.sCoverUrl != null) {
            _os.write(this.sCoverUrl, 4);
        }
        if (this.sLiveIntro != null) {
            _os.write(this.sLiveIntro, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.lUid = _is.read(this.lUid, 0, false);
        this.sNickName = _is.readString(1, false);
        this.sAvatarUrl = _is.readString(2, false);
        this.sGameName = _is.readString(3, false);
        this.sCoverUrl = _is.readString(4, false);
        this.sLiveIntro = _is.readString(5, false);
    }

    public String className() {
        return "HUYA.UserRecItem";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.UserRecItem";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lUid, "lUid");
        _ds.display(this.sNickName, "sNickName");
        _ds.display(this.sAvatarUrl, "sAvatarUrl");
        _ds.display(this.sGameName, "sGameName");
        _ds.display(this.sCoverUrl, "sCoverUrl");
        _ds.display(this.sLiveIntro, "sLiveIntro");
    }
}
