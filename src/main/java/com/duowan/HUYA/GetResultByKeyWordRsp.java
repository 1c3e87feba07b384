package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class GetResultByKeyWordRsp extends JceStruct implements Cloneable {

    public ArrayList<SSPresenterInfo> vPresenterInfo = null;
    public int iPresentTotalNum = 0;
    public ArrayList<LiveChannelInfo> vSubChannelInfo = null;
    public int iLiveTotalNum = 0;
    public ArrayList<SSGameInfo> vGameInfo = null;

    public GetResultByKeyWordRsp() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetResultByKeyWordRsp that = (GetResultByKeyWordRsp) o;
        return JceUtil.equals(this.vPresenterInfo, that.vPresenterInfo)
                && JceUtil.equals(this.iPresentTotalNum, that.iPresentTotalNum)
                && JceUtil.equals(this.vSubChannelInfo, that.vSubChannelInfo)
                && JceUtil.equals(this.iLiveTotalNum, that.iLiveTotalNum)
                && JceUtil.equals(this.vGameInfo, that.vGameInfo);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.vPresenterInfo),
                JceUtil.hashCode(this.iPresentTotalNum),
                JceUtil.hashCode(this.vSubChannelInfo),
                JceUtil.hashCode(this.iLiveTotalNum),
                JceUtil.hashCode(this.vGameInfo)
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
        if (this.vPresenterInfo != null) {
            _os.write(this.vPresenterInfo, 0);
        }
        _os.write(this.iPresentTotalNum, 1);
        if (this.vSubChannelInfo != null) {
            _os.write(this.vSubChannelInfo, 2);
        }
        _os.write(this.iLiveTotalNum, 3);
        if (this.vGameInfo != null) {
            _os.write(this.vGameInfo, 4);
        }
    }

    static ArrayList<SSPresenterInfo> cache_vPresenterInfo;
    static ArrayList<LiveChannelInfo> cache_vSubChannelInfo;
    static ArrayList<SSGameInfo> cache_vGameInfo;

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_vPresenterInfo == null) {
            cache_vPresenterInfo = new ArrayList<SSPresenterInfo>();
            cache_vPresenterInfo.add(new SSPresenterInfo());
        }
        this.vPresenterInfo = _is.read(cache_vPresenterInfo, 0, false);
        this.iPresentTotalNum = _is.read(this.iPresentTotalNum, 1, false);
        if (cache_vSubChannelInfo == null) {
            cache_vSubChannelInfo = new ArrayList<LiveChannelInfo>();
            cache_vSubChannelInfo.add(new LiveChannelInfo());
        }
        this.vSubChannelInfo = _is.read(cache_vSubChannelInfo, 2, false);
        this.iLiveTotalNum = _is.read(this.iLiveTotalNum, 3, false);
        if (cache_vGameInfo == null) {
            cache_vGameInfo = new ArrayList<SSGameInfo>();
            cache_vGameInfo.add(new SSGameInfo());
        }
        this.vGameInfo = _is.read(cache_vGameInfo, 4, false);
    }

    public String className() {
        return "HUYA.GetResultByKeyWordRsp";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.GetResultByKeyWordRsp";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vPresenterInfo, "vPresenterInfo");
        _ds.display(this.iPresentTotalNum, "iPresentTotalNum");
        _ds.display(this.vSubChannelInfo, "vSubChannelInfo");
        _ds.display(this.iLiveTotalNum, "iLiveTotalNum");
        _ds.display(this.vGameInfo, "vGameInfo");
    }
}
