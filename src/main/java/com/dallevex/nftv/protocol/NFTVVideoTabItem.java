package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * A category tab of the video page.
 */
public class NFTVVideoTabItem extends JceStruct implements Cloneable {
    public String sTabId = "";
    public String sTabName = "";

    public NFTVVideoTabItem() {
    }

    public String className() {
        return "HUYA.NFTVVideoTabItem";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.NFTVVideoTabItem";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NFTVVideoTabItem t = (NFTVVideoTabItem) o;
        return JceUtil.equals(sTabId, t.sTabId)
                && JceUtil.equals(sTabName, t.sTabName);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(sTabId),
                JceUtil.hashCode(sTabName)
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
        if (null != sTabId) {
            _os.write(sTabId, 0);
        }
        if (null != sTabName) {
            _os.write(sTabName, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        sTabId = _is.readString(0, false);
        sTabName = _is.readString(1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sTabId, "sTabId");
        _ds.display(sTabName, "sTabName");
    }
}
