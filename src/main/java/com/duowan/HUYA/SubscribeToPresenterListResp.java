package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class SubscribeToPresenterListResp extends JceStruct implements Cloneable {

    public ArrayList<PresenterActivity> vKeys = null;

    public SubscribeToPresenterListResp() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SubscribeToPresenterListResp that = (SubscribeToPresenterListResp) o;
        return JceUtil.equals(this.vKeys, that.vKeys);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.vKeys)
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
        if (this.vKeys != null) {
            _os.write(this.vKeys, 0);
        }
    }

    static ArrayList<PresenterActivity> cache_vKeys;

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_vKeys == null) {
            cache_vKeys = new ArrayList<PresenterActivity>();
            cache_vKeys.add(new PresenterActivity());
        }
        this.vKeys = _is.read(cache_vKeys, 0, false);
    }

    public String className() {
        return "HUYA.SubscribeToPresenterListResp";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.SubscribeToPresenterListResp";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vKeys, "vKeys");
    }
}
