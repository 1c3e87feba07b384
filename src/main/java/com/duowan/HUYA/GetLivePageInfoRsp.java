package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class GetLivePageInfoRsp extends JceStruct implements Cloneable {

    public int iTotalNum = 0;
    public ArrayList<LiveChannelInfo> vLiveInfo = null;

    public GetLivePageInfoRsp() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetLivePageInfoRsp that = (GetLivePageInfoRsp) o;
        return JceUtil.equals(this.iTotalNum, that.iTotalNum)
                && JceUtil.equals(this.vLiveInfo, that.vLiveInfo);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.iTotalNum),
                JceUtil.hashCode(this.vLiveInfo)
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
        if (this.vLiveInfo != null) {
            _os.write(this.vLiveInfo, 1);
        }
    }

    static ArrayList<LiveChannelInfo> cache_vLiveInfo;

    @Override
    public void readFrom(JceInputStream _is) {
        this.iTotalNum = _is.read(this.iTotalNum, 0, false);
        if (cache_vLiveInfo == null) {
            cache_vLiveInfo = new ArrayList<LiveChannelInfo>();
            cache_vLiveInfo.add(new LiveChannelInfo());
        }
        this.vLiveInfo = _is.read(cache_vLiveInfo, 1, false);
    }

    public String className() {
        return "HUYA.GetLivePageInfoRsp";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.GetLivePageInfoRsp";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iTotalNum, "iTotalNum");
        _ds.display(this.vLiveInfo, "vLiveInfo");
    }
}
