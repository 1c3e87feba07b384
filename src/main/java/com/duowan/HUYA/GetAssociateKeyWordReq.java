package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class GetAssociateKeyWordReq extends JceStruct implements Cloneable {

    public String sKeyWord = "";

    public GetAssociateKeyWordReq() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetAssociateKeyWordReq that = (GetAssociateKeyWordReq) o;
        return JceUtil.equals(this.sKeyWord, that.sKeyWord);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.sKeyWord)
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
        if (this.sKeyWord != null) {
            _os.write(this.sKeyWord, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sKeyWord = _is.readString(0, false);
    }

    public String className() {
        return "HUYA.GetAssociateKeyWordReq";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.GetAssociateKeyWordReq";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sKeyWord, "sKeyWord");
    }
}
