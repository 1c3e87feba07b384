package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One row of a home list page: its cards and how they are laid out.
 */
public class NFTVListThemeV2 extends JceStruct implements Cloneable {
    public String sId = "";
    public String sTitle = "";
    public int iMainViewType = 0;
    public int iRowCount = 0;
    public int iFocus = 0;
    public ArrayList<NFTVListItem> vItem = null;

    static ArrayList<NFTVListItem> cache_vItem;

    public NFTVListThemeV2() {
    }

    public String className() {
        return "HUYA.NFTVListThemeV2";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.NFTVListThemeV2";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NFTVListThemeV2 t = (NFTVListThemeV2) o;
        return JceUtil.equals(sId, t.sId)
                && JceUtil.equals(sTitle, t.sTitle)
                && JceUtil.equals(iMainViewType, t.iMainViewType)
                && JceUtil.equals(iRowCount, t.iRowCount)
                && JceUtil.equals(iFocus, t.iFocus)
                && JceUtil.equals(vItem, t.vItem);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(sId),
                JceUtil.hashCode(sTitle),
                JceUtil.hashCode(iMainViewType),
                JceUtil.hashCode(iRowCount),
                JceUtil.hashCode(iFocus),
                JceUtil.hashCode(vItem)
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
        if (null != sId) {
            _os.write(sId, 0);
        }
        if (null != sTitle) {
            _os.write(sTitle, 1);
        }
        _os.write(iMainViewType, 2);
        _os.write(iRowCount, 3);
        _os.write(iFocus, 4);
        if (null != vItem) {
            _os.write(vItem, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        sId = _is.readString(0, false);
        sTitle = _is.readString(1, false);
        iMainViewType = _is.read(iMainViewType, 2, false);
        iRowCount = _is.read(iRowCount, 3, false);
        iFocus = _is.read(iFocus, 4, false);
        if (null == cache_vItem) {
            cache_vItem = new ArrayList<NFTVListItem>();
            cache_vItem.add(new NFTVListItem());
        }
        vItem = _is.read(cache_vItem, 5, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sId, "sId");
        _ds.display(sTitle, "sTitle");
        _ds.display(iMainViewType, "iMainViewType");
        _ds.display(iRowCount, "iRowCount");
        _ds.display(iFocus, "iFocus");
        _ds.display(vItem, "vItem");
    }
}
