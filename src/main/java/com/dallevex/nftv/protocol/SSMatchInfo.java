package com.dallevex.nftv.protocol;

import com.duowan.HUYA.VideoTopic;
import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A match found by a search, with its rounds.
 */
public class SSMatchInfo extends JceStruct implements Cloneable {
    public String sMatchTitle = "";
    public ArrayList<SSMatchRoundInfo> vRound = null;
    public VideoTopic tMatchVideoAlbum = null;

    static ArrayList<SSMatchRoundInfo> cache_vRound;
    static VideoTopic cache_tMatchVideoAlbum;

    public SSMatchInfo() {
    }

    public String className() {
        return "HUYA.SSMatchInfo";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.SSMatchInfo";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SSMatchInfo t = (SSMatchInfo) o;
        return JceUtil.equals(sMatchTitle, t.sMatchTitle)
                && JceUtil.equals(vRound, t.vRound)
                && JceUtil.equals(tMatchVideoAlbum, t.tMatchVideoAlbum);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(sMatchTitle),
                JceUtil.hashCode(vRound),
                JceUtil.hashCode(tMatchVideoAlbum)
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
        if (null != sMatchTitle) {
            _os.write(sMatchTitle, 0);
        }
        if (null != vRound) {
            _os.write(vRound, 1);
        }
        if (null != tMatchVideoAlbum) {
            _os.write(tMatchVideoAlbum, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        sMatchTitle = _is.readString(0, false);
        if (null == cache_vRound) {
            cache_vRound = new ArrayList<SSMatchRoundInfo>();
            cache_vRound.add(new SSMatchRoundInfo());
        }
        vRound = _is.read(cache_vRound, 1, false);
        if (null == cache_tMatchVideoAlbum) {
            cache_tMatchVideoAlbum = new VideoTopic();
        }
        tMatchVideoAlbum = (VideoTopic) _is.read(cache_tMatchVideoAlbum, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sMatchTitle, "sMatchTitle");
        _ds.display(vRound, "vRound");
        _ds.display(tMatchVideoAlbum, "tMatchVideoAlbum");
    }
}
