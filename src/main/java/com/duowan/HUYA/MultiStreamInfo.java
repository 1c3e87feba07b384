package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MultiStreamInfo extends JceStruct implements Cloneable {

    public String sDisplayName = "";
    public int iBitRate = 0;
    public int iCodecType = 0;
    public int iCompatibleFlag = 0;
    public int iHEVCBitRate = 0;

    public MultiStreamInfo() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MultiStreamInfo that = (MultiStreamInfo) o;
        return JceUtil.equals(this.sDisplayName, that.sDisplayName)
                && JceUtil.equals(this.iBitRate, that.iBitRate)
                && JceUtil.equals(this.iCodecType, that.iCodecType)
                && JceUtil.equals(this.iCompatibleFlag, that.iCompatibleFlag)
                && JceUtil.equals(this.iHEVCBitRate, that.iHEVCBitRate);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.sDisplayName),
                JceUtil.hashCode(this.iBitRate),
                JceUtil.hashCode(this.iCodecType),
                JceUtil.hashCode(this.iCompatibleFlag),
                JceUtil.hashCode(this.iHEVCBitRate)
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
        if (this.sDisplayName != null) {
            _os.write(this.sDisplayName, 0);
        }
        _os.write(this.iBitRate, 1);
        _os.write(this.iCodecType, 2);
        _os.write(this.iCompatibleFlag, 3);
        _os.write(this.iHEVCBitRate, 4);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sDisplayName = _is.readString(0, false);
        this.iBitRate = _is.read(this.iBitRate, 1, false);
        this.iCodecType = _is.read(this.iCodecType, 2, false);
        this.iCompatibleFlag = _is.read(this.iCompatibleFlag, 3, false);
        this.iHEVCBitRate = _is.read(this.iHEVCBitRate, 4, false);
    }

    public String className() {
        return "HUYA.MultiStreamInfo";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.MultiStreamInfo";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sDisplayName, "sDisplayName");
        _ds.display(this.iBitRate, "iBitRate");
        _ds.display(this.iCodecType, "iCodecType");
        _ds.display(this.iCompatibleFlag, "iCompatibleFlag");
        _ds.display(this.iHEVCBitRate, "iHEVCBitRate");
    }
}
