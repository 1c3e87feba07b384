package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class GetResultByKeyWordReq extends JceStruct implements Cloneable {

    public UserId tId = null;
    public String sKeyWord = "";
    public int iPresentPageSize = 0;
    public int iPresentFirstPageNum = 0;
    public int iLivePageSize = 0;
    public int iLiveFirstPageNum = 0;
    public int iTerminalType = 0;
    public int iLiveState = 0;

    public GetResultByKeyWordReq() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetResultByKeyWordReq that = (GetResultByKeyWordReq) o;
        return JceUtil.equals(this.tId, that.tId)
                && JceUtil.equals(this.sKeyWord, that.sKeyWord)
                && JceUtil.equals(this.iPresentPageSize, that.iPresentPageSize)
                && JceUtil.equals(this.iPresentFirstPageNum, that.iPresentFirstPageNum)
                && JceUtil.equals(this.iLivePageSize, that.iLivePageSize)
                && JceUtil.equals(this.iLiveFirstPageNum, that.iLiveFirstPageNum)
                && JceUtil.equals(this.iTerminalType, that.iTerminalType)
                && JceUtil.equals(this.iLiveState, that.iLiveState);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.tId),
                JceUtil.hashCode(this.sKeyWord),
                JceUtil.hashCode(this.iPresentPageSize),
                JceUtil.hashCode(this.iPresentFirstPageNum),
                JceUtil.hashCode(this.iLivePageSize),
                JceUtil.hashCode(this.iLiveFirstPageNum),
                JceUtil.hashCode(this.iTerminalType),
                JceUtil.hashCode(this.iLiveState)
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
        if (this.tId != null) {
            _os.write(this.tId, 0);
        }
        if (this.sKeyWord != null) {
            _os.write(this.sKeyWord, 1);
        }
        _os.write(this.iPresentPageSize, 2);
        _os.write(this.iPresentFirstPageNum, 3);
        _os.write(this.iLivePageSize, 4);
        _os.write(this.iLiveFirstPageNum, 5);
        _os.write(this.iTerminalType, 6);
        _os.write(this.iLiveState, 7);
    }

    static UserId cache_tId;

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        this.sKeyWord = _is.readString(1, false);
        this.iPresentPageSize = _is.read(this.iPresentPageSize, 2, false);
        this.iPresentFirstPageNum = _is.read(this.iPresentFirstPageNum, 3, false);
        this.iLivePageSize = _is.read(this.iLivePageSize, 4, false);
        this.iLiveFirstPageNum = _is.read(this.iLiveFirstPageNum, 5, false);
        this.iTerminalType = _is.read(this.iTerminalType, 6, false);
        this.iLiveState = _is.read(this.iLiveState, 7, false);
    }

    public String className() {
        return "HUYA.GetResultByKeyWordReq";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.GetResultByKeyWordReq";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
        _ds.display(this.sKeyWord, "sKeyWord");
        _ds.display(this.iPresentPageSize, "iPresentPageSize");
        _ds.display(this.iPresentFirstPageNum, "iPresentFirstPageNum");
        _ds.display(this.iLivePageSize, "iLivePageSize");
        _ds.display(this.iLiveFirstPageNum, "iLiveFirstPageNum");
        _ds.display(this.iTerminalType, "iTerminalType");
        _ds.display(this.iLiveState, "iLiveState");
    }
}
