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
 * A live room card of the older list format.
 */
public class TVListItem extends JceStruct implements Cloneable {
    public long lUid = 0;
    public int iViewType = 0;
    public String sTitle = "";
    public String sNick = "";
    public String sCoverUrl = "";
    public String sActorUrl = "";
    public String sAction = "";
    public int iAttendeeCount = 0;
    public ArrayList<CornerMark> vCornerMarks = null;
    public ArrayList<SimpleStreamInfo> vStreamInfo = null;

    static ArrayList<CornerMark> cache_vCornerMarks;
    static ArrayList<SimpleStreamInfo> cache_vStreamInfo;

    public TVListItem() {
    }

    public String getSAction() {
        return sAction;
    }

    public String className() {
        return "HUYA.TVListItem";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.TVListItem";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TVListItem t = (TVListItem) o;
        return JceUtil.equals(lUid, t.lUid)
                && JceUtil.equals(iViewType, t.iViewType)
                && JceUtil.equals(sTitle, t.sTitle)
                && JceUtil.equals(sNick, t.sNick)
                && JceUtil.equals(sCoverUrl, t.sCoverUrl)
                && JceUtil.equals(sActorUrl, t.sActorUrl)
                && JceUtil.equals(sAction, t.sAction)
                && JceUtil.equals(iAttendeeCount, t.iAttendeeCount)
                && JceUtil.equals(vCornerMarks, t.vCornerMarks)
                && JceUtil.equals(vStreamInfo, t.vStreamInfo);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(lUid),
                JceUtil.hashCode(iViewType),
                JceUtil.hashCode(sTitle),
                JceUtil.hashCode(sNick),
                JceUtil.hashCode(sCoverUrl),
                JceUtil.hashCode(sActorUrl),
                JceUtil.hashCode(sAction),
                JceUtil.hashCode(iAttendeeCount),
                JceUtil.hashCode(vCornerMarks),
                JceUtil.hashCode(vStreamInfo)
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
        _os.write(lUid, 0);
        _os.write(iViewType, 1);
        if (null != sTitle) {
            _os.write(sTitle, 2);
        }
        if (null != sNick) {
            _os.write(sNick, 3);
        }
        if (null != sCoverUrl) {
            _os.write(sCoverUrl, 4);
        }
        if (null != sActorUrl) {
            _os.write(sActorUrl, 5);
        }
        if (null != sAction) {
            _os.write(sAction, 6);
        }
        _os.write(iAttendeeCount, 7);
        if (null != vCornerMarks) {
            _os.write(vCornerMarks, 8);
        }
        if (null != vStreamInfo) {
            _os.write(vStreamInfo, 9);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        lUid = _is.read(lUid, 0, false);
        iViewType = _is.read(iViewType, 1, false);
        sTitle = _is.readString(2, false);
        sNick = _is.readString(3, false);
        sCoverUrl = _is.readString(4, false);
        sActorUrl = _is.readString(5, false);
        sAction = _is.readString(6, false);
        iAttendeeCount = _is.read(iAttendeeCount, 7, false);
        if (null == cache_vCornerMarks) {
            cache_vCornerMarks = new ArrayList<CornerMark>();
            cache_vCornerMarks.add(new CornerMark());
        }
        vCornerMarks = _is.read(cache_vCornerMarks, 8, false);
        if (null == cache_vStreamInfo) {
            cache_vStreamInfo = new ArrayList<SimpleStreamInfo>();
            cache_vStreamInfo.add(new SimpleStreamInfo());
        }
        vStreamInfo = _is.read(cache_vStreamInfo, 9, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lUid, "lUid");
        _ds.display(iViewType, "iViewType");
        _ds.display(sTitle, "sTitle");
        _ds.display(sNick, "sNick");
        _ds.display(sCoverUrl, "sCoverUrl");
        _ds.display(sActorUrl, "sActorUrl");
        _ds.display(sAction, "sAction");
        _ds.display(iAttendeeCount, "iAttendeeCount");
        _ds.display(vCornerMarks, "vCornerMarks");
        _ds.display(vStreamInfo, "vStreamInfo");
    }
}
