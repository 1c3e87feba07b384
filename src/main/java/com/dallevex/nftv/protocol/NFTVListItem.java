package com.dallevex.nftv.protocol;

import com.duowan.HUYA.MomentDecorationItem;
import com.duowan.HUYA.SimpleStreamInfo;
import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One card of a home, match or TV station list: a live room, a video, a title or an ad.
 */
public class NFTVListItem extends JceStruct implements Cloneable {
    public int iViewType = 0;
    public String sTitle = "";
    public String sCoverUrl = "";
    public String sAvatar = "";
    public String sNick = "";
    public String sAction = "";
    public long lUid = 0;
    public String sId = "";
    public int iGameId = 0;
    public String sGameName = "";
    public int iRoomId = 0;
    public ArrayList<CornerMark> vCornerMarks = null;
    public ArrayList<SimpleStreamInfo> vStreamInfo = null;
    public ArrayList<VideoDefinition> vDefinitions = null;
    public MomentDecorationItem tExtra = null;
    public String sTraceId = "";

    static ArrayList<CornerMark> cache_vCornerMarks;
    static ArrayList<SimpleStreamInfo> cache_vStreamInfo;
    static ArrayList<VideoDefinition> cache_vDefinitions;
    static MomentDecorationItem cache_tExtra;

    public NFTVListItem() {
    }

    public ArrayList<CornerMark> getVCornerMarks() {
        return vCornerMarks;
    }

    public String className() {
        return "HUYA.NFTVListItem";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.NFTVListItem";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NFTVListItem t = (NFTVListItem) o;
        return JceUtil.equals(iViewType, t.iViewType)
                && JceUtil.equals(sTitle, t.sTitle)
                && JceUtil.equals(sCoverUrl, t.sCoverUrl)
                && JceUtil.equals(sAvatar, t.sAvatar)
                && JceUtil.equals(sNick, t.sNick)
                && JceUtil.equals(sAction, t.sAction)
                && JceUtil.equals(lUid, t.lUid)
                && JceUtil.equals(sId, t.sId)
                && JceUtil.equals(iGameId, t.iGameId)
                && JceUtil.equals(sGameName, t.sGameName)
                && JceUtil.equals(iRoomId, t.iRoomId)
                && JceUtil.equals(vCornerMarks, t.vCornerMarks)
                && JceUtil.equals(vStreamInfo, t.vStreamInfo)
                && JceUtil.equals(vDefinitions, t.vDefinitions)
                && JceUtil.equals(tExtra, t.tExtra)
                && JceUtil.equals(sTraceId, t.sTraceId);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(iViewType),
                JceUtil.hashCode(sTitle),
                JceUtil.hashCode(sCoverUrl),
                JceUtil.hashCode(sAvatar),
                JceUtil.hashCode(sNick),
                JceUtil.hashCode(sAction),
                JceUtil.hashCode(lUid),
                JceUtil.hashCode(sId),
                JceUtil.hashCode(iGameId),
                JceUtil.hashCode(sGameName),
                JceUtil.hashCode(iRoomId),
                JceUtil.hashCode(vCornerMarks),
                JceUtil.hashCode(vStreamInfo),
                JceUtil.hashCode(vDefinitions),
                JceUtil.hashCode(tExtra),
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
        _os.write(iViewType, 0);
        if (null != sTitle) {
            _os.write(sTitle, 1);
        }
        if (null != sCoverUrl) {
            _os.write(sCoverUrl, 2);
        }
        if (null != sAvatar) {
            _os.write(sAvatar, 3);
        }
        if (null != sNick) {
            _os.write(sNick, 4);
        }
        if (null != sAction) {
            _os.write(sAction, 5);
        }
        _os.write(lUid, 6);
        if (null != sId) {
            _os.write(sId, 7);
        }
        _os.write(iGameId, 8);
        if (null != sGameName) {
            _os.write(sGameName, 9);
        }
        _os.write(iRoomId, 10);
        if (null != vCornerMarks) {
            _os.write(vCornerMarks, 11);
        }
        if (null != vStreamInfo) {
            _os.write(vStreamInfo, 12);
        }
        if (null != vDefinitions) {
            _os.write(vDefinitions, 13);
        }
        if (null != tExtra) {
            _os.write(tExtra, 14);
        }
        if (null != sTraceId) {
            _os.write(sTraceId, 15);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        iViewType = _is.read(iViewType, 0, false);
        sTitle = _is.readString(1, false);
        sCoverUrl = _is.readString(2, false);
        sAvatar = _is.readString(3, false);
        sNick = _is.readString(4, false);
        sAction = _is.readString(5, false);
        lUid = _is.read(lUid, 6, false);
        sId = _is.readString(7, false);
        iGameId = _is.read(iGameId, 8, false);
        sGameName = _is.readString(9, false);
        iRoomId = _is.read(iRoomId, 10, false);
        if (null == cache_vCornerMarks) {
            cache_vCornerMarks = new ArrayList<CornerMark>();
            cache_vCornerMarks.add(new CornerMark());
        }
        vCornerMarks = _is.read(cache_vCornerMarks, 11, false);
        if (null == cache_vStreamInfo) {
            cache_vStreamInfo = new ArrayList<SimpleStreamInfo>();
            cache_vStreamInfo.add(new SimpleStreamInfo());
        }
        vStreamInfo = _is.read(cache_vStreamInfo, 12, false);
        if (null == cache_vDefinitions) {
            cache_vDefinitions = new ArrayList<VideoDefinition>();
            cache_vDefinitions.add(new VideoDefinition());
        }
        vDefinitions = _is.read(cache_vDefinitions, 13, false);
        if (null == cache_tExtra) {
            cache_tExtra = new MomentDecorationItem();
        }
        tExtra = (MomentDecorationItem) _is.read(cache_tExtra, 14, false);
        sTraceId = _is.readString(15, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iViewType, "iViewType");
        _ds.display(sTitle, "sTitle");
        _ds.display(sCoverUrl, "sCoverUrl");
        _ds.display(sAvatar, "sAvatar");
        _ds.display(sNick, "sNick");
        _ds.display(sAction, "sAction");
        _ds.display(lUid, "lUid");
        _ds.display(sId, "sId");
        _ds.display(iGameId, "iGameId");
        _ds.display(sGameName, "sGameName");
        _ds.display(iRoomId, "iRoomId");
        _ds.display(vCornerMarks, "vCornerMarks");
        _ds.display(vStreamInfo, "vStreamInfo");
        _ds.display(vDefinitions, "vDefinitions");
        _ds.display(tExtra, "tExtra");
        _ds.display(sTraceId, "sTraceId");
    }
}
