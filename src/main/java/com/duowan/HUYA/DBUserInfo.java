package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class DBUserInfo extends JceStruct implements Cloneable {

    public String sNick = "";
    public String sHdlogo = "";

    public DBUserInfo() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DBUserInfo that = (DBUserInfo) o;
        return JceUtil.equals(this.sNick, that.sNick)
                && JceUtil.equals(this.sHdlogo, that.sHdlogo);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.sNick),
                JceUtil.hashCode(this.sHdlogo)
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
        if (this.sNick != null) {
            _os.write(this.sNick, 0);
        }
        if (this.sHdlogo != null) {
            _os.write(this.sHdlogo, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sNick = _is.readString(0, false);
        this.sHdlogo = _is.readString(1, false);
    }

    public String className() {
        return "HUYA.DBUserInfo";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.DBUserInfo";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sNick, "sNick");
        _ds.display(this.sHdlogo, "sHdlogo");
    }
}
