package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Response of nftvui.getNFTVVideoWatermark.
 */
public class GetNFTVVideoWatermarkRsp extends JceStruct implements Cloneable {
    public ArrayList<NFTVVideoWatermarkCoord> vCoord = null;

    static ArrayList<NFTVVideoWatermarkCoord> cache_vCoord;

    public GetNFTVVideoWatermarkRsp() {
    }

    public String className() {
        return "HUYA.GetNFTVVideoWatermarkRsp";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetNFTVVideoWatermarkRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetNFTVVideoWatermarkRsp t = (GetNFTVVideoWatermarkRsp) o;
        return JceUtil.equals(vCoord, t.vCoord);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(vCoord)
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
        if (null != vCoord) {
            _os.write(vCoord, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_vCoord) {
            cache_vCoord = new ArrayList<NFTVVideoWatermarkCoord>();
            cache_vCoord.add(new NFTVVideoWatermarkCoord());
        }
        vCoord = _is.read(cache_vCoord, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vCoord, "vCoord");
    }
}
