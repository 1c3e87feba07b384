package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class SubScribeListUserRecItemRsp extends JceStruct implements Cloneable {

    static ArrayList<UserRecItem> cache_vItems;
    public ArrayList<UserRecItem> vItems = null;

    public SubScribeListUserRecItemRsp() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SubScribeListUserRecItemRsp other = (SubScribeListUserRecItemRsp) o;
        return JceUtil.equals(vItems, other.vItems);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(vItems)});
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
        if (this.vItems != null) {
            _os.write(this.vItems, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_vItems == null) {
            cache_vItems = new ArrayList<UserRecItem>();
            cache_vItems.add(new UserRecItem());
        }
        this.vItems = _is.read(cache_vItems, 0, false);
    }

    public String className() {
        return "HUYA.SubScribeListUserRecItemRsp";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.SubScribeListUserRecItemRsp";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vItems, "vItems");
    }
}
