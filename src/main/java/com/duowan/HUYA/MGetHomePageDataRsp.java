package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class MGetHomePageDataRsp extends JceStruct implements Cloneable {

    public ArrayList<BannerItem> vBanner = null;
    public ArrayList<MHotRecTheme> vHotRecThemes = null;

    public MGetHomePageDataRsp() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MGetHomePageDataRsp that = (MGetHomePageDataRsp) o;
        return JceUtil.equals(this.vBanner, that.vBanner)
                && JceUtil.equals(this.vHotRecThemes, that.vHotRecThemes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.vBanner),
                JceUtil.hashCode(this.vHotRecThemes)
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
        if (this.vBanner != null) {
            _os.write(this.vBanner, 0);
        }
        if (this.vHotRecThemes != null) {
            _os.write(this.vHotRecThemes, 1);
        }
    }

    static ArrayList<BannerItem> cache_vBanner;
    static ArrayList<MHotRecTheme> cache_vHotRecThemes;

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_vBanner == null) {
            cache_vBanner = new ArrayList<BannerItem>();
            cache_vBanner.add(new BannerItem());
        }
        this.vBanner = _is.read(cache_vBanner, 0, false);
        if (cache_vHotRecThemes == null) {
            cache_vHotRecThemes = new ArrayList<MHotRecTheme>();
            cache_vHotRecThemes.add(new MHotRecTheme());
        }
        this.vHotRecThemes = _is.read(cache_vHotRecThemes, 1, false);
    }

    public String className() {
        return "HUYA.MGetHomePageDataRsp";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.MGetHomePageDataRsp";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vBanner, "vBanner");
        _ds.display(this.vHotRecThemes, "vHotRecThemes");
    }
}
