package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class GetWebdbUserInfoRsp extends JceStruct implements Cloneable {

    public DBUserInfo tUserInfo = null;

    public GetWebdbUserInfoRsp() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetWebdbUserInfoRsp that = (GetWebdbUserInfoRsp) o;
        return JceUtil.equals(this.tUserInfo, that.tUserInfo);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.tUserInfo)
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
        if (this.tUserInfo != null) {
            _os.write(this.tUserInfo, 0);
        }
    }

    static DBUserInfo cache_tUserInfo;

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_tUserInfo == null) {
            cache_tUserInfo = new DBUserInfo();
        }
        this.tUserInfo = (DBUserInfo) _is.read(cache_tUserInfo, 0, false);
    }

    public String className() {
        return "HUYA.GetWebdbUserInfoRsp";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.GetWebdbUserInfoRsp";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tUserInfo, "tUserInfo");
    }
}
