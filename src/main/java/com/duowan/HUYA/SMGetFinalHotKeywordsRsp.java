package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class SMGetFinalHotKeywordsRsp extends JceStruct implements Cloneable {

    public ArrayList<String> vHotKeys = null;

    public SMGetFinalHotKeywordsRsp() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SMGetFinalHotKeywordsRsp that = (SMGetFinalHotKeywordsRsp) o;
        return JceUtil.equals(this.vHotKeys, that.vHotKeys);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.vHotKeys)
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
        if (this.vHotKeys != null) {
            _os.write(this.vHotKeys, 0);
        }
    }

    static ArrayList<String> cache_vHotKeys;

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_vHotKeys == null) {
            cache_vHotKeys = new ArrayList<String>();
            cache_vHotKeys.add("");
        }
        this.vHotKeys = _is.read(cache_vHotKeys, 0, false);
    }

    public String className() {
        return "HUYA.SMGetFinalHotKeywordsRsp";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.SMGetFinalHotKeywordsRsp";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vHotKeys, "vHotKeys");
    }
}
