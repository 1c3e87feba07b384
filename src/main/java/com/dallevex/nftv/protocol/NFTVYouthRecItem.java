package com.dallevex.nftv.protocol;

import com.duowan.HUYA.SimpleStreamInfo;
import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A live room or video recommended in youth mode.
 */
public class NFTVYouthRecItem extends JceStruct implements Cloneable {
    public int iContentType = 0;
    public long lUid = 0;
    public String sTitle = "";
    public String sCoverUrl = "";
    public ArrayList<SimpleStreamInfo> vStreamInfo = null;
    public VideoInfo tVideoInfo = null;

    static ArrayList<SimpleStreamInfo> cache_vStreamInfo;
    static VideoInfo cache_tVideoInfo;

    public NFTVYouthRecItem() {
    }

    public String className() {
        return "HUYA.NFTVYouthRecItem";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.NFTVYouthRecItem";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NFTVYouthRecItem t = (NFTVYouthRecItem) o;
        return JceUtil.equals(iContentType, t.iContentType)
                && JceUtil.equals(lUid, t.lUid)
                && JceUtil.equals(sTitle, t.sTitle)
                && JceUtil.equals(sCoverUrl, t.sCoverUrl)
                && JceUtil.equals(vStreamInfo, t.vStreamInfo)
                && JceUtil.equals(tVideoInfo, t.tVideoInfo);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(iContentType),
                JceUtil.hashCode(lUid),
                JceUtil.hashCode(sTitle),
                JceUtil.hashCode(sCoverUrl),
                JceUtil.hashCode(vStreamInfo),
                JceUtil.hashCode(tVideoInfo)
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
        _os.write(iContentType, 0);
        _os.write(lUid, 1);
        if (null != sTitle) {
            _os.write(sTitle, 2);
        }
        if (null != sCoverUrl) {
            _os.write(sCoverUrl, 3);
        }
        if (null != vStreamInfo) {
            _os.write(vStreamInfo, 4);
        }
        if (null != tVideoInfo) {
            _os.write(tVideoInfo, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        iContentType = _is.read(iContentType, 0, false);
        lUid = _is.read(lUid, 1, false);
        sTitle = _is.readString(2, false);
        sCoverUrl = _is.readString(3, false);
        if (null == cache_vStreamInfo) {
            cache_vStreamInfo = new ArrayList<SimpleStreamInfo>();
            cache_vStreamInfo.add(new SimpleStreamInfo());
        }
        vStreamInfo = _is.read(cache_vStreamInfo, 4, false);
        if (null == cache_tVideoInfo) {
            cache_tVideoInfo = new VideoInfo();
        }
        tVideoInfo = (VideoInfo) _is.read(cache_tVideoInfo, 5, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iContentType, "iContentType");
        _ds.display(lUid, "lUid");
        _ds.display(sTitle, "sTitle");
        _ds.display(sCoverUrl, "sCoverUrl");
        _ds.display(vStreamInfo, "vStreamInfo");
        _ds.display(tVideoInfo, "tVideoInfo");
    }
}
