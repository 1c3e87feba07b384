package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class StreamSettingNotice extends JceStruct implements Cloneable {

    public long lLiveId = 0;
    public int iBitRate = 0;
    public int iResolution = 0;
    public int iFrameRate = 0;
    public String sDisplayName = "";

    public StreamSettingNotice() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        StreamSettingNotice that = (StreamSettingNotice) o;
        return JceUtil.equals(this.lLiveId, that.lLiveId)
                && JceUtil.equals(this.iBitRate, that.iBitRate)
                && JceUtil.equals(this.iResolution, that.iResolution)
                && JceUtil.equals(this.iFrameRate, that.iFrameRate)
                && JceUtil.equals(this.sDisplayName, that.sDisplayName);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.lLiveId),
                JceUtil.hashCode(this.iBitRate),
                JceUtil.hashCode(this.iResolution),
                JceUtil.hashCode(this.iFrameRate),
                JceUtil.hashCode(this.sDisplayName)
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
        _os.write(this.lLiveId, 0);
        _os.write(this.iBitRate, 1);
        _os.write(this.iResolution, 2);
        _os.write(this.iFrameRate, 3);
        if (this.sDisplayName != null) {
            _os.write(this.sDisplayName, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.lLiveId = _is.read(this.lLiveId, 0, false);
        this.iBitRate = _is.read(this.iBitRate, 1, false);
        this.iResolution = _is.read(this.iResolution, 2, false);
        this.iFrameRate = _is.read(this.iFrameRate, 3, false);
        this.sDisplayName = _is.readString(4, false);
    }

    public String className() {
        return "HUYA.StreamSettingNotice";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.StreamSettingNotice";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lLiveId, "lLiveId");
        _ds.display(this.iBitRate, "iBitRate");
        _ds.display(this.iResolution, "iResolution");
        _ds.display(this.iFrameRate, "iFrameRate");
        _ds.display(this.sDisplayName, "sDisplayName");
    }
}
