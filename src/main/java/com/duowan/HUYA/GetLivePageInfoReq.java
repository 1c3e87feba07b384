package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class GetLivePageInfoReq extends JceStruct implements Cloneable {

    public String sCacheId = "";
    public int iPageNum = 0;
    public int iPageSize = 0;
    public int iTerminalType = 0;

    public GetLivePageInfoReq() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetLivePageInfoReq that = (GetLivePageInfoReq) o;
        return JceUtil.equals(this.sCacheId, that.sCacheId)
                && JceUtil.equals(this.iPageNum, that.iPageNum)
                && JceUtil.equals(this.iPageSize, that.iPageSize)
                && JceUtil.equals(this.iTerminalType, that.iTerminalType);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.sCacheId),
                JceUtil.hashCode(this.iPageNum),
                JceUtil.hashCode(this.iPageSize),
                JceUtil.hashCode(this.iTerminalType)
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
        if (this.sCacheId != null) {
            _os.write(this.sCacheId, 0);
        }
        _os.write(this.iPageNum, 1);
        _os.write(this.iPageSize, 2);
        _os.write(this.iTerminalType, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sCacheId = _is.readString(0, false);
        this.iPageNum = _is.read(this.iPageNum, 1, false);
        this.iPageSize = _is.read(this.iPageSize, 2, false);
        this.iTerminalType = _is.read(this.iTerminalType, 3, false);
    }

    public String className() {
        return "HUYA.GetLivePageInfoReq";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.GetLivePageInfoReq";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sCacheId, "sCacheId");
        _ds.display(this.iPageNum, "iPageNum");
        _ds.display(this.iPageSize, "iPageSize");
        _ds.display(this.iTerminalType, "iTerminalType");
    }
}
