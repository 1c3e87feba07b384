package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class GetUserCardPackageResp extends JceStruct implements Cloneable {

    public ArrayList<CardItemCountInfo> vUserCardItemCountLists = null;

    public GetUserCardPackageResp() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetUserCardPackageResp that = (GetUserCardPackageResp) o;
        return JceUtil.equals(this.vUserCardItemCountLists, that.vUserCardItemCountLists);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.vUserCardItemCountLists)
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
        if (this.vUserCardItemCountLists != null) {
            _os.write(this.vUserCardItemCountLists, 0);
        }
    }

    static ArrayList<CardItemCountInfo> cache_vUserCardItemCountLists;

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_vUserCardItemCountLists == null) {
            cache_vUserCardItemCountLists = new ArrayList<CardItemCountInfo>();
            cache_vUserCardItemCountLists.add(new CardItemCountInfo());
        }
        this.vUserCardItemCountLists = _is.read(cache_vUserCardItemCountLists, 0, false);
    }

    public String className() {
        return "HUYA.GetUserCardPackageResp";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.GetUserCardPackageResp";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vUserCardItemCountLists, "vUserCardItemCountLists");
    }
}
