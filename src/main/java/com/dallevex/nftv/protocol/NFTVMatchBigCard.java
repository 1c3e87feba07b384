package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * The big live card at the top of a match page.
 */
public class NFTVMatchBigCard extends JceStruct implements Cloneable {
    public String sBgUrl = "";
    public NFTVListItem tLive = null;

    static NFTVListItem cache_tLive;

    public NFTVMatchBigCard() {
    }

    public String className() {
        return "HUYA.NFTVMatchBigCard";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.NFTVMatchBigCard";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NFTVMatchBigCard t = (NFTVMatchBigCard) o;
        return JceUtil.equals(sBgUrl, t.sBgUrl)
                && JceUtil.equals(tLive, t.tLive);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(sBgUrl),
                JceUtil.hashCode(tLive)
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
        if (null != sBgUrl) {
            _os.write(sBgUrl, 0);
        }
        if (null != tLive) {
            _os.write(tLive, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        sBgUrl = _is.readString(0, false);
        if (null == cache_tLive) {
            cache_tLive = new NFTVListItem();
        }
        tLive = (NFTVListItem) _is.read(cache_tLive, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sBgUrl, "sBgUrl");
        _ds.display(tLive, "tLive");
    }
}
