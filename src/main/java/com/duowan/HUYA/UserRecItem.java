package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class UserRecItem extends JceStruct implements Cloneable {

    public long lUid = 0;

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
        UserRecItem that = (UserRecItem) o;
        return JceUtil.equals(this.lUid, that.lUid);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.lUid)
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
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.lUid = _is.read(this.lUid, 0, false);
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
    }
}
