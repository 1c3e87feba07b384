package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class GetLivingInfoRsp extends JceStruct implements Cloneable {

    public int bIsLiving = 0;
    public BeginLiveNotice tNotice = null;

    public GetLivingInfoRsp() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetLivingInfoRsp that = (GetLivingInfoRsp) o;
        return JceUtil.equals(this.bIsLiving, that.bIsLiving)
                && JceUtil.equals(this.tNotice, that.tNotice);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.bIsLiving),
                JceUtil.hashCode(this.tNotice)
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
        _os.write(this.bIsLiving, 0);
        if (this.tNotice != null) {
            _os.write(this.tNotice, 1);
        }
    }

    static BeginLiveNotice cache_tNotice;

    @Override
    public void readFrom(JceInputStream _is) {
        this.bIsLiving = _is.read(this.bIsLiving, 0, false);
        if (cache_tNotice == null) {
            cache_tNotice = new BeginLiveNotice();
        }
        this.tNotice = (BeginLiveNotice) _is.read(cache_tNotice, 1, false);
    }

    public String className() {
        return "HUYA.GetLivingInfoRsp";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.GetLivingInfoRsp";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.bIsLiving, "bIsLiving");
        _ds.display(this.tNotice, "tNotice");
    }
}
