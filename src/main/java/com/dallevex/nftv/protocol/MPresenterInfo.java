package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A presenter found by a search, with his videos.
 */
public class MPresenterInfo extends JceStruct implements Cloneable {
    public int iMPresenterType = 0;
    public SSPresenterInfo tPresenterInfo = null;
    public ArrayList<MomentInfo> vPresenterMoments = null;

    static SSPresenterInfo cache_tPresenterInfo;
    static ArrayList<MomentInfo> cache_vPresenterMoments;

    public MPresenterInfo() {
    }

    public int getIMPresenterType() {
        return iMPresenterType;
    }

    public void setIMPresenterType(int iMPresenterType) {
        this.iMPresenterType = iMPresenterType;
    }

    public SSPresenterInfo getTPresenterInfo() {
        return tPresenterInfo;
    }

    public String className() {
        return "HUYA.MPresenterInfo";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.MPresenterInfo";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MPresenterInfo t = (MPresenterInfo) o;
        return JceUtil.equals(iMPresenterType, t.iMPresenterType)
                && JceUtil.equals(tPresenterInfo, t.tPresenterInfo)
                && JceUtil.equals(vPresenterMoments, t.vPresenterMoments);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(iMPresenterType),
                JceUtil.hashCode(tPresenterInfo),
                JceUtil.hashCode(vPresenterMoments)
        });
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(iMPresenterType, 0);
        if (null != tPresenterInfo) {
            _os.write(tPresenterInfo, 1);
        }
        if (null != vPresenterMoments) {
            _os.write(vPresenterMoments, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        iMPresenterType = _is.read(iMPresenterType, 0, false);
        if (null == cache_tPresenterInfo) {
            cache_tPresenterInfo = new SSPresenterInfo();
        }
        tPresenterInfo = (SSPresenterInfo) _is.read(cache_tPresenterInfo, 1, false);
        if (null == cache_vPresenterMoments) {
            cache_vPresenterMoments = new ArrayList<MomentInfo>();
            cache_vPresenterMoments.add(new MomentInfo());
        }
        vPresenterMoments = _is.read(cache_vPresenterMoments, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iMPresenterType, "iMPresenterType");
        _ds.display(tPresenterInfo, "tPresenterInfo");
        _ds.display(vPresenterMoments, "vPresenterMoments");
    }
}
