package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class GetPresenterPageInfoRsp extends JceStruct implements Cloneable {

    public int iTotalNum = 0;
    public ArrayList<SSPresenterInfo> vPresenterInfo = null;

    public GetPresenterPageInfoRsp() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetPresenterPageInfoRsp that = (GetPresenterPageInfoRsp) o;
        return JceUtil.equals(this.iTotalNum, that.iTotalNum)
                && JceUtil.equals(this.vPresenterInfo, that.vPresenterInfo);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.iTotalNum),
                JceUtil.hashCode(this.vPresenterInfo)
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
        _os.write(this.iTotalNum, 0);
        if (this.vPresenterInfo != null) {
            _os.write(this.vPresenterInfo, 1);
        }
    }

    static ArrayList<SSPresenterInfo> cache_vPresenterInfo;

    @Override
    public void readFrom(JceInputStream _is) {
        this.iTotalNum = _is.read(this.iTotalNum, 0, false);
        if (cache_vPresenterInfo == null) {
            cache_vPresenterInfo = new ArrayList<SSPresenterInfo>();
            cache_vPresenterInfo.add(new SSPresenterInfo());
        }
        this.vPresenterInfo = _is.read(cache_vPresenterInfo, 1, false);
    }

    public String className() {
        return "HUYA.GetPresenterPageInfoRsp";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.GetPresenterPageInfoRsp";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iTotalNum, "iTotalNum");
        _ds.display(this.vPresenterInfo, "vPresenterInfo");
    }
}
