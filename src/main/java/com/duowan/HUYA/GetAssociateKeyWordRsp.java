package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class GetAssociateKeyWordRsp extends JceStruct implements Cloneable {

    public ArrayList<String> vAssociateWords = null;

    public GetAssociateKeyWordRsp() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetAssociateKeyWordRsp that = (GetAssociateKeyWordRsp) o;
        return JceUtil.equals(this.vAssociateWords, that.vAssociateWords);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.vAssociateWords)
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
        if (this.vAssociateWords != null) {
            _os.write(this.vAssociateWords, 0);
        }
    }

    static ArrayList<String> cache_vAssociateWords;

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_vAssociateWords == null) {
            cache_vAssociateWords = new ArrayList<String>();
            cache_vAssociateWords.add("");
        }
        this.vAssociateWords = _is.read(cache_vAssociateWords, 0, false);
    }

    public String className() {
        return "HUYA.GetAssociateKeyWordRsp";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.GetAssociateKeyWordRsp";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vAssociateWords, "vAssociateWords");
    }
}
