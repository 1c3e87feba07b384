package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class UserRecListReq extends JceStruct implements Cloneable {

    public UserId tId = null;
    public int iGameId = 0;
    public int iPageIndex = 0;

    public UserRecListReq() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UserRecListReq other = (UserRecListReq) o;
        return JceUtil.equals(tId, other.tId) && JceUtil.equals(iGameId, other.iGameId) && JceUtil.equals(iPageIndex, other.iPageIndex);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(tId), JceUtil.hashCode(iGameId), JceUtil.hashCode(iPageIndex)});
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
        if (this.tId != null) {
            _os.write(this.tId, 0);
        }
        _os.write(this.iGameId, 1);
        _os.write(this.iPageIndex, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.tId = (UserId) _is.read(new UserId(), 0, false);
        this.iGameId = _is.read(this.iGameId, 1, false);
        this.iPageIndex = _is.read(this.iPageIndex, 2, false);
    }

    public String className() {
        return "HUYA.UserRecListReq";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.UserRecListReq";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
        _ds.display(this.iGameId, "iGameId");
        _ds.display(this.iPageIndex, "iPageIndex");
    }
}
