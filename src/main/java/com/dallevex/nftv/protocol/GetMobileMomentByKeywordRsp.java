package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Response of nftvui.getNFTVSearchMomentByKeyword.
 */
public class GetMobileMomentByKeywordRsp extends JceStruct implements Cloneable {
    public ArrayList<MomentInfo> vMoments = null;

    static ArrayList<MomentInfo> cache_vMoments;

    public GetMobileMomentByKeywordRsp() {
    }

    public ArrayList<MomentInfo> getVMoments() {
        return vMoments;
    }

    public String className() {
        return "HUYA.GetMobileMomentByKeywordRsp";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetMobileMomentByKeywordRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetMobileMomentByKeywordRsp t = (GetMobileMomentByKeywordRsp) o;
        return JceUtil.equals(vMoments, t.vMoments);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(vMoments)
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
        if (null != vMoments) {
            _os.write(vMoments, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_vMoments) {
            cache_vMoments = new ArrayList<MomentInfo>();
            cache_vMoments.add(new MomentInfo());
        }
        vMoments = _is.read(cache_vMoments, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vMoments, "vMoments");
    }
}
