package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class SSGameInfo extends JceStruct implements Cloneable {

    public int iGameId = 0;
    public String sGameName = "";
    public String sImgUrl = "";

    public SSGameInfo() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SSGameInfo that = (SSGameInfo) o;
        return JceUtil.equals(this.iGameId, that.iGameId)
                && JceUtil.equals(this.sGameName, that.sGameName)
                && JceUtil.equals(this.sImgUrl, that.sImgUrl);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.iGameId),
                JceUtil.hashCode(this.sGameName),
                JceUtil.hashCode(this.sImgUrl)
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
        _os.write(this.iGameId, 0);
        if (this.sGameName != null) {
            _os.write(this.sGameName, 1);
        }
        if (this.sImgUrl != null) {
            _os.write(this.sImgUrl, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iGameId = _is.read(this.iGameId, 0, false);
        this.sGameName = _is.readString(1, false);
        this.sImgUrl = _is.readString(2, false);
    }

    public String className() {
        return "HUYA.SSGameInfo";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.SSGameInfo";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iGameId, "iGameId");
        _ds.display(this.sGameName, "sGameName");
        _ds.display(this.sImgUrl, "sImgUrl");
    }
}
