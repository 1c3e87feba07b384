package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MGetLiveListReq extends JceStruct implements Cloneable {

    public UserId tId = null;
    public int iSectionId = 0;
    public int iTag = 0;
    public int iPage = 0;
    public int iPageSize = 0;

    public MGetLiveListReq() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MGetLiveListReq that = (MGetLiveListReq) o;
        return JceUtil.equals(this.tId, that.tId)
                && JceUtil.equals(this.iSectionId, that.iSectionId)
                && JceUtil.equals(this.iTag, that.iTag)
                && JceUtil.equals(this.iPage, that.iPage)
                && JceUtil.equals(this.iPageSize, that.iPageSize);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.tId),
                JceUtil.hashCode(this.iSectionId),
                JceUtil.hashCode(this.iTag),
                JceUtil.hashCode(this.iPage),
                JceUtil.hashCode(this.iPageSize)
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
        _os.write(this.iSectionId, 1);
        _os.write(this.iTag, 2);
        _os.write(this.iPage, 3);
        _os.write(this.iPageSize, 4);
    }

    static UserId cache_tId;

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        this.iSectionId = _is.read(this.iSectionId, 1, false);
        this.iTag = _is.read(this.iTag, 2, false);
        this.iPage = _is.read(this.iPage, 3, false);
        this.iPageSize = _is.read(this.iPageSize, 4, false);
    }

    public String className() {
        return "HUYA.MGetLiveListReq";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.MGetLiveListReq";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
        _ds.display(this.iSectionId, "iSectionId");
        _ds.display(this.iTag, "iTag");
        _ds.display(this.iPage, "iPage");
        _ds.display(this.iPageSize, "iPageSize");
    }
}
