package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * A game category of the category page.
 */
public class NFTVCategoryInfo extends JceStruct implements Cloneable {
    public int iGameId = 0;
    public String sName = "";
    public String sLogoUrl = "";
    public String sTraceId = "";

    public NFTVCategoryInfo() {
    }

    public String className() {
        return "HUYA.NFTVCategoryInfo";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.NFTVCategoryInfo";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NFTVCategoryInfo t = (NFTVCategoryInfo) o;
        return JceUtil.equals(iGameId, t.iGameId)
                && JceUtil.equals(sName, t.sName)
                && JceUtil.equals(sLogoUrl, t.sLogoUrl)
                && JceUtil.equals(sTraceId, t.sTraceId);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(iGameId),
                JceUtil.hashCode(sName),
                JceUtil.hashCode(sLogoUrl),
                JceUtil.hashCode(sTraceId)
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
        _os.write(iGameId, 0);
        if (null != sName) {
            _os.write(sName, 1);
        }
        if (null != sLogoUrl) {
            _os.write(sLogoUrl, 2);
        }
        if (null != sTraceId) {
            _os.write(sTraceId, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        iGameId = _is.read(iGameId, 0, false);
        sName = _is.readString(1, false);
        sLogoUrl = _is.readString(2, false);
        sTraceId = _is.readString(3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iGameId, "iGameId");
        _ds.display(sName, "sName");
        _ds.display(sLogoUrl, "sLogoUrl");
        _ds.display(sTraceId, "sTraceId");
    }
}
