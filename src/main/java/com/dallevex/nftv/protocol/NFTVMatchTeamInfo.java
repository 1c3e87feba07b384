package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A team of a match module with its presenters' cards.
 */
public class NFTVMatchTeamInfo extends JceStruct implements Cloneable {
    public NFTVMatchTeamBase tBase = null;
    public ArrayList<NFTVListItem> vPresenter = null;

    static NFTVMatchTeamBase cache_tBase;
    static ArrayList<NFTVListItem> cache_vPresenter;

    public NFTVMatchTeamInfo() {
    }

    public String className() {
        return "HUYA.NFTVMatchTeamInfo";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.NFTVMatchTeamInfo";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NFTVMatchTeamInfo t = (NFTVMatchTeamInfo) o;
        return JceUtil.equals(tBase, t.tBase)
                && JceUtil.equals(vPresenter, t.vPresenter);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(tBase),
                JceUtil.hashCode(vPresenter)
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
        if (null != tBase) {
            _os.write(tBase, 0);
        }
        if (null != vPresenter) {
            _os.write(vPresenter, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tBase) {
            cache_tBase = new NFTVMatchTeamBase();
        }
        tBase = (NFTVMatchTeamBase) _is.read(cache_tBase, 0, false);
        if (null == cache_vPresenter) {
            cache_vPresenter = new ArrayList<NFTVListItem>();
            cache_vPresenter.add(new NFTVListItem());
        }
        vPresenter = _is.read(cache_vPresenter, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tBase, "tBase");
        _ds.display(vPresenter, "vPresenter");
    }
}
