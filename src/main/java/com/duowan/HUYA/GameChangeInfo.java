package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class GameChangeInfo extends JceStruct implements Cloneable {

    public int iGameId = 0;

    public GameChangeInfo() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GameChangeInfo that = (GameChangeInfo) o;
        return JceUtil.equals(this.iGameId, that.iGameId);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.iGameId)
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
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iGameId = _is.read(this.iGameId, 0, false);
    }

    public String className() {
        return "HUYA.GameChangeInfo";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.GameChangeInfo";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iGameId, "iGameId");
    }
}
