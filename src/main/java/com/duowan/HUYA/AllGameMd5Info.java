package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AllGameMd5Info extends JceStruct implements Cloneable {

    public MapGameFixInfo tMapGameFixInfo = null;

    public AllGameMd5Info() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AllGameMd5Info that = (AllGameMd5Info) o;
        return JceUtil.equals(this.tMapGameFixInfo, that.tMapGameFixInfo);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.tMapGameFixInfo)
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
        if (this.tMapGameFixInfo != null) {
            _os.write(this.tMapGameFixInfo, 0);
        }
    }

    static MapGameFixInfo cache_tMapGameFixInfo;

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_tMapGameFixInfo == null) {
            cache_tMapGameFixInfo = new MapGameFixInfo();
        }
        this.tMapGameFixInfo = (MapGameFixInfo) _is.read(cache_tMapGameFixInfo, 0, false);
    }

    public String className() {
        return "HUYA.AllGameMd5Info";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.AllGameMd5Info";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tMapGameFixInfo, "tMapGameFixInfo");
    }
}
