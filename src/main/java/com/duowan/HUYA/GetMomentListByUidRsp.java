package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class GetMomentListByUidRsp extends JceStruct implements Cloneable {

    static ArrayList<MomentInfo> cache_vMoments;
    public ArrayList<MomentInfo> vMoments = null;
    public int iHasMore = 0;

    public GetMomentListByUidRsp() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetMomentListByUidRsp other = (GetMomentListByUidRsp) o;
        return JceUtil.equals(vMoments, other.vMoments) && JceUtil.equals(iHasMore, other.iHasMore);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(vMoments), JceUtil.hashCode(iHasMore)});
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
        if (this.vMoments != null) {
            _os.write(this.vMoments, 0);
        }
        _os.write(this.iHasMore, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_vMoments == null) {
            cache_vMoments = new ArrayList<MomentInfo>();
            cache_vMoments.add(new MomentInfo());
        }
        this.vMoments = _is.read(cache_vMoments, 0, false);
        this.iHasMore = _is.read(this.iHasMore, 1, false);
    }

    public String className() {
        return "HUYA.GetMomentListByUidRsp";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.GetMomentListByUidRsp";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vMoments, "vMoments");
        _ds.display(this.iHasMore, "iHasMore");
    }
}
